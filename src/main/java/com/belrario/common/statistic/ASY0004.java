package com.belrario.common.statistic;

/**
 * Described:
 * 链接事件
 */
public class ASY0004 {
    /**
     * All three fields stay null until assigned.
     */
    public String name; //标题
    public String id; //Id
    public String link; //链接
}
