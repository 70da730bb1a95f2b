/*
 * Runs camera steps posted to the camera handler as messages, keyed by message.what: 1 opens the
 * device, 2 builds the image readers and the capture session, 3 and 4 send an autofocus trigger, 5
 * stops the preview and 6 closes everything. All state lives in the shared CameraSession fields,
 * so the steps depend on each other. Step 2 only builds a session once cameraDevice is set, and
 * steps 3 and 4 need requestBuilder and captureSession; otherwise the thrown exception is only
 * printed. handleMessage returns false, so the Handler's own handleMessage still runs after each
 * message.
 */
package app.liveness;

import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CameraMessageHandler implements Handler.Callback {
    public final CameraSession camera;

    public CameraMessageHandler(CameraSession cameraSession) {
        this.camera = cameraSession;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                CameraSession cameraSession = this.camera;
                cameraSession.cameraManager = (CameraManager) cameraSession.context.getSystemService("camera");
                if (cameraSession.isNotNull(cameraSession.cameraManager)) {
                    // Turns the numeric id from findCameraId into the string form camera2 expects,
                    // for example 1 becomes "1".
                    cameraSession.cameraId = "" + cameraSession.findCameraId(cameraSession.context);
                    if (cameraSession.isNotNull(cameraSession.cameraId)) {
                        try {
                            // Without the permission nothing is opened and no state is reported,
                            // because the break below runs either way.
                            if (ContextCompat.checkSelfPermission(cameraSession.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                cameraSession.cameraManager.openCamera(cameraSession.cameraId, cameraSession.stateCallback, cameraSession.handler);
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                cameraSession.notifyState(3);
                break;
            case 2:
                // With maxImages 1, each image must be closed before the next one can be
                // acquired.
                ImageReader previewReader = ImageReader.newInstance(this.camera.previewWidth, this.camera.previewHeight, ImageFormat.YUV_420_888, 1);
                this.camera.previewReader = previewReader;
                this.camera.previewReader.setOnImageAvailableListener(this.camera.previewImageListener, this.camera.handler);
                this.camera.pictureReader = ImageReader.newInstance(this.camera.pictureWidth, this.camera.pictureHeight, ImageFormat.JPEG, 1);
                this.camera.pictureReader.setOnImageAvailableListener(this.camera.pictureImageListener, this.camera.handler);
                if (this.camera.isNotNull(this.camera.cameraDevice)) {
                    // The texture buffer takes its size from the static CameraParams values, which
                    // CameraController fills from the saved preview size, while the YUV reader
                    // above uses this session's own preview fields.
                    this.camera.surfaceTexture.setDefaultBufferSize(CameraParams.previewWidth, CameraParams.previewHeight);
                    Surface surface = new Surface(this.camera.surfaceTexture);
                    // All three surfaces are declared to the session, because a capture request
                    // can only target surfaces the session was configured with.
                    ArrayList<Surface> list = new ArrayList<>();
                    list.add(this.camera.previewReader.getSurface());
                    list.add(this.camera.pictureReader.getSurface());
                    list.add(surface);
                    try {
                        this.camera.requestBuilder = this.camera.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        // The request feeds only the YUV reader and the display surface; the JPEG
                        // reader receives images only from requests that add its own surface.
                        this.camera.requestBuilder.addTarget(this.camera.previewReader.getSurface());
                        this.camera.requestBuilder.addTarget(surface);
                        // The configured session is reported to a CaptureSessionCallback built
                        // around this CameraSession, on the camera handler's thread.
                        this.camera.cameraDevice.createCaptureSession(list, new CaptureSessionCallback(this.camera), this.camera.handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                try {
                    // captureState is set before the capture is submitted, so the result reaching
                    // captureCallback is read against it.
                    this.camera.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                    this.camera.captureState = 1;
                    this.camera.captureSession.capture(this.camera.requestBuilder.build(), this.camera.captureCallback, this.camera.handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // Same autofocus trigger as message 3.
                    this.camera.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                    this.camera.captureState = 1;
                    this.camera.captureSession.capture(this.camera.requestBuilder.build(), this.camera.captureCallback, this.camera.handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                this.camera.stopPreview();
                break;
            case 6:
                // captureState 5 is set before anything is torn down, so results read after this
                // point find the closing state.
                this.camera.captureState = 5;
                // The closing flag makes a repeated close message do nothing.
                if (!this.camera.closing) {
                    this.camera.closing = true;
                    long startMillis = System.currentTimeMillis();
                    // wait up to 50 ms for the current frame to be handled
                    while (!this.camera.frameProcessed && System.currentTimeMillis() - startMillis < 50) {
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Stopping goes ahead whether or not frameProcessed became true; the loop
                    // above simply gives up after 50 ms.
                    this.camera.stopPreview();
                    // Device teardown and clearing of the fields run under cameraLock, so they are
                    // not interleaved with other blocks synchronized on that lock.
                    synchronized (this.camera.cameraLock) {
                        if (this.camera.isNotNull(this.camera.cameraDevice)) {
                            this.camera.cameraDevice.close();
                            this.camera.cameraDevice = null;
                        }
                        if (this.camera.isNotNull(this.camera.pictureReader)) {
                            this.camera.pictureReader.close();
                            this.camera.pictureReader = null;
                        }
                        this.camera.cameraId = null;
                        this.camera.surfaceTexture = null;
                        this.camera.outputSurfaces = null;
                        this.camera.previewCallback = null;
                        this.camera.opened = false;
                        // onClosed is called inside the lock, after opened has been cleared.
                        this.camera.onClosed();
                        break;
                    }
                }
                break;
        }
        return false;
    }
}
