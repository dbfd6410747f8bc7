/*
 * Paged house list response: data holds the entries and a pageNum that starts at 1 on a new
 * wrapper. Each entry keeps its own isBrowse flag.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class AIHouseListResult extends Result {

    public AIHouseListEntity data;

    public static class AIHouseListEntity extends AIBaseStateEntity{
        public List<AIHouseEntity> result = new ArrayList<>();
        public int pageNum = 1;
    }

    public static class AIHouseEntity {
        public long houseId;
        public int type;//1新2二手3租房
        public String imageUrl;
        public String title;
        public boolean starHouse;
        public String areaName;
        public String placeName;
        public double price;
        public float matchingRate;
        public int room;
        public int parlor;
        public String tags;
        public String comName;
        /**
         * unitPrice is a String while price is a double, so only price can be compared without
         * parsing.
         */
        public String unitPrice;
        public boolean isBrowse = false;
    }


}
