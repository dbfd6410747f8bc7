/*
 * Order list response: data wraps mapList, the list of OrderListBean rows returned.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.deal.entity.OrderListBean;

import java.util.List;

/**
 * 订单列表返回数据
 */
public class OrderListEvent extends Result{

    public DataBean data;

    public static class DataBean {
        public List<OrderListBean> mapList;
    }


}
