package com.drabelio.stack.lite.aplog.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {
    /** One daemon thread, so flushes and uploads run in order and never hold the process open. */
    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "aplog");
                t.setDaemon(true);
                return t;
            }
        });
    }
}
