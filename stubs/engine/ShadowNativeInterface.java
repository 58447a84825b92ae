/*
 * Engine stand-in: the engine is native code and is not rebuilt. Under Robolectric this shadow
 * is the native side of com.netease.neox.NativeInterface (robolectric.properties names it): it
 * records each call with its arguments, so a run can show what reached the engine.
 */
package engine;

import com.netease.neox.NativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(NativeInterface.class)
public class ShadowNativeInterface {
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    public static void NativeOnRegisterPushService(String devId) {
        calls.add("NativeOnRegisterPushService(" + devId + ")");
    }
}
