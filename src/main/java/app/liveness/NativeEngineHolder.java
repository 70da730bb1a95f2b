/*
 * Keeps one engine per process, created on first access of InstanceHolder, whose class
 * initialisation the JVM runs only once.
 */
package app.liveness;

import java.util.HashMap;
import java.util.Map;

/** The process's native render engine: its blur handle and the float parameters set on it. */
public class NativeEngineHolder {
    public static final class InstanceHolder {
        public static final NativeEngineHolder INSTANCE = new NativeEngineHolder();
    }

    public final MegBlurNativeHandle blurHandle = new MegBlurNativeHandle();
    public final Map<Integer, Float> floatParams = new HashMap<>();

    /**
     * Synchronized on the holder; setting a key again replaces its earlier value.
     */
    public synchronized void setFloatParam(int key, float value) {
        floatParams.put(key, value);
    }
}
