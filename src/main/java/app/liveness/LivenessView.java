/*
 * Lists the operations a liveness view offers: start, pause, reset and release, plus camera setup
 * such as id, torch, mirror, rotation, crop, offset and preview texture. It also covers starting
 * detection with a camera controller and frame and texture listeners, showing tips, and reading
 * state, language, version and error text.
 */
package app.liveness;

import android.graphics.SurfaceTexture;

import com.megvii.lv5.sdk.base.b;

public interface LivenessView extends b {
    void pause();

    void reset();

    void release();

    void setMode(int mode);

    void setCameraId(int cameraId);

    void setTorchEnabled(boolean enabled);

    void start();

    String getLanguage();

    String getErrorMessage();

    String getVersion();

    int getState();

    void showTip(int tipCode, float value, String text);

    void startDetect(CameraController cameraController, CameraRenderer.FrameListener frameListener, CameraRenderer.TextureListener textureListener);

    void setCropRegion(int x, int y);

    void setMirror(boolean mirror);

    void setPreviewOffset(int x, int y);

    void setPreviewTexture(SurfaceTexture texture);

    void setRotation(int rotation);

    int getRotation();

    void setSize(int hueWidth, int hueHeight);
}
