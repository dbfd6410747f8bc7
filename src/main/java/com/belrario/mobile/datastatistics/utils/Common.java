/*
 * Static helpers shared by the statistics code. They cover addresses read from DSManager's app
 * config, URL building, a BaseInfo snapshot of device, app and user fields, the foreground page
 * and the screenshot folder. The foreground page is kept in a process-wide weak reference, so a
 * destroyed Activity can still be collected.
 */
package com.belrario.mobile.datastatistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.ExtraConfig;
import com.belrario.mobile.datastatistics.InfoSharedPref;
import com.belrario.mobile.datastatistics.entity.BaseInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 统计模块的公共方法：上报地址、公共信息、当前页面
 */
public class Common {

    /**
     * Folder name that getScreenshotDirectoryRoot creates under the chosen cache root.
     */
    private static final String SCREENSHOT_DIR = "datastatistics_screenshot";

    /**
     * 当前在前台的页面，由 DSManager 注册的生命周期回调更新
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    /**
     * 统计附加信息，DSAgent.setExtraConfig 合并进来
     */
    private static final ExtraConfig sExtraConfig = new ExtraConfig();

    /**
     * 埋点上报地址，来自应用配置
     */
    public static String getBaseUrl() {
        return DSManager.getInstance().getAppConfig().mBaseUrl;
    }

    /**
     * 统计分析接口地址，来自应用配置
     */
    public static String getBaseApi() {
        return DSManager.getInstance().getAppConfig().mBaseApi;
    }

    /**
     * 把参数拼到地址后面，值做 URL 编码
     */
    public static String createUrlFromParams(String url, Map<String, String> params) {
        // Null or empty params return the same url string unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Separator rules: "/report" gets '?', "/report?a=1" gets '&', and "/report?" or
        // "/report?a=1&" get nothing. With params {k: "a b"}, "/report" becomes "/report?k=a%20b".
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key are dropped and a null value becomes an empty string. The
            // flag first only flips after an entry is written, so no leading '&' appears.
            if (entry.getKey() == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }

    public static ExtraConfig getExtraConfig() {
        return sExtraConfig;
    }

    /**
     * 当前的设备、应用和用户信息
     */
    public static BaseInfo getBaseInfo() {
        // appId, OS version, brand and model are always filled; the context-dependent fields stay
        // unset while DSManager.mContext is null.
        BaseInfo info = new BaseInfo();
        Context context = DSManager.mContext;
        info.appId = String.valueOf(DSManager.getInstance().getAppConfig().mAppID);
        info.osVersion = android.os.Build.VERSION.RELEASE;
        info.brand = DeviceInfo.getMobileBrand();
        info.model = DeviceInfo.getMobileModel();
        if (context != null) {
            info.ssid = DeviceInfo.getSSID(context);
            info.uuid = InfoSharedPref.getUUID();
            info.netType = DeviceInfo.getCurrentNetType(context);
            info.carrier = DeviceInfo.getSimOperatorInfo(context);
            info.appVersion = getVersionName(context);
        }
        // The four extras are read under the lock on sExtraConfig, so any writer that locks the
        // same object cannot change them midway.
        synchronized (sExtraConfig) {
            info.channel = sExtraConfig.getChannel();
            info.phone = sExtraConfig.getPhone();
            info.uid = sExtraConfig.getUid();
            info.cityCode = sExtraConfig.getCityCode();
        }
        return info;
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            // Any failure, such as an unknown package, yields an empty version.
            return "";
        }
    }

    public static void setCurrentActivity(Activity activity) {
        // Each call replaces the reference; passing null clears the current page.
        sCurrentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    /**
     * 前台页面的类名，还没有页面时为空串
     */
    public static String getActivityName(Context context) {
        // The tracked page wins over the passed context. The context is used only when no page is
        // tracked or the page has been collected.
        Activity activity = sCurrentActivity.get();
        if (activity != null) {
            return activity.getClass().getName();
        }
        if (context instanceof Activity) {
            return context.getClass().getName();
        }
        return "";
    }

    /**
     * 圈选截图的存放目录，无法创建时返回 null
     */
    public static String getScreenshotDirectoryRoot(Context context) {
        // Prefers the external cache and falls back to the internal cache when external storage is
        // unavailable. An existing folder is reused, and a failed mkdirs returns null.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        if (root == null) {
            return null;
        }
        File dir = new File(root, SCREENSHOT_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
