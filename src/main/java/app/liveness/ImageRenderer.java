/*
 * Holds what is needed to draw an image with OpenGL ES: shader source read from raw resources, a
 * queue of tasks to run on draw, and quad vertex and texture coordinates in direct float buffers.
 * The constructor makes no GL calls, so it can run before a GL context is current.
 */
package app.liveness;

import android.content.Context;

import com.megvii.lv5.sdk.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

// 图像渲染器
public class ImageRenderer {
    public int programHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int textureHandle;
    public float[] outputMatrix;
    public boolean initialized;
    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    public final String vertexShader;
    public final String fragmentShader;

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public ImageRenderer(Context context) {
        this.vertexShader = GlUtils.readRawResource(context, R.raw.image_vertex);
        this.fragmentShader = GlUtils.readRawResource(context, R.raw.image_fragment);

        // The buffer is direct and in native byte order so GL can read it from native memory, at 4
        // bytes per float.
        this.vertexBuffer = ByteBuffer
                .allocateDirect(GlUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(GlUtils.VERTEX_COORDS);
        ((Buffer) this.vertexBuffer).position(0);

        this.textureBuffer = ByteBuffer
                .allocateDirect(GlUtils.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(GlUtils.TEXTURE_COORDS);
        ((Buffer) this.textureBuffer).position(0);
    }
}
