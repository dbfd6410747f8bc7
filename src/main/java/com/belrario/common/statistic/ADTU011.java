package com.belrario.common.statistic;

/**
 * Described:
 * 来源
 */
public class ADTU011 {
    /**
     * An unassigned source reads as 0, not null.
     */
    public int source;//来源
}
