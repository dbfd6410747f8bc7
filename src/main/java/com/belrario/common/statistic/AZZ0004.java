package com.belrario.common.statistic;

/**
 * Described: 订单退款
 */
public class AZZ0004 {
    /**
     * Same four fields as AZZ0001 to AZZ0003; all start null.
     */
    public String fhId;//房源fhId
    public String userId;//用户Id
    public String orderId; //订单id
    public String orderType; //订单类型
}
