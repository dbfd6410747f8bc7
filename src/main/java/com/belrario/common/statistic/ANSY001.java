package com.belrario.common.statistic;

/**
 * Described:
 * 标题事件
 */
public class ANSY001 {
    /**
     * title stays null until assigned.
     */
    public String title; //标题
}
