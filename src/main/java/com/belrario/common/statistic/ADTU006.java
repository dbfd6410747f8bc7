package com.belrario.common.statistic;

/**
 * Described:
 * 指定名称筛选
 */
public class ADTU006 {
    /**
     * name stays null until set; houseType defaults to 0.
     */
    public String name;//指定名称
    public int houseType;//房源类型
}
