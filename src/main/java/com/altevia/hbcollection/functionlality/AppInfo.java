package com.altevia.hbcollection.functionlality;

import android.Manifest;
import android.content.pm.PackageManager;

import com.altevia.hbcollection.common.CollectionState;

/** What the collector knows of the app it runs in: its permissions. */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    /** Whether the app holds READ_PHONE_STATE (false before the collector has its context). */
    public boolean hasPhoneStatePermission() {
        return CollectionState.appContext != null && CollectionState.appContext.checkCallingOrSelfPermission(
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
