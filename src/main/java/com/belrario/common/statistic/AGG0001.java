package com.belrario.common.statistic;

/**
 * Described: 通话记录查看电话盒电话 时间统计
 */
public class AGG0001 {
    public String mainNumber; //港务主号
    public String extNumber; //内部分机号
    /**
     * Codes are kept as text, for example "1" or "17", not ints.
     */
    public String type;//类型（1:查看电话  2:拨打电话）
    public String houseType;//房源类型（5新房 17小区）
    public String did;//房源fhId 或小区Id
    public String wid;//经纪人工号
    public String num;//通知号码
    public String userId; //用户Id
}
