package com.drabelio.stack.lite.aplog.core.uploader;

import java.io.File;

public interface Uploader {
    /** Sends a rolled log file; the file is deleted once the server took it. */
    void upload(File file);
}
