package com.belrario.common.statistic;

/**
 * Described:
 * 指定名称和目标点击
 */
public class ADTU010 {
    /**
     * The String fields stay null, and the int fields read 0, until set.
     */
    public String name;//指定名称
    public String targetId;//目标ID
    public int targetType;//目标类型
    public int houseType;//房源类型
}
