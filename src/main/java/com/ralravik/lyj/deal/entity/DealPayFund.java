/*
 * Plain holder for one fund's name, amounts and discount. The boxed Double fields stay null until
 * assigned.
 */
package com.ralravik.lyj.deal.entity;

public class DealPayFund {
    // 应付金额
    public Double payable;
    // 已付金额
    public Double prepaid;
    // 未付金额
    public Double unpaid;
    public String fundName;
    // 佣金折扣
    public Double discount;
}
