/*
 * Runnable carrying one camera preview frame to a CameraRenderer. It copies the renderer's current
 * output size onto its event queue and passes the raw frame to the renderer's frame listener. It
 * then has the queue process the frame with the camera texture id, preview size, display rotation
 * and the renderer's offsets. The size is set before processing so the queue works with current
 * values.
 */
package app.liveness;

import android.hardware.Camera;

public class PreviewFrameTask2 implements Runnable{
    public final CameraRenderer owner;
    public final byte[]         frameData;
    public final int            previewWidth;
    public final int            previewHeight;
    public final Camera         camera;
    public PreviewFrameTask2(CameraRenderer renderer, byte[] data, int width, int height, Camera cam) {
        owner = renderer;
        frameData = data;
        previewWidth = width;
        previewHeight = height;
        camera = cam;
    }
    @Override
    public void run() {
        
        CameraRenderer         renderer = owner;
        byte[]                 data     = frameData;
        int                    width    = previewWidth;
        int                    height   = previewHeight;
        Camera                 cam      = camera;
        TaskQueue queue    = renderer.eventQueue;
        queue.width = renderer.outputWidth;
        queue.height = renderer.outputHeight;
        renderer.frameListener.onPreviewFrame(data, cam);
        renderer.eventQueue.process(
                data,
                renderer.cameraTextureId,
                width,
                height,
                renderer.cameraController.displayRotation,
                renderer.offsetX,
                renderer.offsetY);
    }
}
