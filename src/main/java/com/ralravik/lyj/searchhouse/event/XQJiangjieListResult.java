/*
 * Response holder that reaches a paged list through two levels, data.commentList. XQJiangJie holds
 * page number, size, totals and the XQJiangjieEntity list.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieEntity;

import java.util.List;

public class XQJiangjieListResult extends Result {
    public DataBean data;
    public static class DataBean {

        public XQJiangJie commentList;
        public static class XQJiangJie{
            public int totalRecord;
            public int totalPage;
            public int pageSize;
            public int pageNo;
            public List<XQJiangjieEntity> data;
        }
    }
}
