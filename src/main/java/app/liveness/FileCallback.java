/*
 * Receives each produced file through onFileReady and a completion signal through onDone.
 */
package app.liveness;

import java.io.File;

public abstract class FileCallback {
    public abstract void onDone();

    public abstract void onFileReady(File file);
}
