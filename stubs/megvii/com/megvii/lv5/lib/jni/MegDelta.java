package com.megvii.lv5.lib.jni;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the face-liveness SDK's native delta encoder (JNI class MegDelta), which cannot be
 * had. It does no encryption: the data go out as given.
 */
public final class MegDelta {
    private MegDelta() {}

    public static byte[] encodeDelta(byte[] data) {
        return data;
    }

    /** The log and the request joined, with no video. */
    public static byte[] getDeltaWithoutVideo(String log, String request, String video) {
        return (log + request).getBytes(StandardCharsets.UTF_8);
    }
}
