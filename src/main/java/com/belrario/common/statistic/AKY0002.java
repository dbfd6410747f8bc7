package com.belrario.common.statistic;

/**
 * Described: 更多电话
 */
public class AKY0002 {
    /**
     * number is an int, so it reads 0 until set.
     */
    public int number;//更多电话中的点击电话拨打或者查看电话点击
    public String fhId;//房源fhId
}
