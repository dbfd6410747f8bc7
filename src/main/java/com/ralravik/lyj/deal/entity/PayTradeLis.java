package com.ralravik.lyj.deal.entity;

/**
 * Public fields with no accessors; status and payMode use the listed codes.
 */
public class PayTradeLis {
    public String pjId; //账单id
    public String amount; //收款金额
    public int status; //账户状态 0 创建 1启用 2停用 3销户
    public long payDate; //付款时间
    public int payMode; //支付方式 0 未知 1 网银在线 2 银联支付 3 银企直连 4 提现 5 线下支付
    public boolean openEleReceipt; // 是否开启电子回执单 true 开启； false 不开启
    public String eleViewUrl;
}
