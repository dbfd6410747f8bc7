/*
 * Pairs a stable id string with a user-facing Chinese label for each of two notification channels:
 * update download and city data sync.
 */
package com.belrario.common.constant;

public class NotificationChannelId {
    /**
     * 下载app
     */
    public static final String DOWNLOAD_APP_CHANNEL_ID = "download_app_channel_id";
    public static final String DOWNLOAD_APP_CHANNEL_NAME = "更新下载";
    /**
     * 同步城市数据
     */
    public static final String SYNC_CITY_CHANNEL_ID = "sync_city_channel_id";
    public static final String SYNC_CITY_CHANNEL_NAME = "城市数据同步";
}
