/*
 * Captures the app's package name and version name once at construction. If the package lookup
 * fails the error is swallowed.
 */
package com.drabelio.stack.lite.aplog.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class DeviceInfo {

    private String versionName;
    private String packageName;
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        if (TextUtils.isEmpty(this.versionName)) {
            PackageInfo packageInfo = null;
            try {
                if (context != null) {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                }
            } catch (Throwable throwable) {
            }
            // If the lookup failed, packageInfo stays null and getVersionName returns null.
            if (packageInfo != null) {
                this.versionName = packageInfo.versionName;
            }
        }
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
