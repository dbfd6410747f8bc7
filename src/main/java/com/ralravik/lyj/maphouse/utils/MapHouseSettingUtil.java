/*
 * Keeps whether the map search tip has been shown as a boolean in a private preferences file
 * opened from the application instance.
 */
package com.ralravik.lyj.maphouse.utils;

import android.content.Context;

import com.belrario.common.base.ui.BaseApplication;

/**
 * 地图找房的本地设置
 */
public class MapHouseSettingUtil {
    public final static String MAP_HOUSE_FILE = "mapHouse";
    public final static String IS_SHOW_MAP_TIP = "isShowMapTip";

    /**
     * @brief 地图找房提示是否已显示
     */
    public static boolean getIsShowMapTip() {
        // Reads false when the key was never written, so on first run the tip counts as not shown.
        return BaseApplication.getInstance().getSharedPreferences(MAP_HOUSE_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_MAP_TIP, false);
    }

    /**
     * @brief 保存地图找房提示已显示
     */
    public static void setIsShowMapTip(boolean isShow) {
        // apply writes to disk in the background, and a read right after still sees the new value
        // from the in-memory preferences.
        BaseApplication.getInstance().getSharedPreferences(MAP_HOUSE_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(IS_SHOW_MAP_TIP, isShow)
                .apply();
    }
}
