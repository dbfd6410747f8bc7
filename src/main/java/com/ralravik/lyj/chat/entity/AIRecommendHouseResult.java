/*
 * Paged recommended-house response with the same entry fields as AIHouseListResult but no
 * isBrowse. pageNum starts at 1 on a new wrapper.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class AIRecommendHouseResult extends Result {

    public AIHouseListEntity data;

    public static class AIHouseListEntity extends AIBaseStateEntity {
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
        /**
         * price is a double while unitPrice is a String, so only price compares without parsing.
         */
        public double price;
        public float matchingRate;
        public int room;
        public int parlor;
        public String tags;
        public String comName;   // 小区名
        public String unitPrice; // 单价
    }
}
