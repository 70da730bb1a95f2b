package com.megvii.lv5.lib.jni;

/**
 * Stand-in for the face-liveness SDK's native licence engine (libmegface_v5 / libfaceidlivenessv5,
 * JNI class MegAuth), which cannot be had. It holds no keys and grants nothing.
 */
public final class MegAuth {
    private MegAuth() {}

    public static void nativeSetCloudPubkey(int index) {}

    public static void nativeSetLicencePath(String path) {}

    /** No native engine: the auth context is empty. */
    public static String nativeGetContext(String uuid, String version) {
        return "";
    }

    /**
     * Checks a licence against the key; 0 would mean a valid licence. Without the engine every
     * licence is refused with 103 ("license_error" in LivenessLauncher.errorMessage).
     */
    public static int nativeCheckLicence(String licence, String key) {
        return 103;
    }
}
