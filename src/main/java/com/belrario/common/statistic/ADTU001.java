package com.belrario.common.statistic;

/**
 * Described:
 * 目标点击
 */
public class ADTU001 {
    /**
     * targetId stays null, and both int fields read 0, until assigned.
     */
    public String targetId;//目标ID
    public int targetType;//具体条目
    public int houseType;//房源类型
}
