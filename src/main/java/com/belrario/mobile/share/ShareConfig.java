/*
 * Holds the app credentials for the share platforms together with a context.
 */
package com.belrario.mobile.share;

import android.content.Context;

/**
 * 分享配置：各平台的 appId / appKey
 */
public class ShareConfig {

    private Context context;

    /**
     * qq 的 appId
     */
    private String appId;

    private String weixinAppId;

    private String weiboAppKey;

    public ShareConfig(Context context, String appId, String weixinAppId, String weiboAppKey) {
        // Keeps only the application context, so holding the config does not keep an Activity
        // alive; a null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.weixinAppId = weixinAppId;
        this.weiboAppKey = weiboAppKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }
}
