package com.altevia.hbcollection.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The collector's own preferences: values read once from the system (IMEI, IMSI, phone number)
 * are kept here so that later reads need not ask again.
 */
public class SharedPreUtils {
    private static SharedPreUtils instance;
    private final SharedPreferences preferences;

    private SharedPreUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("hbcollection", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreUtils(context);
        }
        return instance;
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
