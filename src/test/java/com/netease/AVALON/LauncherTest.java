/*
 * Drives Launcher and PermissionNotification under Robolectric through each path the permission
 * step can take: everything granted at launch, granted after the request, denied once, denied
 * again and settled in system settings, back pressed on the screen, and the three exit requests.
 * launch builds Launcher from the manifest's launcher intent. denyRequest answers the pending
 * request with all denials. gameStarted checks for both the download-service start and the
 * surface. Robolectric's shadows record each permission request, started activity and started
 * service, and the tests read them back.
 */
package com.netease.AVALON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.netease.obbdownloader.ObbDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Mirrors Launcher's private list, in the same order, because one test compares the requested
     * array to it element by element; other test classes grant it too.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Each test gets a fresh application with permissions denied unless a test grants them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest names for the launcher intent. */
    public static ActivityController<Launcher> launch(Application app) {
        // Asking the package manager proves that the manifest routes the launcher intent to
        // Launcher, not only that Launcher can be built.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Launcher.class.getName(), intent.getComponent().getClassName());
        // setup runs the whole start lifecycle, so handleIntent has already made its decision when
        // this returns.
        return Robolectric.buildActivity(Launcher.class, intent).setup();
    }

    private static boolean gameStarted(Launcher launcher) {
        // The shadow's next-started call removes the intent it returns, so calling gameStarted
        // twice on one launcher would fail the second time.
        Intent service = shadowOf(launcher).getNextStartedService();
        View content = launcher.findViewById(R.id.surfaceView1);
        return service != null
                && service.getComponent().equals(new ComponentName(launcher, ObbDownloadService.class))
                && content instanceof SurfaceView;
    }

    /** Denies the request that Launcher made and returns the screen it starts for result. */
    private static ShadowActivity.IntentForResult denyRequest(Launcher launcher) {
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(PermissionNotification.PERMISSION_REQUEST, request.requestCode);
        // All entries are set to PERMISSION_DENIED; Launcher ignores the array anyway and checks
        // the real state, which is still denied here.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Also removes the intent it returns, so a second call sees only what Launcher starts
        // afterwards.
        return shadowOf(launcher).getNextStartedActivityForResult();
    }

    @Test
    public void allGranted_startsDownloadAndShowsSurface() {
        // Granted before launch, so handleIntent starts the game without asking, which the null
        // request confirms.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Launcher launcher = launch(app).get();
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        assertTrue(gameStarted(launcher));
    }

    @Test
    public void requestsTheFourPermissionsAndStartsWhenGranted() {
        Launcher launcher = launch(app).get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList(PERMISSIONS), java.util.Arrays.asList(request.requestedPermissions));
        assertFalse(gameStarted(launcher));

        shadowOf(app).grantPermissions(PERMISSIONS);
        // The array is all zeros, but it is the grant just made that lets allGranted pass.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);
        assertTrue(gameStarted(launcher));
    }

    @Test
    public void deniedFirstTime_showsPanel_okAsksAgain() {
        Launcher launcher = launch(app).get();
        ShadowActivity.IntentForResult started = denyRequest(launcher);
        assertEquals(PermissionNotification.PERMISSION_NOTIFICATION, started.requestCode);
        assertEquals(PermissionNotification.class.getName(), started.intent.getComponent().getClassName());
        // True on the first denial, because mFirstTimeRequest starts true.
        assertTrue(started.intent.getBooleanExtra(PermissionNotification.FIRST_TIME_REQUEST_PERMISSION, false));

        PermissionNotification screen = Robolectric.buildActivity(PermissionNotification.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.permission_func).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.permission_go_next).getVisibility());
        assertEquals("Permission description", ((TextView) screen.findViewById(R.id.permission_title)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.permission_notification)).getText().toString()
                .contains("download the game resources"));

        // The first-time screen answers with result code PERMISSION_REQUEST, which is the only
        // code Launcher's onActivityResult acts on.
        screen.findViewById(R.id.permission_setting).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionNotification.PERMISSION_REQUEST, shadowOf(screen).getResultCode());

        ShadowActivity.PermissionsRequest first = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(launcher).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Compared by identity: a new request object shows that Launcher asked again after the
        // result.
        assertTrue(first != shadowOf(launcher).getLastRequestedPermission());

        // Denied again: the screen is no longer the first-time one.
        ShadowActivity.IntentForResult again = denyRequest(launcher);
        // The default passed is true, so a false result proves that the extra was sent as false.
        assertFalse(again.intent.getBooleanExtra(PermissionNotification.FIRST_TIME_REQUEST_PERMISSION, true));
    }

    @Test
    public void deniedAgain_setOpensSettings_grantedThereReturnsAndStarts() {
        Intent intent = new Intent(app, PermissionNotification.class)
                .putExtra(PermissionNotification.FIRST_TIME_REQUEST_PERMISSION, false);
        // Built straight from an intent with the first-time flag off, to reach the go-next layout
        // without a first round.
        ActivityController<PermissionNotification> controller =
                Robolectric.buildActivity(PermissionNotification.class, intent).setup();
        PermissionNotification screen = controller.get();
        assertEquals(View.GONE, screen.findViewById(R.id.permission_func).getVisibility());
        View goNext = screen.findViewById(R.id.permission_go_next);
        assertEquals(View.VISIBLE, goNext.getVisibility());

        goNext.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Back from the settings page with everything granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Pausing and resuming the screen stands for the return from the settings page; with
        // everything granted, the screen finishes and starts Launcher.
        controller.pause().resume();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(back.getBooleanExtra(PermissionNotification.SKIP_NOTIFICATION, false));

        // SKIP_NOTIFICATION alone settles the permission step.
        shadowOf(app).denyPermissions(PERMISSIONS);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, back).setup().get();
        assertTrue(gameStarted(launcher));
    }

    @Test
    public void backOnScreen_runningLauncherStartsGame() {
        ActivityController<Launcher> controller = launch(app);
        Launcher launcher = controller.get();
        ShadowActivity.IntentForResult started = denyRequest(launcher);
        PermissionNotification screen = Robolectric.buildActivity(PermissionNotification.class, started.intent).setup().get();

        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings the intent to the running, single-top Launcher.
        controller.newIntent(back);
        assertTrue(gameStarted(launcher));
    }

    @Test
    public void exitRequests_finishLauncher() {
        Launcher running = launch(app).get();
        // Three routes to an exit are covered: a new intent to a running Launcher, a fresh
        // creation with the flag, and a notification result with EXIT_OR_SETTING.
        running.onNewIntent(new Intent(app, Launcher.class).putExtra(PermissionNotification.EXIT_GAME, true));
        assertTrue(running.isFinishing());

        Launcher fresh = Robolectric.buildActivity(Launcher.class,
                new Intent(app, Launcher.class).putExtra(PermissionNotification.EXIT_GAME, true)).setup().get();
        assertTrue(fresh.isFinishing());

        Launcher asked = launch(app).get();
        ShadowActivity.IntentForResult started = denyRequest(asked);
        // The result code must equal PERMISSION_REQUEST, or Launcher would ignore the data.
        shadowOf(asked).receiveResult(started.intent, PermissionNotification.PERMISSION_REQUEST,
                new Intent().putExtra(PermissionNotification.EXIT_OR_SETTING, true));
        assertTrue(asked.isFinishing());
    }
}
