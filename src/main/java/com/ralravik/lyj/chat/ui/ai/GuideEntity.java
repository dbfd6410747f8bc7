/*
 * Serializable answer model for the chat guide, holding the city, price range, picked district
 * slots and tag lists that the guide views read and write through public fields. The constructor
 * creates every collection and the price object, so a new entity starts with empty collections and
 * an empty PriceInfo.
 */
package com.ralravik.lyj.chat.ui.ai;

import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.PlaceRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GuideEntity implements Serializable {

    public String cityCode;
    public PriceInfo price;
    /**
     * Keyed by slot position 0 to 2; TreeMap keeps iteration in slot order.
     */
    public TreeMap<Integer, DistrictInfo> districts;
    public List<TagInfo> roomTags;
    public List<TagInfo> likeTags;
    public List<NewDistrictInfo> districtSelected;

    public GuideEntity() {
        price = new PriceInfo();
        districts = new TreeMap<>();
        roomTags = new ArrayList<>();
        likeTags = new ArrayList<>();
        districtSelected = new ArrayList<>();
    }

    public static class TagInfo implements Serializable {
        public String name;
        public String code;

        public TagInfo() {
        }

        public TagInfo(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public static class PriceInfo implements Serializable {
        public float leftValue;
        public float rightValue;
        public String startPrice;
        public String endPrice;
        public String priceDesc;
    }

    /**
     * status holds one of the TYPE_ constants below; a null areaRecord means the slot has no pick.
     */
    public static class DistrictInfo implements Serializable {
        public int status;
        public int areaIndex;
        public int placeIndex;
        public AreaRecord areaRecord;
        public PlaceRecord placeRecord;
    }

    public static class NewDistrictInfo implements Serializable {
        public String areaCode;
        public String areaName;
        public String recordCode;
        public String recordName;
    }

    /**
     * Slot states are TYPE_DEFAULT for disabled, TYPE_ADD for a "+" that can be opened,
     * TYPE_CAN_SELECT for ready to pick, and TYPE_CAN_DELETE for filled.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_CAN_SELECT = 2;
    public static final int TYPE_CAN_DELETE = 3;
    public static final int TYPE_DEFAULT = 0;
}
