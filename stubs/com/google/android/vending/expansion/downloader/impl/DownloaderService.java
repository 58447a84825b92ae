/*
 * Replacement of the APK expansion downloader library's service (the library is not served).
 * Started, it does the library's work up to the licence: nothing to do when this version's
 * expansion file is already in the obb folder; else it reads the public key for its own package
 * and asks the licence server. The licence server is a stand-in that always refuses, so the
 * download ends failed, unlicensed. The state is shown in a notification.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public abstract class DownloaderService extends Service {
    private static final int NOTIFICATION_ID = 1;
    public static final String STATE_FAILED_KEY = "Download failed: no valid licence key for this package";
    public static final String STATE_FAILED_UNLICENSED = "Download failed: this copy is not licensed";
    private static final String CHANNEL_ID = "downloader";

    public abstract String getPublicKey(String packageName);

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!expansionFileDelivered()) {
            PublicKey key = decodeKey(getPublicKey(getPackageName()));
            if (key == null) {
                showState(STATE_FAILED_KEY);
            } else if (!askLicenseServer(key, getSALT())) {
                showState(STATE_FAILED_UNLICENSED);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The app's obb folder on shared storage: Android/obb/PACKAGE. */
    public static File obbFolder(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
    }

    /** The main expansion file of this version: main.VERSION.PACKAGE.obb in the obb folder. */
    private boolean expansionFileDelivered() {
        try {
            long version = getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
            return new File(obbFolder(getPackageName()), "main." + version + "." + getPackageName() + ".obb").isFile();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PublicKey decodeKey(String base64Key) {
        if (base64Key == null || base64Key.isEmpty()) {
            return null;
        }
        try {
            byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            return null;
        }
    }

    /** Stand-in for the licence server: it always refuses. */
    private boolean askLicenseServer(PublicKey key, byte[] salt) {
        return false;
    }

    private void showState(String state) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("Game resources")
                .setContentText(state)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
