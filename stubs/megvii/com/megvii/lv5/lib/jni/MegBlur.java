package com.megvii.lv5.lib.jni;

/**
 * Stand-in for the face-liveness SDK's native blur/beauty pass (JNI class MegBlur), which cannot
 * be had. nativeInit gives 0, the pointer its callers read as "no engine".
 */
public final class MegBlur {
    private MegBlur() {}

    public static long nativeInit(int width, int height) {
        return 0L;
    }

    public static void nativeProcess(long handle, int inputTexture, int outputTexture) {}

    public static void nativeSetBeautify(long handle, float white, float smooth) {}
}
