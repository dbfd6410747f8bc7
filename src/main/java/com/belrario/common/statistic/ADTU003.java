package com.belrario.common.statistic;

/**
 * Described: 房源类型
 */
public class ADTU003 {
    /**
     * An unassigned houseType reads as 0, not null.
     */
    public int houseType;//房源类型
}
