/*
 * Invoice basic info response; the nested data object holds two strings, resultJSON and data.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;

/**
 * 发票基本信息事件
 *
 */

public class InvoiceBasicInfoEvent extends Result {

    public DataList data;

    public static class DataList {
        public String resultJSON;
        public String data;

    }


}
