/*
 * Result subclass whose data field is one DealProgressAllBean, not a list.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.deal.entity.DealProgressAllBean;

/**
 * 我的订单（卖出+租出）
 */
public class OrderProgressEvent extends Result {

    public DealProgressAllBean data;

}
