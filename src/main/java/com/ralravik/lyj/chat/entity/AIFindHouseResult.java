/*
 * Response model for a house search: data wraps a type string and a list of house entries, with
 * getters and setters plus the inherited display flags. saleUnitPrice, salePrice and score are
 * boxed Doubles, so they stay null unless set. The primitive fields instead default to 0 or false.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class AIFindHouseResult extends Result {
    public AIHouseListEntity data;

    public static class AIHouseListEntity extends AIBaseStateEntity {
        public String type;
        public List<AIHouseEntity> houseInfoList = new ArrayList<>();

        public List<AIHouseEntity> getHouseInfoList() {
            return houseInfoList;
        }

        /**
         * Replaces the list reference itself, so passing null leaves houseInfoList null and later
         * getHouseInfoList callers must check for it.
         */
        public void setHouseInfoList(List<AIHouseEntity> houseInfoList) {
            this.houseInfoList = houseInfoList;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
    public static class AIHouseEntity {
        /**
         * areaName : 包头
         * areaCode : 150202
         * cityCode : 150200
         * cityName : 包头
         * comAlias : 昆都仑区
         * comId : 81036
         * comName : 华润橡树湾
         * houseId : 547055595
         * parlor : 2
         * placeCode : 15020002
         * placeName : 东河
         * room : 3
         * saleUnitPrice : 10000.0
         * starHouse : false
         * tags : 仅此一家|高层
         * title : 华润橡树湾三期 华润橡树湾 3室2厅 138平米
         * videoHouse : true
         * vrHouse : false
         * salePrice : 138.0
         */

        public String areaName;
        public String areaCode;
        public String cityCode;
        public String cityName;
        public String comAlias;
        public String comId;
        public String comName;
        public long houseId;
        public String imageUrl;
        public int parlor;
        public String placeCode;
        public String placeName;
        public int room;
        public Double saleUnitPrice;
        public boolean starHouse;
        public String tags;
        public String title;
        public boolean videoHouse;
        public boolean vrHouse;
        public Double salePrice;
        public Double score;
        /**
         * Declared here because AIHouseEntity does not extend AIBaseStateEntity and so has no
         * inherited isBrowse.
         */
        public boolean isBrowse = false;
    }

}
