package com.belrario.common.statistic;

/**
 * Described:
 * 房源类型 View
 */
public class ADTU004 {
    /**
     * An unassigned houseType reads as 0, not null.
     */
    public int houseType;//房源类型
}
