package com.belrario.common.statistic;

/**
 * Described:
 * 房源类型 切换
 */
public class ADTU008 {
    /**
     * An unassigned houseType reads as 0, not null.
     */
    public int houseType;//房源类型
}
