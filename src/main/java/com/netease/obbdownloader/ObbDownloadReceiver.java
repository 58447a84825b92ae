package com.netease.obbdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarm receiver named by ObbDownloadService.getAlarmReceiverClassName: it (re)starts the
 * download service.
 */
public class ObbDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ObbDownloadService.class));
    }
}
