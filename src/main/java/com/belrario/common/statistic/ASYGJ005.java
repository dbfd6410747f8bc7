package com.belrario.common.statistic;

/**
 * Described: 保留事件
 */
public class ASYGJ005 {
}
