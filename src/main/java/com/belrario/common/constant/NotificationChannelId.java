package com.belrario.common.constant;

/**
 * Keep the ID fixed; Android keys channel settings by it.
 */
public class NotificationChannelId {
    /**
     * 下载app
     */
    public static final String DOWNLOAD_APP_CHANNEL_ID = "download_app_channel_id";
    public static final String DOWNLOAD_APP_CHANNEL_NAME = "更新下载";
}
