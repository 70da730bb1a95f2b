/*
 * A null-tolerant check for whether a regular file is present at a path.
 */
package fileutil;

import java.io.File;

public class FileUtil {
    /** True for an existing file (not a folder) at the path. */
    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }
}
