/*
 * Converts between dp, px and sp, and reads screen and system bar sizes, app version, process name
 * and network type. It also gives a stable A/B group from the device ID. All methods are static
 * and independent. Most read the passed Context's resources; dpToPx(float) uses system resources,
 * and getTestPlan uses the application instance.
 */
package com.belrario.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belrario.common.base.ui.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 设备相关：dp/px/sp 换算、屏幕尺寸、版本信息、网络类型
 */
public class DeviceUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f and then casting rounds half up for positive values. For example, 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28. For negatives the cast truncates toward zero, so
        // -10dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp（四舍五入）
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 100px at density 3 gives 33.33 + 0.5, cast to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp 转 px，按系统密度
     */
    public static int dpToPx(float dp) {
        // Resources.getSystem() needs no Context and uses the system display metrics, not the
        // app's.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * px 转 sp（四舍五入）
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale; for example, 36px at scaledDensity 3 gives
        // 12.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 文字大小按原值返回（density * 160 / densityDpi 恒为 1），与 ChooseLabelView.pxToSp 相同；
     * 调用方以 COMPLEX_UNIT_SP 设置 10、11、12 这样的字号
     */
    public static int pxToSp(Context context, float pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.round(dm.density * 160 / dm.densityDpi * pxValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return {宽, 高}（px）
     */
    public static int[] getWidthAndHight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name. It gives 0 when the framework defines no such
        // resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 底部导航栏高度
     */
    public static int getDimensionPixelSize(Context context) {
        // Same lookup for the navigation bar dimen, with 0 when it is absent.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 读取 assets 下的文本文件，读取失败返回空串
     */
    public static String getFromAssets(Context context, String fileName) {
        StringBuilder result = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(fileName), "UTF-8"))) {
            String line;
            // readLine strips line breaks and the lines are joined directly, so "a\nb" becomes
            // "ab". A failure after some lines returns the lines read so far.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when the package info or its versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前进程名，取不到时为包名
     */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the entry whose pid is this process's. If none matches, the package name is
        // returned, which is the default name of the main process.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid && !TextUtils.isEmpty(process.processName)) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean existSDCard() {
        // Only the read-write mounted state counts; MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 当前网络类型：wifi、2g、3g、4g、mobile，无网络时为 "null"
     */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that isn't connected, returns the string "null", not a null
        // reference.
        if (info == null || !info.isConnected()) {
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes are grouped by generation. Any subtype not listed, such as newer ones,
            // falls through to "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "mobile";
            }
        }
        // Other connected types, such as ethernet or Bluetooth, also report "mobile".
        return "mobile";
    }

    /**
     * 测试方案（A/B）：按设备 ID 分成 1、2 两组，同一台设备总落在同一组
     */
    public static int getTestPlan() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or unreadable ID always gives group 1.
        if (TextUtils.isEmpty(androidId)) {
            return 1;
        }
        // Uses the lowest bit of String.hashCode: even gives 1, odd gives 2. For example,
        // "a".hashCode() is 97, which is odd, so group 2. The hash is fixed by the String spec, so
        // a given ID keeps its group across runs.
        return (androidId.hashCode() & 1) == 0 ? 1 : 2;
    }
}
