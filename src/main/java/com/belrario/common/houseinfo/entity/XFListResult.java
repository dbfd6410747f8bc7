/*
 * Response wrapper for a page of new-home listings: data.xfs carries the XFEntity items together
 * with the page number, page size, total pages and total records.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房列表
 */
public class XFListResult extends Result {
    public XF data;

    public static class XF {
        public XFS xfs;
    }

    public static class XFS {
        public List<XFEntity> data = new ArrayList<>();
        public int pageNo;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
    }

}
