/*
 * Body source that gives its content length and an input stream.
 */
package app.liveness;

import java.io.InputStream;

public interface CameraStream {
    @Deprecated
    void close();

    long getContentLength();

    InputStream openStream();
}
