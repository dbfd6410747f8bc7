/*
 * Carries a request from the price web page to native code. The type field selects the action from
 * the numbered constants, and the other public fields carry that action's inputs. CommonH5Activity
 * acts only on GO_TO_HOUSE, reading city, area, place and baseInfoId.
 */
package com.belrario.common.event;

/**
 * 行情H5界面跳转原生事件
 */
public class HousePriceWebViewEvent {

    /**
     * 跳转到分享界面
     */
    public static final int GO_TO_SHARE = 1;

    /**
     * 跳转到经纪人详情
     */
    public static final int GO_TO_AGENT = 2;

    /**
     * 跳转到房源列表
     */
    public static final int GO_TO_HOUSE = 3;

    /**
     * 设置小区地址
     */
    public static final int GO_TO_LOCATION = 4;

    /**
     * 修改标头
     */
    public static final int CHANGE_TITLE = 5;

    public String city;
    public String area;
    public String place;
    /**
     * Forwarded as the "comId" value of the house search when type is GO_TO_HOUSE.
     */
    public String baseInfoId;
    public int searchType;

    public int type;

    public String title;
    public String desc;
    public String icon;
    public String targetUrl;
    public String smsShortUrl;
    public String lat;
    public String lng;

    public String workerId;
    public String workerName;
    public String priceTitle;
}
