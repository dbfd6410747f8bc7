package com.belrario.common.statistic;

/**
 * Described: 订单创建
 */
public class AZZ0001 {
    /**
     * Same four fields as AZZ0002 to AZZ0004; all start null.
     */
    public String fhId;//房源fhId
    public String userId;//用户Id
    public String orderId; //订单id
    public String orderType; //订单类型
}
