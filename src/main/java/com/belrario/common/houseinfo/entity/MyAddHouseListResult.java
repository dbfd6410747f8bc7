/*
 * Extends Result with a data object wrapping a single list of MyAddHouseEntity items.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class MyAddHouseListResult extends Result {

    public MyHouseList data;

    public static class MyHouseList {
        public List<MyAddHouseEntity> houseInfoList;
    }
}
