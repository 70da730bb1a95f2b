/*
 * Keeps one holder per process; its volatile projection field is null until set and can be read
 * from any thread.
 */
package app.liveness;

import android.media.projection.MediaProjection;

/** The screen projection of the current run, if the config gave one. */
public class ProjectionHolder {
    public static final class Holder {
        public static final ProjectionHolder INSTANCE = new ProjectionHolder();
    }

    public volatile MediaProjection mediaProjection;
}
