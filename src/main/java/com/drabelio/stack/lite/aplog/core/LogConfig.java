/*
 * Process-wide singleton of logging switches and limits with fixed defaults, all changeable
 * through setters. init only looks up the package info and ignores the result. LogManager reads
 * isWriteEnabled to decide whether to create the AsyncLogger, and isDebugEnabled to decide whether
 * to delete the log directory when writing is off.
 */
package com.drabelio.stack.lite.aplog.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

public class LogConfig {

    /**
     * Loaded lazily on first getInstance, so every caller shares one instance.
     */
    private static abstract class InstanceHolder {
        private static final LogConfig INSTANCE = new LogConfig();
    }

    public static LogConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void init(Context context) {
         getInstance().verifyPackageInfo(context);
    }

    /**
     * The lookup result is discarded, and a missing package is ignored, so none of the fields
     * below change here.
     */
    private void verifyPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
    }

    private boolean enabled = true;
    private boolean consoleEnabled = true;
    private int maxEntries = 100;
    private int appendRetryCount = 3;
    /**
     * 1024 * 30 = 30720 bytes.
     */
    private int maxFileSize = 1024 * 30;
    private int queueCapacity = 256;
    /**
     * 30 minutes converted to 1,800,000 milliseconds.
     */
    private long flushIntervalMillis = TimeUnit.MINUTES.toMillis(30);
    private int uploadRetryCount = 3;
    private boolean reportEnabled = true;
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3yKBOqP4TZNZfW762otyeiTRXzR8PO32Dfsr1rBSmtv2wibX8Xgp+InwcWN3hxE3XPrPxeadjmfrnoUId5tnHjU5BgAMC5oO5PLNK+IV+/6sxl1rm5LGYa15jdKwoCKgvGK+EVSvF8++UwHG47ROKHrVyW/Og8X0pd3TQIzeQFwIDAQAB";
    /**
     * While true, LogManager.configure creates the AsyncLogger. While false it leaves the no-op
     * logger in place.
     */
    private boolean writeEnabled = true;
    private boolean debugEnabled = false;

    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public long getFlushIntervalMillis() {
        return this.flushIntervalMillis;
    }

    public int getQueueCapacity() {
        return this.queueCapacity;
    }

    public int getMaxFileSize() {
        return this.maxFileSize;
    }

    public int getAppendRetryCount() {
        return this.appendRetryCount;
    }

    public int getUploadRetryCount() {
        return this.uploadRetryCount;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public int getMaxEntries() {
        return this.maxEntries;
    }

    public boolean isConsoleEnabled() {
        return this.consoleEnabled;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public boolean isWriteEnabled() {
        return this.writeEnabled;
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setConsoleEnabled(boolean consoleEnabled) {
        this.consoleEnabled = consoleEnabled;
    }

    public void setFlushIntervalMillis(long flushIntervalMillis) {
        this.flushIntervalMillis = flushIntervalMillis;
    }

    public void setQueueCapacity(int queueCapacity) {
        this.queueCapacity = queueCapacity;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setWriteEnabled(boolean writeEnabled) {
        this.writeEnabled = writeEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setAppendRetryCount(int appendRetryCount) {
        this.appendRetryCount = appendRetryCount;
    }

    public void setUploadRetryCount(int uploadRetryCount) {
        this.uploadRetryCount = uploadRetryCount;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
