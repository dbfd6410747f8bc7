/*
 * Extends Result with a data object carrying two separate lists, one of MyHouseEntity items and
 * one of MyAddHouseEntity items.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class MyHouseAndAddHouseListResult extends Result{

    public MyHouseList data;

    public static class MyHouseList {
        public List<MyHouseEntity> entrustList;
        public List<MyAddHouseEntity> houseInfoList;
    }
}
