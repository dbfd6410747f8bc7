package com.belrario.common.statistic;

/**
 * Described:
 * 添加收藏方式
 */
public class AFYH002 {
    /**
     * An unassigned type reads as 0, not null.
     */
    public int type;//添加收藏方式
}
