/*
 * Application entry point. It sets the backend hosts from system properties, runs the parent's
 * start-up, then points statistics upload at the host and sets up sharing and shake feedback. The
 * order matters: the hosts are set before anything else reads them.
 */
package com.garraro.android.butler;

import android.content.Context;

import com.belrario.common.http.Api;
import com.belrario.mobile.datastatistics.AppConfig;
import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.ShareConfig;
import com.belrario.mobile.shaky.Shaky;
import com.garraro.android.butler.ui.user.utils.AppShakeDelegate;
import com.ralravik.lyj.chat.utils.NimApplication;

/**
 * 应用入口
 */
public class JJSApplication extends NimApplication {

    /**
     * Static handle on the application context, set first thing in onCreate.
     */
    public static Context applicationContext;

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static JJSApplication instance;

    public static JJSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        applicationContext = this;
        // Runs before super.onCreate, so Api hosts are already set when NimApplication.onCreate
        // runs.
        initHost();
        super.onCreate();
        // 统计上报地址
        AppConfig appConfig = DSManager.getInstance().getAppConfig();
        // Defaults to the API host plus a trailing slash, which depends on initHost having run;
        // the base API uses the same value.
        appConfig.mBaseUrl = System.getProperty("butler.statisticsHost", Api.HOST + "/");
        appConfig.mBaseApi = appConfig.mBaseUrl;
        // 分享
        Share.getInstance().init(new ShareConfig(this, "YOUR_QQ_APP_ID", "YOUR_WX_APP_ID", "YOUR_WEIBO_APP_KEY"));
        // 摇一摇反馈
        Shaky.with(this, new AppShakeDelegate());
    }

    /**
     * 后台地址来自设置（系统属性 butler.host 等），默认指向本机
     */
    private void initHost() {
        Api.BUILD_TYPE = System.getProperty("butler.buildType", "offline");
        // When no property is given, the host defaults to a local address. The image, wap and
        // shundou hosts then fall back to HOST.
        Api.HOST = System.getProperty("butler.host", "http://127.0.0.1:8089");
        Api.IMAGE_HOST = System.getProperty("butler.imageHost", Api.HOST);
        Api.WAPS_HOST = System.getProperty("butler.wapHost", Api.HOST);
        Api.SHUNDOU_WAP_URL = System.getProperty("butler.shundouWapUrl", Api.HOST);
    }
}
