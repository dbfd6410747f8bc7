/*
 * Maps a paged order-list response: data.orderInfos carries the page size, page number, total page
 * and record counts, and that page's orders.
 */
package com.garraro.android.butler.ui.lookhouse.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class OrderInfoListResult extends Result {
    public OrderInfo data;

    public static class OrderInfo {
        public OrderInfos orderInfos;
    }

    public static class OrderInfos {
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public int pageNo;
        public List<OrderInfoEntity> data;
    }
}
