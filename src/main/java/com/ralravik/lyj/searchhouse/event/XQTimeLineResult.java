/*
 * Response holder whose data keeps totalPage and total as ints beside an esfTimeLine list of
 * XQTimeLineEntity. Neither count is derived from the list.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.XQTimeLineEntity;

import java.util.List;

public class XQTimeLineResult extends Result {

    public DataBean data;

    public static class DataBean {

        public int totalPage;
        public   List<XQTimeLineEntity> esfTimeLine;
        public int total;
    }
}
