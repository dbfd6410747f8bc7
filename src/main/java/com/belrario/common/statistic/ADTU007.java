package com.belrario.common.statistic;

/**
 * Described:
 * 指定分类行为
 */
public class ADTU007 {
    /**
     * Both fields are ints, so an unset type reads as 0.
     */
    public int type;//指定分类行为
    public int houseType;//房源类型
}
