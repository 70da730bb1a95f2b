package com.drabelio.stack.lite.aplog.core.appender;

import com.drabelio.stack.lite.aplog.core.AsyncLogger;
import com.drabelio.stack.lite.aplog.core.LogType;
import com.drabelio.stack.lite.aplog.core.logcat.LogcatUtil;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Takes events off the logger's queue and appends each to the appender of its type. A full appender is
 * rolled and its file uploaded at once; when no event comes for IDLE_MS, every appender is rolled and
 * uploaded and the worker stops (the logger starts a new one at the next write).
 */
public class AppendWorker extends Thread {
    static final long IDLE_MS = 2000;
    private final AsyncLogger logger;
    private final ArrayBlockingQueue<LogType> queue;
    private volatile boolean stopped;

    public AppendWorker(AsyncLogger logger, ArrayBlockingQueue<LogType> queue) {
        this.logger = logger;
        this.queue = queue;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void run() {
        try {
            LogType event;
            while ((event = queue.poll(IDLE_MS, TimeUnit.MILLISECONDS)) != null) {
                Appender appender = logger.getAppenders().get(event.getTypeName());
                if (appender == null) {
                    continue;
                }
                appender.append(event);
                if (appender.isFull()) {
                    upload(appender.roll());
                }
            }
            for (Appender appender : logger.getAppenders().values()) {
                upload(appender.roll());
            }
        } catch (InterruptedException e) {
            LogcatUtil.error(e);
        } finally {
            stopped = true;
        }
    }

    private void upload(File file) {
        if (file != null) {
            logger.upload(file);
        }
    }
}
