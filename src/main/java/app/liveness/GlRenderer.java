package app.liveness;

import android.content.Context;
import android.opengl.GLES20;

import com.megvii.lv5.sdk.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlRenderer {

    public final String fragmentShader;
    public final String vertexShader;

    public int programHandle;
    public int[] framebuffer;
    public int textureId;

    public FloatBuffer textureBuffer;
    public FloatBuffer vertexBuffer;

    public GlRenderer(Context context) {

        framebuffer = null;

        // Shader sources are read from raw resources once, at construction.
        vertexShader = GlUtils.readRawResource(context, R.raw.triangle_vertex);
        fragmentShader = GlUtils.readRawResource(context, R.raw.triangle_fragment);

        // GL reads this data outside the Java heap, so the buffer is direct and in native byte
        // order, at 4 bytes per float.
        vertexBuffer = ByteBuffer.allocateDirect(GlUtils.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put advances the position; resetting it to 0 lets GL read from the first coordinate.
        vertexBuffer.put(GlUtils.VERTEX_COORDS).position(0);

        textureBuffer = ByteBuffer.allocateDirect(GlUtils.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(GlUtils.TEXTURE_DATA).position(0);

        framebuffer = new int[1];
        // This runs in the constructor, so the object must be built on a thread with a current GL
        // context.
        GLES20.glGenFramebuffers(1, framebuffer, 0);
    }
}
