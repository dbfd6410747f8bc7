/*
 * Carries one page of CJEntity records under data.esfCjhqPageInfo, with page number, page size,
 * page count and record total beside the list.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.CJEntity;

import java.util.List;

/**
 * 楼盘详情-成交行情更多
 */

public class CjListResult extends Result {

    public DataBean data;

    public static class DataBean {

        public CjInfo esfCjhqPageInfo;

        /**
         * Sits beside the page rather than inside it, and is false when never set.
         */
        public boolean isLogin;

        public static class CjInfo {

            public List<CJEntity> data;

            public int pageNo;

            public int pageSize;

            public int totalPage;

            public int totalRecord;
        }
    }
}
