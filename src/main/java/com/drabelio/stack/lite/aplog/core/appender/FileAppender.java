package com.drabelio.stack.lite.aplog.core.appender;

import android.content.Context;

import com.drabelio.stack.lite.aplog.core.DeviceInfo;
import com.drabelio.stack.lite.aplog.core.LogConfig;
import com.drabelio.stack.lite.aplog.core.LogConstants;
import com.drabelio.stack.lite.aplog.core.LogType;
import com.drabelio.stack.lite.aplog.core.logcat.LogcatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import encoder.LogEncoder;

/**
 * Appends each event, encoded, as one line of files/zmdap/behavior.log. roll() moves that file to
 * files/zmdap/upload/behavior-<time>.log.
 */
public class FileAppender implements Appender {
    private final DeviceInfo deviceInfo;
    private final LogEncoder encoder;
    private final File file;
    private final File uploadDir;
    private int entries;

    public FileAppender(Context context, DeviceInfo deviceInfo, LogEncoder encoder) {
        this.deviceInfo = deviceInfo;
        this.encoder = encoder;
        File dir = new File(context.getFilesDir(), LogConstants.LOG_DIR_NAME);
        this.file = new File(dir, LogConstants.BEHAVIOR_TYPE + ".log");
        this.uploadDir = new File(context.getFilesDir(), LogConstants.UPLOAD_DIR_PATH);
    }

    @Override
    public synchronized void append(LogType event) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((encoder.encode(event, deviceInfo) + "\n").getBytes(StandardCharsets.UTF_8));
            entries++;
        } catch (IOException e) {
            LogcatUtil.error(e);
        }
    }

    /** Each append is written at once, so there is nothing to flush. */
    @Override
    public void flush() {
    }

    @Override
    public synchronized boolean isFull() {
        return entries >= LogConfig.getInstance().getMaxEntries() || file.length() >= LogConfig.getInstance().getMaxFileSize();
    }

    @Override
    public synchronized File roll() {
        entries = 0;
        if (file.length() == 0) {
            return null;
        }
        uploadDir.mkdirs();
        File rolled = new File(uploadDir, LogConstants.BEHAVIOR_TYPE + "-" + System.currentTimeMillis() + ".log");
        return file.renameTo(rolled) ? rolled : null;
    }
}
