package com.belrario.common.statistic;

/**
 * Described:
 * 关键字查询
 */
public class ADTU005 {
    /**
     * keyword stays null until set; houseType defaults to 0.
     */
    public String keyword;//关键字值
    public int houseType;//房源类型
}
