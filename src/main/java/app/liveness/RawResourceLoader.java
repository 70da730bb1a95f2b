/*
 * Decodes a raw resource into a bitmap, uploads it as a new 2D texture and then frees the bitmap.
 */
package app.liveness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/** Loads a raw image as a GL texture; gives the texture id, or -1 if it does not decode. */
public class RawResourceLoader {
    /**
     * Must run on a thread with a current GL context, since the texture is created in that
     * context; the texture is left bound when this returns.
     */
    public static int load(Context context, int rawId) {
        Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(rawId));
        if (bitmap == null) {
            return -1;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filters are set for both minification and magnification; without mipmaps, a
        // mipmap minification filter would leave the texture incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The bitmap is recycled only after texImage2D has copied its pixels to GL.
        bitmap.recycle();
        return ids[0];
    }
}
