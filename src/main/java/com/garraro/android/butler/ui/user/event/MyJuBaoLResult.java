/*
 * Report list response whose items sit three levels deep, at data.reportList.list; each level is
 * null until assigned, so each must be checked.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.JuBaoItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 我的举报列表 (/stewardnew/report/queryReportActualList)
 */
public class MyJuBaoLResult extends Result {

    public JuBaoData data;

    public static class JuBaoData {
        public ReportList reportList;
    }

    public static class ReportList {
        public List<JuBaoItemEntity> list;
    }
}
