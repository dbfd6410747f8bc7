/*
 * Holds the detail of one contract as public fields: numbers and names, price and its unit,
 * display strings, payment totals, customer data, button flags and ids. The money totals are
 * Double objects, so each can be null and must be checked before unboxing or arithmetic. The Btn
 * booleans default to false and the int fields to 0.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so Java serialization computes one
 * from the class shape. Adding or removing a field makes older serialized forms unreadable.
 */
public class HtDetailInfo implements Serializable {

    /**
     * 合同编号
     */
    public String tradeNumber;
    /**
     * 楼盘名称
     */
    public String wymc;
    /**
     * 业务经纪人
     */
    public String workerName;
    /**
     * 合作公司
     */
    public String companyName;
    /**
     * 成交价
     */
    public String cjj;
    /**
     * 成交价单位
     */
    public String cjjDw;
    /**
     * 成交类型
     */
    public String cjlxStr;
    /**
     * 户型
     */
    public String hxStr;
    /**
     * 租赁合同期限
     */
    public String zlhtQx;
    /**
     * 当前阶段
     */
    public String dqywjd;
    /**
     * 应付款
     */
    public Double payable;
    /**
     * 已付款
     */
    public Double prepaid;
    /**
     * 未付款
     */
    public Double unpaid;
    /**
     * 优惠金额
     */
    public Double discount;
    /**
     * 客户手机号
     */
    public String cusPhone;
    /**
     * 客户身份证
     */
    public String cusIdCard;
    /**
     * 客户姓名
     */
    public String cusName;
    /**
     * 付款方类型
     */
    public int payerType;
    /**
     * 佣金未付金额
     */
    public Double unpaidYj;
    /**
     * 定金未付金额
     */
    public Double unpaidTgdj;
    /**
     * 服务费未付金额
     */
    public Double unpaidFwf;
    /**
     * 交付保证金未付金额
     */
    public Double unpaidJfbzj;
    /**
     * 后台返回按钮，付款佣金
     */
    public boolean zfyjBtn;
    /**
     * 后台返回按钮，支付定金
     */
    public boolean zfdjBtn;
    /**
     * 后台返回按钮，缴付保证金
     */
    public boolean jfbzjBtn;
    /**
     * 后台返回按钮，付款服务费
     */
    public boolean zffwfBtn;
    /**
     * 公司id
     */
    public String companyId;
    /**
     * 经纪人id
     */
    public String workerId;
    /**
     * 合同资料列表按钮
     */
    public boolean htzlListBtn;
    /**
     * 图片路径
     */
    public String picPath;

    /**
     * 单号类型（非常重要，零售和内购这里一定用对，所有发票抬头里的房产地址都靠这个）
     */
    public int projectType;
}
