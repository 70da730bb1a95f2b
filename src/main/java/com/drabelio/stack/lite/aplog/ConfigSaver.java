/*
 * Stores the logging app id, upload URL, device id and user id in a private SharedPreferences file
 * named for this saver, so the values survive a process restart. Each getter returns an empty
 * string for a key that was never written. Each setter writes with commit, which is synchronous,
 * so the value is on disk when the call returns.
 */
package com.drabelio.stack.lite.aplog;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigSaver {
    private SharedPreferences prefs;
    private final String logUrlKey = "log_url";
    private final String appIdKey = "app_id";

    public static final String DEVICE_ID_KEY = "d_id";

    public static final String USER_ID_KEY = "u_id";

    public ConfigSaver(Context context) {
        prefs = context.getSharedPreferences("drabelio_config_saver", Context.MODE_PRIVATE);
    }

    public String getAppId() {
        return prefs.getString(appIdKey, "");
    }

    public String getDeviceId() {
        return prefs.getString(DEVICE_ID_KEY, "");
    }

    public String getLogUrl() {
        return prefs.getString(logUrlKey, "");
    }

    public String getUserId() {
        return prefs.getString(USER_ID_KEY, "");
    }

    public void setDeviceId(String dId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEVICE_ID_KEY, dId);
        editor.commit();
    }

    /**
     * App id and URL go into one editor and one commit, so they are stored together.
     * LogManager.restoreConfig treats either of them being empty as "no saved environment".
     */
    public void saveAppIdAndLogUrl(String appId, String logUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(appIdKey, appId);
        editor.putString(logUrlKey, logUrl);
        editor.commit();
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_ID_KEY, userId);
        editor.commit();
    }
}
