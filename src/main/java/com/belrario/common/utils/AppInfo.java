/*
 * Lazily created singleton that holds the application context and reads the app's display label
 * and version code from PackageManager.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的信息：名称、版本
 */
public class AppInfo {

    private static AppInfo instance;
    private final Context context;

    private AppInfo(Context context) {
        // Keeping the application context means an Activity passed in is not held by the static
        // instance.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    public String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the app's own package can't be found.
            return 0;
        }
    }
}
