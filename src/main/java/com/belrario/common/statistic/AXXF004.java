package com.belrario.common.statistic;

/**
 * Described: 描述点击时间类（查看电话对话筐点击事件以及拨打电话点击事件统计用）
 */
public class AXXF004 {
    public String fhId;//房源fhId
    public String describe;//点击事件类型描述
    /**
     * houseType is a String here, not an int.
     */
    public String houseType;//房源或小区
}
