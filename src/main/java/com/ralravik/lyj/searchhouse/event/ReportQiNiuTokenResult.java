/*
 * Response holder whose data reuses the nested Token type of ReportQiNiuTokenBean.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.ReportQiNiuTokenBean;

public class ReportQiNiuTokenResult extends Result {
    public ReportQiNiuTokenBean.Token data;
}
