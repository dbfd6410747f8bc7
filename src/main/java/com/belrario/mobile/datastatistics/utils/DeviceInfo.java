/*
 * Reads device, network and carrier details from Android system services. Most methods catch
 * exceptions and return an empty string instead of throwing. getSSID is the only stateful method:
 * it derives an identifier once, keeps it in a static field and in its own SharedPreferences file,
 * and returns that value on later calls.
 */
package com.belrario.mobile.datastatistics.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static final String PREF_NAME = "datastatistics_device";
    private static final String KEY_SSID = "ssid";

    /**
     * In-memory copy, so the preference is read at most once per process; it is guarded by the
     * synchronized getSSID.
     */
    private static String sSSID;

    /**
     * 设备标识：首次由 ANDROID_ID 生成（取不到时随机生成）并保存，之后不变
     */
    public static synchronized String getSSID(Context context) {
        if (sSSID == null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String ssid = pref.getString(KEY_SSID, null);
            // Lookup order is the static field, then the stored preference, then a new value that
            // is written back.
            if (TextUtils.isEmpty(ssid)) {
                String androidId = getAndroidId(context);
                if (TextUtils.isEmpty(androidId)) {
                    ssid = UUID.randomUUID().toString();
                } else {
                    // nameUUIDFromBytes hashes the ANDROID_ID into a name-based UUID, so the same
                    // ANDROID_ID gives the same identifier even after the preference is cleared.
                    // The random branch produces a new value each time it runs. getBytes uses the
                    // default charset.
                    ssid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                }
                // apply writes asynchronously, and sSSID is set right after, so the value is
                // usable before the write finishes.
                pref.edit().putString(KEY_SSID, ssid).apply();
            }
            sSSID = ssid;
        }
        return sSSID;
    }

    /**
     * IMEI，没有权限或取不到时为空串
     */
    public static String getDeviceId(Context context) {
        try {
            // Checking the permission first avoids the SecurityException that getDeviceId throws
            // without it; the catch covers any other failure.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm == null ? null : tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前网络："WIFI"、"4G"、"3G"、"2G"，其他移动网络为 "MOBILE"，无网络为空串
     */
    public static String getCurrentNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A null or disconnected active network yields an empty string.
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes are grouped by generation: EDGE gives "2G", HSPA gives "3G" and LTE
                // gives "4G".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "MOBILE";
                }
            }
            // Other connection types, such as Ethernet, fall through to the system's type name.
            return info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * 运营商名称，取不到时为空串
     */
    public static String getSimOperatorInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                return "";
            }
            // The SIM's operator code is matched against fixed codes grouped under three names.
            // Any other code falls back to the operator name the SIM reports.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                return "中国移动";
            } else if (operator.equals("46001") || operator.equals("46006")) {
                return "中国联通";
            } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                return "中国电信";
            }
            return tm.getSimOperatorName();
        } catch (Exception e) {
            return "";
        }
    }
}
