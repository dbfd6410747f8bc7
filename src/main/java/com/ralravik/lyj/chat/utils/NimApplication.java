/*
 * Starts the NIM SDK during app startup, after the base application's own setup, but only once the
 * user has read the privacy policy.
 */
package com.ralravik.lyj.chat.utils;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * 描述：	 在Application#onCreate函数中初始化NIM SDK
 */

public class NimApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 用户已阅读隐私政策后才初始化NIM SDK
        try {
            // Exceptions and errors from the check or the SDK start are reported as statistics
            // events with their text, so startup continues.
            if (AppSettingUtil.isReadPolicy(getApplicationContext())) {
                NimSDKOptionConfig.initNimSdk();
            }
        } catch (Exception ic) {
            DSAgent.onEventNoInfo("A43183616", "NimSDKOptionConfig.initialize Exception : " + ic.toString());
        } catch (Error e) {
            DSAgent.onEventNoInfo("A43183616", "NimSDKOptionConfig.initialize Error : " + e.toString());
        }
    }
}
