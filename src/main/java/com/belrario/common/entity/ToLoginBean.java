package com.belrario.common.entity;

/**
 * 功能描述:登录传递的参数
 */

public class ToLoginBean {
    /***
     *  点击事件入口标识参数
     *  （10 在售-新房 /11在售-二手房 /12在租停租-租房  /14学区-小区  /15产证-小区  /7 小区相关详情
     *  /40 小区-新房  /41 小区-二手房 /42 小区-租房）
     */
    public String source;
    /**
     * 要跳转的路径
     */
    public String backurl;
}
