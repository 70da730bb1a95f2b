package com.altevia.hbcollection.functionlality;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.altevia.hbcollection.common.CollectionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the collector knows of the app it runs in: its permissions, and the apps installed beside it. */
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

    /**
     * The installed apps, newest install first, each as the rows of TFLiteUtil's app lists: appName (the
     * label), appCode (the package), isSystem, installTime and updateTime (milliseconds).
     */
    public List<Map> getInstalledApps() {
        List<Map> apps = new ArrayList<>();
        if (CollectionState.appContext == null) {
            return apps;
        }
        PackageManager pm = CollectionState.appContext.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            Map<String, Object> app = new HashMap<>();
            app.put("appName", info.applicationInfo == null ? info.packageName : pm.getApplicationLabel(info.applicationInfo).toString());
            app.put("appCode", info.packageName);
            app.put("isSystem", info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            app.put("installTime", info.firstInstallTime);
            app.put("updateTime", info.lastUpdateTime);
            apps.add(app);
        }
        Collections.sort(apps, new Comparator<Map>() {
            @Override
            public int compare(Map o1, Map o2) {
                return Long.compare((Long) o2.get("installTime"), (Long) o1.get("installTime"));
            }
        });
        return apps;
    }
}
