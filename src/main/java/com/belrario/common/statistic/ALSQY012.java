package com.belrario.common.statistic;

/**
 * Described: 发现经纪人电话拨打
 */
public class ALSQY012 {
    /**
     * Kept as text, so leading zeros in the ID are kept.
     */
    public String workerId;//经纪人ID（4位）
}
