/*
 * Statistics settings holder: the app identifier plus the base URLs used for event upload and for
 * analysis queries. The public fields are set directly by whoever starts the module.
 */
package com.belrario.mobile.datastatistics;

/**
 * 统计的应用配置：应用编号和上报地址（地址是设置项，由启动方赋值）
 */
public class AppConfig {

    /**
     * 应用编号，决定圈选指标的 indexModelId
     */
    public AppID mAppID = AppID.APP002;

    /**
     * 埋点上报地址（以 / 结尾，后接 2.gif、3.gif）
     */
    public String mBaseUrl = "http://data.example/";

    /**
     * 统计分析接口地址（以 / 结尾，后接 analysis/...）
     */
    public String mBaseApi = "http://data.example/";

    /**
     * Identifier values of the apps. The default above is APP002.
     */
    public enum AppID {
        APP001, APP002, APP003, APP004, APP005
    }
}
