package com.belrario.common.statistic;

/**
 * Described:
 * 房源类型筛选
 */
public class ADTU009 {
    /**
     * An unassigned houseType reads as 0, not null.
     */
    public int houseType;//房源类型
}
