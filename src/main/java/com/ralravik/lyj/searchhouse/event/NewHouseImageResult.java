/*
 * Response holder whose data groups an ArrayList of HouseImageEntity, a wnsbImage string, one
 * HouseVREntity and one HouseVideoEntity.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.HouseImageEntity;
import com.belrario.common.houseinfo.entity.HouseVREntity;
import com.belrario.common.houseinfo.entity.HouseVideoEntity;

import java.util.ArrayList;

public class NewHouseImageResult extends Result {

    public HouseInfo data;

    public static class HouseInfo{
        /**
         * The field is typed as ArrayList rather than List, so callers can use it where an
         * ArrayList is required without a cast.
         */
        public ArrayList<HouseImageEntity> houseImageList;
        public String wnsbImage;
        public HouseVREntity houseVr;
        public HouseVideoEntity houseVideo;
    }
}
