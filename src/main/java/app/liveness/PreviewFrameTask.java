package app.liveness;

import android.hardware.Camera;

public class PreviewFrameTask implements Runnable {

    public final CameraPreviewHolder holder;
    public final byte[] data;
    public final int width;
    public final int height;
    public final Camera camera;

    @Override
    public void run() {

        CameraPreviewHolder previewHolder = this.holder;

        // The queue size is set to 640x480 on every frame, whatever width and height this task
        // carries.
        previewHolder.queue.height = 480;
        previewHolder.queue.width = 640;

        // The preview callback receives every frame before the check below.
        previewHolder.previewCallback.onPreviewFrame(data, camera);

        if (CameraPreviewHolder.debug) {
            previewHolder.frameCount++;
        }

        // frameCount only grows in debug mode; starting from 0 there, only the first frame reaches
        // processFrame.
        if (previewHolder.frameCount < 2) {
            TaskQueue queue = previewHolder.queue;
            queue.processFrame(data, previewHolder.rotation, width, height,
                    previewHolder.frameSource.getFrameSource(),
                    previewHolder.displayWidth, previewHolder.displayHeight);
        }

    }

    public PreviewFrameTask(CameraPreviewHolder previewHolder, byte[] buffer, int width, int height, Camera camera) {

        this.holder = previewHolder;
        this.data = buffer;
        this.width = width;
        this.height = height;
        this.camera = camera;
    }
}
