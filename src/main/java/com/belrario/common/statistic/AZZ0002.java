package com.belrario.common.statistic;

/**
 * Described: 订单支付
 */
public class AZZ0002 {
    /**
     * Same four fields as AZZ0001, AZZ0003 and AZZ0004; all start null.
     */
    public String fhId;//房源fhId
    public String userId;//用户Id
    public String orderId; //订单id
    public String orderType; //订单类型
}
