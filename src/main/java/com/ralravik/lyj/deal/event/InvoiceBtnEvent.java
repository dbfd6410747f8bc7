/*
 * Response for the invoice apply button; its nested data object holds a single resultJSON string.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;

/**
 * 发票“申请”按钮Event
 *
 */

public class InvoiceBtnEvent extends Result {

    public DataList data;

    public static class DataList {
        public String resultJSON;
    }


}
