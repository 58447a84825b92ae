package com.netease.neox;

/**
 * The engine's JNI entry: the native side lives in the engine's library.
 */
public class NativeInterface {
    public static native void NativeOnRegisterPushService(String devId);
}
