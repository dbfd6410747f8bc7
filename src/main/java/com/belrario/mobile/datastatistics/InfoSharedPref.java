/*
 * Module-local storage in a private SharedPreferences file for the client uuid, the channel and
 * the first-activation flag, plus an in-memory page id. Every preference accessor except getUUID
 * reads DSManager.mContext directly, so it needs init to have run.
 */
package com.belrario.mobile.datastatistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 统计模块保存在本地的信息：客户端 uuid、当前页面 pId、渠道、激活标记
 */
public class InfoSharedPref {

    private static final String PREF_NAME = "datastatistics_info";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_FIRST_JIHUO = "first_jihuo";

    /**
     * 当前页面，只在内存中，随页面切换更新
     */
    private static String sPId = "";

    /**
     * Cached after the first getUUID. If that call happens before init, the unsaved value stays
     * cached for the rest of the process and is never written.
     */
    private static String sUUID;

    private static SharedPreferences getPref() {
        // Dereferences DSManager.mContext, so it throws NullPointerException before init.
        return DSManager.mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 首次调用时生成并保存，之后保持不变
     */
    public static synchronized String getUUID() {
        // synchronized so that two first calls cannot generate and store different ids.
        if (sUUID == null) {
            // DSManager 未初始化时只在内存中保留，不保存
            SharedPreferences pref = DSManager.mContext == null ? null : getPref();
            String uuid = pref == null ? null : pref.getString(KEY_UUID, null);
            if (uuid == null) {
                // A random UUID with its hyphens removed, giving 32 hex characters.
                uuid = UUID.randomUUID().toString().replace("-", "");
                if (pref != null) {
                    pref.edit().putString(KEY_UUID, uuid).apply();
                }
            }
            sUUID = uuid;
        }
        return sUUID;
    }

    public static String getPId() {
        return sPId;
    }

    public static void setPId(String pId) {
        // Null is stored as an empty string, so getPId never returns null.
        sPId = pId == null ? "" : pId;
    }

    public static String getChannel() {
        return getPref().getString(KEY_CHANNEL, "");
    }

    public static void setChannel(String channel) {
        getPref().edit().putString(KEY_CHANNEL, channel).apply();
    }

    public static boolean isFirstJiHuo() {
        // Defaults to false until setFirstJiHuo has been called once.
        return getPref().getBoolean(KEY_FIRST_JIHUO, false);
    }

    public static void setFirstJiHuo() {
        getPref().edit().putBoolean(KEY_FIRST_JIHUO, true).apply();
    }
}
