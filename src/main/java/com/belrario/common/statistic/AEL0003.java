package com.belrario.common.statistic;

/**
 * Described：统计用户预约增值服务访问pv时间
 */
public class AEL0003 {
    /**
     * All four fields are Strings and stay null until assigned.
     */
    public String keyWord; //关键词（小区ID）
    public String comId; //图标ID
    public String mobile; //手机号
    public String userId; //用户Id
}
