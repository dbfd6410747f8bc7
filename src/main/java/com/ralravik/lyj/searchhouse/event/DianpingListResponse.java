/*
 * Response envelope for a new-home project's review list: the shared Result type plus a data block
 * with the total page count and the reviews on the current page.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.entity.XFDianpingEntity;

import java.util.List;

/**
 * 新房楼盘点评列表
 */
public class DianpingListResponse extends Result {

    public DataBean data;

    public static class DataBean {
        /**
         * 总页数
         */
        public int pages;

        public List<XFDianpingEntity> list;
    }
}
