/*
 * Logger that queues events and hands them to a background AppendWorker, which pushes them through
 * per-type appenders and storages. The constructor builds the device info, encoder and uploader
 * factory, then registers a FileAppender and an EncryptedStorage under the behavior type. It also
 * creates an executor and submits an initial flush. The same executor later runs appender flushes
 * and file uploads; the uploader itself is created lazily on the first upload.
 */
package com.drabelio.stack.lite.aplog.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drabelio.stack.lite.aplog.core.appender.AppendWorker;
import com.drabelio.stack.lite.aplog.core.appender.Appender;
import com.drabelio.stack.lite.aplog.core.appender.FileAppender;
import com.drabelio.stack.lite.aplog.core.logcat.LogcatUtil;
import com.drabelio.stack.lite.aplog.core.uploader.DefaultUploader;
import com.drabelio.stack.lite.aplog.core.uploader.Uploader;
import com.drabelio.stack.lite.aplog.core.uploader.UploaderFactory;
import com.drabelio.stack.lite.aplog.core.utils.ThreadPools;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;

import encoder.LogEncoder;
import storage.AwssEncryptProvider;
import storage.EncryptedStorage;
import storage.Storage;

public class AsyncLogger implements Logger {

    private Context context;
    private DeviceInfo deviceInfo;

    /**
     * Bounded at 256 events; write drops an event rather than block when the queue is full.
     */
    private ArrayBlockingQueue<LogType> eventQueue;
    private UploaderFactory uploaderFactory;
    private LogEncoder encoder;

    private Map<String, Appender> appenders = new HashMap<>();
    private Map<String, Storage<?>> storages = new HashMap<>();


    private ExecutorService executor;
    private Uploader uploader = null;

    private AppendWorker appendWorker;

    public AsyncLogger(Context context) {
        this.context = context;
        this.deviceInfo = new DeviceInfo(context);
        this.eventQueue = new  ArrayBlockingQueue<LogType>(256);
        this.encoder = new LogEncoder();
        // The uploader factory can be replaced through the manifest meta-data.
        String uploadClass = readMetaData(context, "ZLOG_CREATER");
        if(TextUtils.isEmpty(uploadClass)) {
            uploaderFactory = new DefaultUploader();
        } else {
            try {
                uploaderFactory = (UploaderFactory) Class.forName(uploadClass).newInstance();
            } catch (Exception ex) {
                uploaderFactory = new DefaultUploader();
            }
        }

        // Appenders and storages are keyed by log type name; only the behavior type is registered
        // here.
        this.appenders.put(LogConstants.BEHAVIOR_TYPE,
                new FileAppender(this.context, this.deviceInfo, this.encoder));

        AwssEncryptProvider provider = new AwssEncryptProvider(context);
        this.storages.put(LogConstants.BEHAVIOR_TYPE, new EncryptedStorage(provider));
        this.executor = ThreadPools.createExecutor();

        // Submits a flush right away so appenders can process data already on disk from an earlier
        // run.
        flush();
    }

    /**
     * Returns null when the key is absent or the lookup throws; the constructor then picks
     * DefaultUploader.
     */
    private String readMetaData(Context context, String key) {
        try {
            return this.context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        return deviceInfo.getVersionName();
    }

    @Override
    public void write(LogType event) {
        AppendWorker worker = this.appendWorker;
        // Starts a new daemon worker on first use or after the previous worker has stopped, so
        // writing an event always restarts draining.
        if (worker == null || worker.isStopped()) {
            this.appendWorker = null;
            this.appendWorker = new AppendWorker(this, this.eventQueue);
            this.appendWorker.setDaemon(true);
            this.appendWorker.setName("MonitorLogAppendWorker");
            this.appendWorker.start();
        }
        try {
            // On a full queue, ArrayBlockingQueue.add throws IllegalStateException. The catch logs
            // it, and the event is lost without reaching the caller.
            if (!this.eventQueue.add(event)) {
                throw new RuntimeException("add log event to queue fail, current size: " + this.eventQueue.size());
            }
        } catch (Throwable th) {
            LogcatUtil.error(th);
        }
    }

    @Override
    public synchronized void flush() {
        if (this.appenders != null) {
            // The second submit argument is only the value the returned Future yields; the task
            // flushes every registered appender on the executor thread.
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    for (Appender appender : AsyncLogger.this.appenders.values()) {
                        appender.flush();
                    }
                }
            }, LogConstants.BEHAVIOR_TYPE + "-flush");
        }
    }

    /**
     * Double-checked creation: the factory is called at most once while uploader stays null. The
     * lock is held on the factory object.
     */
    void ensureUploader() {
        if (this.uploader == null) {
            synchronized (this.uploaderFactory) {
                if (this.uploader == null) {
                    this.uploader = this.uploaderFactory.create(this.context, this.encoder);
                }
            }
        }
    }

    public Map<String, Appender> getAppenders() {
        return this.appenders;
    }

    public Context getContext() {
        return this.context;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getLocaleName() {
        return Locale.getDefault().toString();
    }

    public Map<String, Storage<?>> getStorages() {
        return this.storages;
    }

    /**
     * Upload runs on the executor, and ensureUploader is called first so the uploader exists
     * before use.
     */
    public void upload(final File file) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                AsyncLogger.this.ensureUploader();
                AsyncLogger.this.uploader.upload(file);
            }
        }, "behavior-upload");
    }

}
