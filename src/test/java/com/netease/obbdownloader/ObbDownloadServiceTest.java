/*
 * Checks the download service, which extends the downloader stub, from three angles. One test
 * starts it through Launcher and finds the failed-key state, because this package has no key.
 * Another places the expansion file first and finds that nothing is posted. A third calls
 * getPublicKey directly with several package names. A last test shows that the alarm receiver
 * restarts the service. runStartedService takes the most recent start request and runs create and
 * one start command, the way the system would.
 */
package com.netease.obbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.netease.AVALON.Launcher;
import com.netease.AVALON.LauncherTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObbDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Runs the service as the system does with the intent that Launcher started it with. */
    private ObbDownloadService runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, ObbDownloadService.class), started.getComponent());
        // Flags 0 and startId 1 are passed; the stub stops itself with that id after a single
        // pass.
        return Robolectric.buildService(ObbDownloadService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void launcherStart_thisBuildsPackageHasNoKey_saysWhy() {
        // Granted so that Launcher starts the game and with it the service, instead of asking for
        // permissions.
        shadowOf(app).grantPermissions(LauncherTest.PERMISSIONS);
        LauncherTest.launch(app);
        ObbDownloadService service = runStartedService();
        assertEquals(1, notifications().size());
        // The stub posts this text when getPublicKey gives an empty or undecodable key for the
        // package.
        assertEquals(DownloaderService.STATE_FAILED_KEY,
                notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void expansionFileInPlace_nothingToDownload() throws Exception {
        // The stub expects main.VERSION.PACKAGE.obb built from the package's version code, so this
        // name only matches when that code is 1.
        File obb = new File(DownloaderService.obbFolder(app.getPackageName()), "main.1." + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        assertTrue(obb.createNewFile());
        // Started directly, not through Launcher, because only the file check is under test.
        app.startService(new Intent(app, ObbDownloadService.class));
        ObbDownloadService service = runStartedService();
        assertTrue(notifications().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void publicKey_chosenByPackageName() {
        // Created without the service lifecycle; only getPublicKey is called, which needs no
        // context.
        ObbDownloadService service = new ObbDownloadService();
        assertEquals(ObbInfo.BASE64_PUBLIC_KEY_VN, service.getPublicKey("com.thienha.vn.ggplay"));
        assertEquals(ObbInfo.BASE64_PUBLIC_KEY_TW, service.getPublicKey("com.netease.txthmt.google"));
        assertEquals(ObbInfo.BASE64_PUBLIC_KEY_ND, service.getPublicKey("com.qeon.mobile.game.xworld"));
        assertEquals(ObbInfo.BASE64_PUBLIC_KEY_GMDL, service.getPublicKey("com.netease.gmdl.beta"));
        assertEquals("", service.getPublicKey(null));
        // A shorter prefix of a known package name gives an empty key, so only the full names
        // listed above select a key.
        assertEquals("", service.getPublicKey("com.thienha.vn"));
    }

    @Test
    public void receiverBroadcast_startsService() {
        // An explicit-class broadcast reaches ObbDownloadReceiver, which starts the service; the
        // started intent is then read back.
        app.sendBroadcast(new Intent().setClassName(app, ObbDownloadReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, ObbDownloadService.class), started.getComponent());
    }
}
