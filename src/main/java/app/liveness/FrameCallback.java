/*
 * CameraSession calls this with NV21 bytes and a null camera.
 */
package app.liveness;

import android.hardware.Camera;

/** Receives each camera preview frame. */
public interface FrameCallback {
    void onPreviewFrame(byte[] data, Camera camera);
}
