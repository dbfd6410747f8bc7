/*
 * Response model for a paged list of MyHouseEntity items, with the list and its paging counters
 * nested two levels down under data.myHouses.
 */
package com.ralravik.lyj.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class MyHouseListResult extends Result {

    public MyHouse data;

    public static class MyHouse {
        public MyHouseList myHouses;
    }

    public static class MyHouseList {
        public int totalRecord;
        public int pageNo;
        public int pageSize;
        public int totalPage;
        public List<MyHouseEntity> data;
    }
}
