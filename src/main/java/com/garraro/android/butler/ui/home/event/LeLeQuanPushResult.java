/*
 * Result payload that nests one push item, with a ticket type and a description, two levels down
 * under data.result.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.entity.Result;

public class LeLeQuanPushResult extends Result {
    public DataBean data;

    public static class DataBean {
        public LeLeQuanPushResult.LeLeQuanPushBean result;
    }

    public static class LeLeQuanPushBean {

        public int ticketType;
        public String desc;
    }
}
