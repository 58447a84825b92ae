/*
 * Sends the push broadcasts to the receiver that the manifest registers for this package, and
 * checks their effects. A new device id must reach the engine, read through
 * ShadowNativeInterface's list of recorded native calls. A broadcast without an id must record
 * nothing. A message must become a notification even while the game is in front.
 */
package com.netease.AVALON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.netease.pushclient.PushClientReceiver;

import engine.ShadowNativeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearEngineCalls() {
        // The recorded calls live in a static list, so they are cleared before each test to keep
        // one test's calls out of the next one's assertions.
        ShadowNativeInterface.calls.clear();
    }

    /** Sends the broadcast as the push server does: the manifest's receiver takes it. */
    private void push(Intent intent) {
        // Restricting the broadcast to this package keeps it to the app's own receivers, and
        // idling the main looper delivers it before the assertions run.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newDeviceId_reachesEngine() {
        push(new Intent(PushClientReceiver.ACTION_NEW_DEVICE_ID)
                .putExtra(PushClientReceiver.EXTRA_DEVICE_ID, "dev-42"));
        // The expected entry is the native method's name with the device id as its argument, so
        // the id must pass through unchanged.
        assertEquals(Collections.singletonList("NativeOnRegisterPushService(dev-42)"), ShadowNativeInterface.calls);
    }

    @Test
    public void broadcastWithoutId_sendsNothingToEngine() {
        push(new Intent(PushClientReceiver.ACTION_NEW_DEVICE_ID));
        assertTrue(ShadowNativeInterface.calls.isEmpty());
    }

    @Test
    public void messageWhileGameInFront_isShown() {
        // Launching brings Launcher to the front, so the notification still has to be posted while
        // the game is showing.
        LauncherTest.launch(app);
        push(new Intent(PushClientReceiver.ACTION_MESSAGE)
                .putExtra(PushClientReceiver.EXTRA_TITLE, "Event")
                .putExtra(PushClientReceiver.EXTRA_TEXT, "The arena opens at eight"));
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Event", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The arena opens at eight", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
