/*
 * Lets callers set a focus mode by name and hear numeric camera state changes through Callback.
 */
package app.liveness;

/** The camera a liveness screen drives; Callback hears its state changes. */
public interface CameraApi {
    void setFocusMode(String mode);

    interface Callback {
        void onCameraState(int state);
    }
}
