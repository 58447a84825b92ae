/*
 * Push client receiver that passes each newly issued non-null device id to native code, printing
 * any exception. It also forces incoming notify messages to be shown while the app is in front,
 * then hands them to the default handling.
 */
package com.netease.AVALON;

import android.content.Context;

import com.netease.neox.NativeInterface;
import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

public class PushNotificationReceiver extends PushClientReceiver {
    @Override
    public void onGetNewDevId(Context context, String devId) {
        if (devId != null) {
            try {
                NativeInterface.NativeOnRegisterPushService(devId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage msg) {
        this.setForceShowMsgOnFront(true);
        super.onReceiveNotifyMessage(context, msg);
    }
}
