/*
 * Extends Result with two layers of wrapping: data.myHouses holds the MyHouseEntity list together
 * with page number, page size, total pages and total records.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class MyHouseListResult extends Result {

    public MyHouse data;

    public static class MyHouse{
        public MyHouseList myHouses;
    }

    public static class MyHouseList{
        public List<MyHouseEntity> data;
        public int pageNo;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
    }
}
