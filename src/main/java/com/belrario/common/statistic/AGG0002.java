package com.belrario.common.statistic;

/**
 * Described: 微聊
 */
public class AGG0002 {
    /**
     * These fields have no defaults, unlike AGG0003, so they stay null.
     */
    public String fUid;//关注的用户id（目前只支持一个用户）
    public String fUName;//关注的用户名称（目前只支持一个用户）
    public String num;//通知号码
    public String wid;//经纪人工号
}
