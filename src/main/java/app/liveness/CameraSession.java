/*
 * Drives a camera2 device on its own HandlerThread, whose messages CameraMessageHandler handles.
 * Device events come back through stateCallback and either queue a message or report a state to
 * callback. Preview images come through previewImageListener, are turned into NV21 bytes and
 * handed to previewCallback. cameraLock guards cameraDevice, captureSession and previewReader,
 * which the camera callbacks and the handler thread both touch.
 */
package app.liveness;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A camera2 session run on its own handler thread by CameraMessageHandler (1 open, 2 start the
 * preview session, 3/4 focus, 5 stop the preview, 6 close). Preview frames go to previewCallback
 * as NV21; state changes (3 failed to open, 4 closed) go to callback.
 */
public class CameraSession implements CameraApi {
    public Context context;
    public CameraManager cameraManager;
    public String cameraId;
    public final HandlerThread thread = new HandlerThread("CameraSession");
    public final Handler handler;
    public final Handler backgroundHandler;
    /**
     * Held whenever the device, session or preview reader is set or cleared.
     */
    public final Object cameraLock = new Object();
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder requestBuilder;
    public SurfaceTexture surfaceTexture;
    public List<Surface> outputSurfaces;
    public ImageReader previewReader;
    public ImageReader pictureReader;
    /**
     * Preview and picture sizes default to 640x480 until a caller changes them.
     */
    public int previewWidth = 640;
    public int previewHeight = 480;
    public int pictureWidth = 640;
    public int pictureHeight = 480;
    public int captureState;
    public volatile boolean closing;
    /**
     * false only while a preview frame is being converted and delivered.
     */
    public volatile boolean frameProcessed = true;
    public volatile boolean opened;
    public FrameCallback previewCallback;
    public CameraApi.Callback callback;

    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (cameraLock) {
                // The device and the opened flag are set together under the lock, so no other
                // locked reader sees one without the other.
                cameraDevice = camera;
                opened = true;
            }
            // Starting the preview session is queued to the handler thread rather than run inside
            // the device callback.
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // The device is closed here first; message 6 then runs the session's close step on the
            // handler thread.
            camera.close();
            handler.sendEmptyMessage(6);
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // On error the device is closed and only state 3 is reported; no close message is
            // queued.
            camera.close();
            notifyState(3);
        }
    };

    public final ImageReader.OnImageAvailableListener previewImageListener = reader -> {
        // acquireLatestImage drops any older queued frames, so a slow consumer sees only the
        // newest one.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        frameProcessed = false;
        try {
            // The callback is read once into a local, so a concurrent change to the field cannot
            // swap it between the null check and the call.
            FrameCallback target = previewCallback;
            if (target != null) {
                target.onPreviewFrame(toNv21(image), null);
            }
        } finally {
            // The finally closes the image and resets the flag even when the callback throws,
            // which gives the image slot back to the reader.
            image.close();
            frameProcessed = true;
        }
    };

    public final ImageReader.OnImageAvailableListener pictureImageListener = reader -> {
        // Picture images are closed unread, which only frees the reader's slots.
        Image image = reader.acquireLatestImage();
        if (image != null) {
            image.close();
        }
    };

    /**
     * Overrides nothing, so capture results are ignored.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
    };

    public CameraSession() {
        // The thread must be started before getLooper, which has no looper to return until then;
        // both handler fields hold the same handler, so all camera work runs on this one thread.
        thread.start();
        handler = new Handler(thread.getLooper(), new CameraMessageHandler(this));
        backgroundHandler = handler;
    }

    /** The index of the front camera, or -1 when there is none. */
    public int findCameraId(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return -1;
        }
        try {
            String[] ids = manager.getCameraIdList();
            for (int i = 0; i < ids.length; i++) {
                Integer facing = manager.getCameraCharacteristics(ids[i]).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    return i;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isNotNull(Object value) {
        return value != null;
    }

    public boolean isCameraOpen(CameraDevice device) {
        // Needs both a non-null device and the opened flag set by onOpened.
        return device != null && opened;
    }

    public void notifyState(int state) {
        CameraApi.Callback target = callback;
        if (target != null) {
            target.onCameraState(state);
        }
    }

    public void stopPreview() {
        // Closes the session before its reader, under the lock; the fields are cleared, so a
        // second call does nothing. The device stays open.
        synchronized (cameraLock) {
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (previewReader != null) {
                previewReader.close();
                previewReader = null;
            }
        }
    }

    public void onClosed() {
        notifyState(4);
    }

    @Override
    public void setFocusMode(String mode) {
        // Calling equals on the literal means a null mode is allowed; "auto" sends 3 and anything
        // else, null included, sends 4.
        handler.sendEmptyMessage("auto".equals(mode) ? 3 : 4);
    }

    /** The Y plane then interleaved V/U, as the renderer's NV21 conversion reads them. */
    public static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Full-size luma plus half as many chroma bytes; 640x480 gives 307200 + 153600 = 460800.
        byte[] out = new byte[width * height * 3 / 2];
        ByteBuffer y = image.getPlanes()[0].getBuffer();
        ByteBuffer u = image.getPlanes()[1].getBuffer();
        ByteBuffer v = image.getPlanes()[2].getBuffer();
        // Rows are copied one at a time because rowStride can exceed width; with width 640 and
        // stride 704, 64 padding bytes per row are skipped.
        int rowStride = image.getPlanes()[0].getRowStride();
        for (int row = 0; row < height; row++) {
            y.position(row * rowStride);
            y.get(out, row * width, width);
        }
        // Plane 1's pixel and row strides are used to index both the U and the V buffer.
        int uvPixelStride = image.getPlanes()[1].getPixelStride();
        int uvRowStride = image.getPlanes()[1].getRowStride();
        int pos = width * height;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // With pixel stride 2 and row stride 640, chroma row 1, column 3 reads index 646;
                // V is written before U, as NV21 orders them.
                int index = row * uvRowStride + col * uvPixelStride;
                out[pos++] = v.get(index);
                out[pos++] = u.get(index);
            }
        }
        return out;
    }
}
