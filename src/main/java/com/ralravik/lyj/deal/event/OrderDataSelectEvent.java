/*
 * Order selection response whose data holds DealDataSelectionBean rows; OnResultJSON is a
 * non-static inner class, so each instance belongs to an event instance.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.deal.entity.DealDataSelectionBean;

import java.util.ArrayList;

public class OrderDataSelectEvent extends Result {

    public OnResultJSON data;

    public class OnResultJSON{
        public ArrayList<DealDataSelectionBean> resultJSON;
    }

}
