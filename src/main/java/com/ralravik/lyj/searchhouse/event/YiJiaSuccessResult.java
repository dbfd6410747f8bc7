/*
 * Result subclass whose data carries a single integer businessId.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class YiJiaSuccessResult extends Result {

    public DataBean data;

    public static class DataBean {
        public int businessId; // 出价ID
    }
}
