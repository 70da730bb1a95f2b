package app.liveness;

/** The pointer of the native blur engine; 0 while there is none. */
public class MegBlurNativeHandle {
    /**
     * volatile, so a pointer set on one thread is seen by other threads.
     */
    public volatile long nativePtr;
}
