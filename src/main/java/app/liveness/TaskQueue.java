/*
 * Converts NV21 preview bytes to RGBA on the CPU and uploads them with glTexImage2D, so process
 * must run on the thread that holds the GL context.
 */
package app.liveness;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Puts camera preview frames into the renderer's texture on the GL thread. width and height are
 * the renderer's output size.
 */
public class TaskQueue {
    public int width;
    public int height;

    /**
     * Converts an NV21 frame of width x height to RGBA and loads it into textureId. The rotation
     * and offsets are applied by the texture coordinates the renderer draws with.
     */
    public void process(byte[] data, int textureId, int frameWidth, int frameHeight, int rotation, float offsetX, float offsetY) {
        // A frame shorter than width*height*3/2 bytes is skipped; a 640x480 frame needs 460800
        // bytes.
        if (data == null || textureId < 0 || data.length < frameWidth * frameHeight * 3 / 2) {
            return;
        }
        ByteBuffer rgba = ByteBuffer.allocateDirect(frameWidth * frameHeight * 4);
        int frameSize = frameWidth * frameHeight;
        for (int j = 0; j < frameHeight; j++) {
            // Each chroma row serves two luma rows, and each V,U pair serves two columns: for a
            // 640x480 frame, j=3 and i=5 read V at 307844 and U at 307845.
            int uvRow = frameSize + (j >> 1) * frameWidth;
            for (int i = 0; i < frameWidth; i++) {
                int y = (data[j * frameWidth + i] & 0xff) - 16;
                int v = (data[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (data[uvRow + (i & ~1) + 1] & 0xff) - 128;
                // Products are scaled by 1024 and shifted back by 10 bits, and luma below 16
                // counts as 0. Y=235 with U=V=128 gives 1192*219>>10 = 254 for each channel.
                int y1192 = 1192 * Math.max(y, 0);
                rgba.put(clamp((y1192 + 1634 * v) >> 10));
                rgba.put(clamp((y1192 - 833 * v - 400 * u) >> 10));
                rgba.put(clamp((y1192 + 2066 * u) >> 10));
                rgba.put((byte) 0xff);
            }
        }
        rgba.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
    }

    public static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
