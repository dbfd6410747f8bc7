package com.garraro.android.butler.ui.home.event;

/**
 * Unset appType and shareType read 0, the first value in each note.
 */
public class HousePriceWebEvent {
    public String appId;//小程序id
    public int appType;//类型 0：正式 1：测试 2：预览
    public int shareType;//分享类型 0:只可分享小程序 1:可分享小程序及普通（非图文样式）二维码 2:可分享小程序及图文样式二维码
}
