/*
 * Shared string and character constants for log directory names, field and record delimiters, the
 * type tag and the upload path.
 */
package com.drabelio.stack.lite.aplog.core;

import java.io.File;

public class LogConstants {
    public static final String SEPARATOR = "$$";
    /**
     * Escapes each dollar sign so regex-based splitting matches the literal SEPARATOR "$$" instead
     * of end-of-input anchors.
     */
    public static final String SEPARATOR_REGEX = "\\$\\$";
    public static final String VERSION_PREFIX = "1_";
    public static final String LOG_DIR_NAME = "zmdap";
    public static final String UPLOAD_DIR_NAME = "upload";
    public static final String BEHAVIOR_TYPE = "behavior";
    public static final char FIELD_DELIMITER = ',';
    public static final char RECORD_DELIMITER = '^';
    public static final String HYPHEN = "-";

    public static final String VM_TAG = "D-VM";

    public static final String UPLOAD_PATH = "/loggw/logUpload.do";

    /**
     * {@code zmdap/upload}
     */
    public static final String UPLOAD_DIR_PATH = LOG_DIR_NAME + File.separatorChar + UPLOAD_DIR_NAME;
}
