/*
 * Camera2 session callback for a CameraSession. When the session is configured and the owner's
 * camera is still open, it sets continuous-video autofocus on the owner's request builder and
 * stores the session on the owner. It then starts a repeating capture request on the owner's
 * background handler. A failed configuration is ignored.
 */
package app.liveness;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraSession owner;

    @Override
    public void onConfigured(CameraCaptureSession session) {
        if (owner.isCameraOpen(owner.cameraDevice)) {
            try {
                owner.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                owner.captureSession = session;
                owner.captureSession.setRepeatingRequest(owner.requestBuilder.build(), null, owner.backgroundHandler);
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }

    public CaptureSessionCallback(final CameraSession session) {
        super();
        owner = session;
    }
    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
    }
}
