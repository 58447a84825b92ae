/*
 * Checks NotchUtil's calls against Robolectric's emulated device. With the running Launcher, it
 * expects a positive status bar height, no notch, a size of {0, 0}, and the short-edges cutout
 * mode written into the window attributes. With the bare Application, it expects the same no-notch
 * answers.
 */
package com.netease.AVALON;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotchUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void engineCallsOnTheGameActivity() {
        Launcher launcher = LauncherTest.launch(app).get();
        assertTrue(NotchUtil.getStatusBarHeight(launcher) > 0);
        assertFalse(NotchUtil.isNotchDevice(launcher));
        assertArrayEquals(new int[]{0, 0}, NotchUtil.getNotchSize(launcher));
        NotchUtil.setDisplayCutoutModeShortEdges(launcher);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                launcher.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void contextThatIsNoActivity_reportsNoNotchAndLeavesWindow() {
        assertFalse(NotchUtil.isNotchDevice(app));
        assertArrayEquals(new int[]{0, 0}, NotchUtil.getNotchSize(app));
        // No assertion follows: without an activity there is no window to inspect, so this line
        // only has to return without throwing.
        NotchUtil.setDisplayCutoutModeShortEdges(app);
    }
}
