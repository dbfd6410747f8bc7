/*
 * Result subclass whose payload is paged: data wraps schoolList, which carries paging counters and
 * the XXEntity items for one page.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.XXEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表
 */

public class XXResult extends Result {
    public SchoolListEntity data;

    public static class SchoolListEntity {
        public SchoolList schoolList;
    }

    public static class SchoolList {
        public int pageSize;
        public int pageNo;
        public int totalPage;
        public int totalRecord;
        /**
         * Starts as an empty list, so a freshly constructed SchoolList never has a null data list.
         */
        public List<XXEntity> data = new ArrayList<>();
    }
}
