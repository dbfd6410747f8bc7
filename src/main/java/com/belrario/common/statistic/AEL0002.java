package com.belrario.common.statistic;

/**
 * Described: 查看电话点击时间
 */
public class AEL0002 {
    /**
     * All four fields are Strings and stay null until assigned.
     */
    public String mobile; //手机号
    public String keyWord; //关键词（小区ID）
    public String comId; //图标ID
    public String userId; //用户Id
}
