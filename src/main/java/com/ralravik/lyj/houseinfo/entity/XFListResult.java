/*
 * Response model for a paged list of XFEntity found at data.xfs.data, where that innermost list
 * starts as an empty ArrayList.
 */
package com.ralravik.lyj.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class XFListResult extends Result {

    public XF data;

    public static class XF {
        public XFS xfs;
    }

    public static class XFS {
        public int totalRecord;
        public int pageSize;
        public int totalPage;
        public int pageNo;
        public List<XFEntity> data = new ArrayList<>();
    }
}
