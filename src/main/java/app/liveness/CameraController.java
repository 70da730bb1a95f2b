/*
 * Sets up camera geometry for the liveness screen. The constructor reads the saved screen and
 * preview sizes from PreferenceStore and keeps them in its own fields. It also copies them into
 * the static CameraParams fields, creates a CameraSession as the camera, picks a camera id and
 * computes the preview rotation. The Activity is held weakly but must be alive during
 * construction, because the constructor dereferences it without a check.
 */
package app.liveness;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.lang.ref.WeakReference;

public class CameraController {
    public WeakReference<Activity> activityRef;
    public CameraApi camera;
    public CameraApi.Callback cameraCallback;
    public int cameraFacing = 1;
    public int previewWidth = 1920;
    public int previewHeight = 1080;
    public int screenWidth = 1280;
    public int screenHeight = 720;
    public int displayRotation = 270;

    public CameraController(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        int[] screenSize = PreferenceStore.getInstance(this.activityRef.get().getApplication()).getScreenSize();
        int[] previewSize = PreferenceStore.getInstance(this.activityRef.get().getApplication()).getPreviewSize();
        this.screenWidth = screenSize[0];
        this.screenHeight = screenSize[1];
        this.previewWidth = previewSize[0];
        this.previewHeight = previewSize[1];
        CameraParams.screenWidth = screenSize[0];
        CameraParams.screenHeight = screenSize[1];
        CameraParams.previewWidth = previewSize[0];
        CameraParams.previewHeight = previewSize[1];
        CameraSession cameraSession = new CameraSession();
        this.camera = cameraSession;
        this.cameraFacing = cameraSession.findCameraId(this.activityRef.get().getApplication());
        // When no camera is found the id comes back as -1, so id 0 is used instead.
        if (this.cameraFacing == -1) {
            this.cameraFacing = 0;
        }
        // Must run after cameraFacing is chosen, since the rotation reads that camera's info.
        this.displayRotation = getDisplayRotation();
        CameraParams.displayRotation = this.displayRotation;
    }

    public void autoFocus() {
        this.camera.setFocusMode("auto");
    }

    public int getDisplayRotation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraFacing, cameraInfo);
        // Once the Activity has been collected the display rotation cannot be read, so a fixed 90
        // is returned.
        if (this.activityRef.get() == null) {
            return 90;
        }
        int degrees = 0;
        int rotation = this.activityRef.get().getWindowManager().getDefaultDisplay().getRotation();
        if (rotation != Surface.ROTATION_0) {
            if (rotation != Surface.ROTATION_90) {
                if (rotation != Surface.ROTATION_180) {
                    degrees = rotation != Surface.ROTATION_270 ? 0 : 270;
                } else {
                    degrees = 180;
                }
            } else {
                degrees = 90;
            }
        }
        int orientation = cameraInfo.orientation;
        // Front cameras are mirrored, so the sum is negated: orientation 270 at rotation 0 gives
        // (360 - 270) % 360 = 90. Back cameras subtract instead: orientation 90 at rotation 90
        // gives (90 - 90 + 360) % 360 = 0.
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - ((orientation + degrees) % 360)) % 360 : ((orientation - degrees) + 360) % 360;
    }

    public boolean isFrontCamera() {
        return this.cameraFacing == 1;
    }
}
