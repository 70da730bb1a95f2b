package com.megvii.lv5.sdk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the face-liveness SDK's camera GL view (in the vendor's AAR, which cannot be had).
 * A plain GLSurfaceView; ViewRenderHost is how app.liveness's CameraRenderer reaches it.
 */
public class CameraGLSurfaceView extends GLSurfaceView {
    public interface RenderHost {
    }

    public static class ViewRenderHost implements RenderHost {
        public final CameraGLSurfaceView outerView;

        public ViewRenderHost(CameraGLSurfaceView outerView) {
            this.outerView = outerView;
        }
    }

    public CameraGLSurfaceView(Context context) {
        super(context);
    }
}
