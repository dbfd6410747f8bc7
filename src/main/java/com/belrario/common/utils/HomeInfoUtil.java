/*
 * Saves and reads one HomeBannerEntity per city through AppSettingUtil, using the key
 * "homeBannerInfo_" plus the city number.
 */
package com.belrario.common.utils;

import android.content.Context;

import com.belrario.common.entity.HomeBannerEntity;

/**
 * 首页弹窗广告的展示记录，按城市保存
 */
public class HomeInfoUtil {
    /**
     * For example, city "010" gives the key "homeBannerInfo_010"; a null cityNo gives
     * "homeBannerInfo_null".
     */
    private static final String HOME_BANNER_INFO = "homeBannerInfo_";

    public static void setHomeBannerInfo(Context context, String cityNo, HomeBannerEntity entity) {
        AppSettingUtil.putObject(context, HOME_BANNER_INFO + cityNo, entity);
    }

    /**
     * @return 该城市最近一次展示的广告，没有时为 null
     */
    public static HomeBannerEntity getHomeBannerInfo(Context context, String cityNo) {
        Object object = AppSettingUtil.getObject(context, HOME_BANNER_INFO + cityNo);
        // A missing entry, or a stored object of another type, gives null.
        return object instanceof HomeBannerEntity ? (HomeBannerEntity) object : null;
    }
}
