/*
 * Replacement of the push SDK's receiver (the SDK is not served). The push server is whoever
 * sends these broadcasts: a new device id (ACTION_NEW_DEVICE_ID, EXTRA_DEVICE_ID) or a message
 * (ACTION_MESSAGE, EXTRA_TITLE, EXTRA_TEXT).
 */
package com.netease.pushclient;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

public class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_NEW_DEVICE_ID = "com.netease.pushclient.NEW_DEVICE_ID";
    public static final String ACTION_MESSAGE = "com.netease.pushclient.MESSAGE";
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    private static final String CHANNEL_ID = "push";

    private boolean mForceShowMsgOnFront = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NEW_DEVICE_ID.equals(intent.getAction())) {
            onGetNewDevId(context, intent.getStringExtra(EXTRA_DEVICE_ID));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onReceiveNotifyMessage(context, new NotifyMessage(
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_TEXT)));
        }
    }

    public void onGetNewDevId(Context context, String devId) {
    }

    public void setForceShowMsgOnFront(boolean force) {
        mForceShowMsgOnFront = force;
    }

    /** Posts the message as a notification, unless the app is in front and showing is not forced. */
    public void onReceiveNotifyMessage(Context context, NotifyMessage msg) {
        if (isAppInFront() && !mForceShowMsgOnFront) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getText())
                .setAutoCancel(true)
                .build();
        manager.notify(msg.hashCode(), notification);
    }

    private static boolean isAppInFront() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
