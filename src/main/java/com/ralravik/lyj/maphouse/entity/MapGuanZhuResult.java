/*
 * Extends Result with a data payload holding an int deep and two MapGuanZhuEntity lists, firstData
 * and secondData.
 */
package com.ralravik.lyj.maphouse.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class MapGuanZhuResult extends Result{

    public DataBean data;

    public static class DataBean {

        public int deep;
        public List<MapGuanZhuEntity> firstData;
        public List<MapGuanZhuEntity> secondData;

    }
}
