/*
 * Same nesting as XFListResult, but the paging fields are named total and pages, and the items sit
 * in data.xfs.list, which starts empty.
 */
package com.ralravik.lyj.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class XFNewListResult extends Result {

    public XF data;

    public static class XF {
        public XFS xfs;
    }

    public static class XFS {
        public int total;
        public int pageSize;
        public int pages;
        public int pageNo;
        public List<XFEntity> list = new ArrayList<>();
    }
}
