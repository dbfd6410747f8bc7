package com.belrario.common.statistic;

/**
 * Described: 打电话来源
 */
public class ASS0001 {
    public String lpId;//楼盘id
    /**
     * The codes 0, 1 and 2 are kept as strings.
     */
    public String type;//置业顾问和经纪人标识  咨询楼盘需要 0楼盘，1置业，2经纪人
    public String source;//来源
}
