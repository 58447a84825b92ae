/*
 * Walks through a full start in one run and prints a line for each step. The user denies twice:
 * first the first-time screen and its setting button, then the go-next screen, its dialog and the
 * settings page. The user then grants everything and the back intent reaches the running Launcher.
 * After that the walkthrough starts the download service, queries NotchUtil, and sends two push
 * broadcasts. Each step depends on the shadow state the previous one left, so the order cannot
 * change.
 */
package com.netease.AVALON;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.obbdownloader.ObbDownloadService;
import com.netease.pushclient.PushClientReceiver;

import engine.ShadowNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Starts the game in its host, Robolectric, from the manifest's launcher intent. This class does
 * the host's part (the user's answers, the system's settings page, the push server) and prints
 * what each step shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("launcher intent starts " + launch.getComponent().getClassName());
        // The same controller is kept so that the back intent can later be delivered to this
        // instance through newIntent.
        ActivityController<Launcher> game = Robolectric.buildActivity(Launcher.class, launch).setup();
        Launcher launcher = game.get();

        Intent first = denyIntent(launcher);
        PermissionNotification screen = Robolectric.buildActivity(PermissionNotification.class, first).setup().get();
        show(screen);
        say("user taps '" + text(screen, R.id.permission_setting) + "'");
        screen.findViewById(R.id.permission_setting).performClick();
        // Feeding the screen's result back makes Launcher request the permissions again, and that
        // is the request the second denial answers.
        shadowOf(launcher).receiveResult(first, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        ActivityController<PermissionNotification> second = Robolectric.buildActivity(
                PermissionNotification.class, denyIntent(launcher)).setup();
        screen = second.get();
        show(screen);
        say("user taps '" + text(screen, R.id.permission_go_next) + "'");
        screen.findViewById(R.id.permission_go_next).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        say("dialog: " + shadowOf(dialog).getMessage() + " ["
                + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dialog's click work runs before the settings intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        say("opens " + settings.getAction() + " " + settings.getData());

        say("user grants all four permissions in settings and comes back");
        shadowOf(app).grantPermissions(LauncherTest.PERMISSIONS);
        // The pause and resume stand for coming back from settings; with everything granted, the
        // screen starts Launcher with the skip flag.
        second.pause().resume();
        Intent back = shadowOf(screen).getNextStartedActivity();
        say("screen returns to " + back.getComponent().getShortClassName() + " with SKIP_NOTIFICATION="
                + back.getBooleanExtra(PermissionNotification.SKIP_NOTIFICATION, false));
        // Delivered through onNewIntent to the Launcher built at the start, which then starts the
        // game.
        game.newIntent(back);

        View content = launcher.findViewById(R.id.surfaceView1);
        say("Launcher shows " + content.getClass().getSimpleName() + " id surfaceView1");
        Intent service = shadowOf(app).getNextStartedService();
        say("started service " + service.getComponent().getClassName());
        // Runs the stub downloader's onStartCommand the way the system would, so any state it
        // posts appears in the next listing.
        Robolectric.buildService(ObbDownloadService.class, service).create().startCommand(0, 1);
        sayNotifications();

        say("NotchUtil.getStatusBarHeight = " + NotchUtil.getStatusBarHeight(launcher));
        say("NotchUtil.isNotchDevice = " + NotchUtil.isNotchDevice(launcher));
        say("NotchUtil.getNotchSize = " + Arrays.toString(NotchUtil.getNotchSize(launcher)));
        NotchUtil.setDisplayCutoutModeShortEdges(launcher);
        say("NotchUtil.setDisplayCutoutModeShortEdges -> layoutInDisplayCutoutMode = "
                + launcher.getWindow().getAttributes().layoutInDisplayCutoutMode);

        say("push server sends a new device id");
        broadcast(new Intent(PushClientReceiver.ACTION_NEW_DEVICE_ID)
                .putExtra(PushClientReceiver.EXTRA_DEVICE_ID, "device-0001"));
        // The list is not cleared here, so it shows every native call recorded so far in this run.
        say("engine received " + ShadowNativeInterface.calls);
        say("push server sends a message while the game is in front");
        broadcast(new Intent(PushClientReceiver.ACTION_MESSAGE)
                .putExtra(PushClientReceiver.EXTRA_TITLE, "Daily reward")
                .putExtra(PushClientReceiver.EXTRA_TEXT, "Your chest is ready"));
        // Lists every notification posted so far, so the download state printed earlier appears
        // again beside the pushed message.
        sayNotifications();
    }

    /** The user denies Launcher's request; returns the intent of the screen that it starts. */
    private Intent denyIntent(Launcher launcher) {
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        say("Launcher asks for " + Arrays.toString(request.requestedPermissions) + "; user denies");
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        return shadowOf(launcher).getNextStartedActivityForResult().intent;
    }

    private void show(PermissionNotification screen) {
        say("screen PermissionNotification: title '" + text(screen, R.id.permission_title) + "', text '"
                + text(screen, R.id.permission_notification) + "', panel "
                + (screen.findViewById(R.id.permission_func).getVisibility() == View.VISIBLE ? "shown" : "gone")
                + ", go-next button " + (screen.findViewById(R.id.permission_go_next).getVisibility() == View.VISIBLE ? "shown" : "gone"));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sayNotifications() {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            say("notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " - "
                    + n.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    private static String text(PermissionNotification screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void say(String line) {
        // The "> " prefix sets the walkthrough's lines apart from other test output.
        System.out.println("> " + line);
    }
}
