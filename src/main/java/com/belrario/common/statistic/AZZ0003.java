package com.belrario.common.statistic;

/**
 * Described: 订单取消
 */
public class AZZ0003 {
    /**
     * Same four fields as AZZ0001, AZZ0002 and AZZ0004; all start null.
     */
    public String fhId;//房源fhId
    public String userId;//用户Id
    public String orderId; //订单id
    public String orderType; //订单类型
}
