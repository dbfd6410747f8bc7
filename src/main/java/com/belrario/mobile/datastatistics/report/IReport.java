/*
 * Implementations hand over one report as an address string plus a key-value parameter map.
 */
package com.belrario.mobile.datastatistics.report;

import java.util.Map;

/**
 * 一条待上报的数据：上报地址（含参数）和参数
 */
public interface IReport {

    String getUrInfo();

    Map<String, String> getParams();
}
