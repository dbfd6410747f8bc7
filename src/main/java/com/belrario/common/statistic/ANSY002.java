package com.belrario.common.statistic;

/**
 * Described: 楼盘点击时间统计
 */
public class ANSY002 {
    /**
     * An unset xinfangId reads 0, while an unset xinfangName stays null.
     */
    public int xinfangId;//楼盘id
    public String xinfangName;//楼盘名称
}
