package com.belrario.mobile.datastatistics.entity;

/**
 * 统计模块自身使用的事件编号
 */
public class EventID {

    /**
     * 首次激活
     */
    public static final String JH0001 = "JH0001";

    /**
     * 控件点击
     */
    public static final String CLICK = "CLICK";

    /**
     * 应用信息
     */
    public static final String APP_INFO = "APPINFO";
}
