package com.belrario.common.statistic;

/**
 * Described: 提交咨询时间
 */
public class AEL0001 {
    /**
     * All four fields are Strings and stay null until assigned.
     */
    public String keyWord; //关键词（小区ID）
    public String comId; //图标ID
    public String mobile; //手机号
    public String userId; //用户Id
}
