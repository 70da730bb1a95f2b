/*
 * Static helpers for the GL renderers: quad and texture-coordinate arrays, fitting the quad to a
 * sub-rectangle, reading shader source, compiling and linking, and making empty textures. The GL
 * calls need a current GL context on the calling thread. Failures are returned rather than thrown:
 * 0 for a shader or program, "" for a resource that could not be read.
 */
package app.liveness;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * GL helpers of the camera renderers: the full-screen quad, its texture coordinates (plain, and
 * turned for the front and back cameras), shader and texture set-up.
 */
public class GlUtils {
    /** Triangle-strip quad over the whole surface. */
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Each pair matches the vertex at the same position in VERTEX_COORDS, with t flipped: the
     * bottom-left vertex (-1,-1) samples (0,1).
     */
    public static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /** Texture coordinates of an offscreen pass, which is not flipped. */
    public static final float[] TEXTURE_DATA = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** Front camera: turned a quarter and mirrored. */
    public static final float[] MATRIX_FRONT = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    /** Back camera: turned a quarter. */
    public static final float[] MATRIX_BACK = {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};

    /** Maps the quad onto rect, given in 0..1 surface coordinates from the top left. */
    public static float[] applyTransform(float[] quad, RectF4 rect) {
        // Works on a copy, so shared arrays such as VERTEX_COORDS are never changed; a null rect
        // returns the copy unchanged.
        float[] out = quad.clone();
        if (rect == null) {
            return out;
        }
        for (int i = 0; i < out.length; i += 2) {
            // Clip x in -1..1 becomes 0..1, and clip y becomes 0..1 from the top; both are scaled
            // into rect and mapped back. With rect 0.25..0.75 wide and 0..0.5 tall, vertex (-1,-1)
            // lands at (-0.5, 0).
            float x = (out[i] + 1f) / 2f;
            float y = (1f - out[i + 1]) / 2f;
            out[i] = (rect.left + x * (rect.right - rect.left)) * 2f - 1f;
            out[i + 1] = 1f - (rect.top + y * (rect.bottom - rect.top)) * 2f;
        }
        return out;
    }

    public static String readRawResource(Context context, int rawId) {
        // A read failure gives "" instead of throwing, and the stream is closed either way; an
        // unknown id throws Resources.NotFoundException, which is not caught here.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Gives the linked program, or 0 when a shader does not compile or the program does not link. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and returns 0, which GL never uses as a program name,
        // so callers can test for 0.
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile deletes the shader and returns 0 without reading its info log.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** An empty RGBA texture of the given size, linear and clamped. */
    public static int createTexture(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The new texture is left bound to GL_TEXTURE_2D when the method returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data allocates width*height*4 bytes of storage without filling them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return ids[0];
    }
}
