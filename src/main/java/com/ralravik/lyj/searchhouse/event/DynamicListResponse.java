/*
 * Carries one page of DynamicLpEntity records nested at data.pageInfo.data, with page number, page
 * size, page count and record total beside the list.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.DynamicLpEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class DynamicListResponse extends Result {

    public DataBean data;

    public static class DataBean {

        public PageInfoBean pageInfo;

        public static class PageInfoBean {

            public int pageNo;
            public int pageSize;
            public int totalPage;
            public int totalRecord;

            public List<DynamicLpEntity> data;
        }
    }
}
