/*
 * Prepares GL drawing of a textured quad. The constructor loads vertex and fragment shader sources
 * from raw resources. It fills direct float buffers with quad vertices, transformed by
 * CoordinateManager's preview transform, and with texture coordinates. The transform is read once
 * here, so later changes do not reach this renderer. Both buffers use native byte order and are
 * rewound to position 0.
 */
package app.liveness;

import android.content.Context;

import com.megvii.lv5.sdk.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class TextureRenderer {
    public int programHandle;

    public int positionHandle;

    public int textureHandle;

    public int matrixHandle;

    public FloatBuffer vertexBuffer;

    public FloatBuffer textureBuffer;

    public final LinkedList<Runnable> queue = new LinkedList<Runnable>();

    public boolean flipped;

    public final String fragmentShader;

    public final String vertexShader;

    public TextureRenderer(Context appContext) {

        vertexShader = GlUtils.readRawResource(appContext, R.raw.image_vertex);
        fragmentShader = GlUtils.readRawResource(appContext, R.raw.image_fragment);

        float[] vertices = GlUtils.applyTransform(GlUtils.VERTEX_COORDS, CoordinateManager.INSTANCE.getTransformPreview());
        // A float is 4 bytes, so an 8-value array needs a 32-byte buffer.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertices);
        vertexBuffer.position(0);

        textureBuffer = ByteBuffer.allocateDirect(GlUtils.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(GlUtils.TEXTURE_COORDS);
        textureBuffer.position(0);
    }
    public float[] textureMatrix;
}
