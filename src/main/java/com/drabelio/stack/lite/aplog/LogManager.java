/*
 * Process-wide entry point that holds the logging identity (app id, URL, user, device, version)
 * and the active Logger. init sets up the singleton, builds the logger when LogConfig allows
 * writing, and saves app id and URL through ConfigSaver. restoreConfig rebuilds the same state
 * from those saved preferences. Setters for the app id, URL, user and device write through to
 * ConfigSaver. They therefore need init or a successful restoreConfig to have created configSaver
 * first.
 */
package com.drabelio.stack.lite.aplog;

import android.content.Context;
import android.text.TextUtils;

import com.drabelio.stack.lite.aplog.core.AsyncLogger;
import com.drabelio.stack.lite.aplog.core.LogConfig;
import com.drabelio.stack.lite.aplog.core.LogConstants;
import com.drabelio.stack.lite.aplog.core.Logger;
import com.drabelio.stack.lite.aplog.core.NoOpLogger;
import com.drabelio.stack.lite.aplog.core.logcat.LogcatUtil;
import com.drabelio.stack.lite.aplog.core.utils.FileUtils;

import java.io.File;

public class LogManager {
    private Context appContext;
    private String appId;
    private String appVersion;
    private String userId;
    private String deviceId;
    private String logUrl;
    /**
     * Set only when write is enabled and the AsyncLogger is created. A later configure call, such
     * as from restoreConfig after init, keeps the existing logger instead of building a second
     * one.
     */
    private boolean initialized = false;

    private ConfigSaver configSaver;
    private String logType = LogConstants.BEHAVIOR_TYPE;

    private Logger logger;
    /**
     * Returned by getLogger while no real logger exists, so callers never get null.
     */
    private final Logger NO_OP_LOGGER = new NoOpLogger();

    /**
     * The holder class is loaded on the first getInstance or init call, and the singleton is
     * created then.
     */
    private static abstract class InstanceHolder {
        public static LogManager INSTANCE = new LogManager();
    }

    public static void init(Context context, String appId, String logUrl) {
        InstanceHolder.INSTANCE.setup(context, appId, logUrl);
    }

    private void setup(Context context, String appId, String logUrl) {
        LogcatUtil.info(appId, logUrl);
        configure(context, appId, logUrl);
        // configure must run first because it sets appContext, which the ConfigSaver here is built
        // from.
        configSaver = new ConfigSaver(appContext);
        configSaver.saveAppIdAndLogUrl(this.appId, this.logUrl);
    }

    public static LogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void configure(Context context, String appId, String logUrl) {
        appContext = context.getApplicationContext();
        this.appId = appId;
        this.logUrl = logUrl;
        LogConfig.init(context);

        if (LogConfig.getInstance().isWriteEnabled()) {
            // With writing enabled but already initialized, only the id, URL and LogConfig are
            // refreshed.
            if (!initialized) {
                initialized = true;
                logger = new AsyncLogger(context);
            }
        } else {
            LogcatUtil.info("logger is disable");
            // Writing is disabled, so no logger is created and getLogger keeps returning the no-op
            // logger. In debug mode the log directory under the app files dir is also deleted. Any
            // failure is logged and ignored.
            if (LogConfig.getInstance().isDebugEnabled()) {
                LogcatUtil.info("clear all log file.");
                try {
                    File f = new File(context.getFilesDir(), LogConstants.LOG_DIR_NAME);
                    FileUtils.delete(f);
                } catch (Exception ex) {
                    LogcatUtil.error(ex);
                }
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getLogType() {
        return logType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Logger getLogger() {
        return logger == null ? NO_OP_LOGGER : logger;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Reloads a saved environment, for example after a process restart without a fresh init. If
     * the saved app id or URL is empty it returns before touching the user id, device id or
     * logger.
     */
    public void restoreConfig(Context context) {
        configSaver = new ConfigSaver(context);
        String appId = configSaver.getAppId();
        String logUrl = configSaver.getLogUrl();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(logUrl)) {
            LogcatUtil.info("saved log environment is empty");
            return;
        }
        // configSaver was assigned above, so these setters can write back. They also copy the
        // saved ids into this instance.
        setUserId(configSaver.getUserId());
        setDeviceId(configSaver.getDeviceId());
        configure(context, appId, logUrl);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Rewrites the stored URL alongside the new app id because ConfigSaver saves the two as a
     * pair.
     */
    public void setAppId(String appId) {
        this.appId = appId;
        this.configSaver.saveAppIdAndLogUrl(appId, this.logUrl);
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        configSaver.setDeviceId(deviceId);
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
        this.configSaver.saveAppIdAndLogUrl(this.appId, logUrl);

    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.configSaver.setUserId(userId);
    }
}
