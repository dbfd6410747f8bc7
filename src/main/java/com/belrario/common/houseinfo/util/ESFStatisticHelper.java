/*
 * Sends view statistics for list items on one kind of page, through a single shared instance. A
 * caller picks the page kind once with init, then calls statistic for each item shown. The kind
 * sets the page and area ids on one reused event object, which is filled from the entity, its
 * position and the filter, turned into JSON and sent through StatisticUtil. Each entity is sent at
 * most once, because its isBrowse flag is set after sending.
 */
package com.belrario.common.houseinfo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;

import java.util.HashMap;
import java.util.Map;

public class ESFStatisticHelper {
    /**
     * Page kind set by init. Every caller shares the single instance, so the last init wins. It is
     * zero before any init, which matches no case.
     */
    private int mESFStatisticType;

    /**
     * Event sent under the code ABG0001 on the main path, created by the first statistic call.
     */
    private ABG0001 pageStatisticEvent;


    private static final ESFStatisticHelper ourInstance = new ESFStatisticHelper();

    public static ESFStatisticHelper getInstance() {
        return ourInstance;
    }

    private ESFStatisticHelper() {
    }

    /**
     * Should run before statistic so the switch finds a case. A value outside 1 to 11 leaves the
     * page and area ids as last set, or null on the first event.
     */
    public void init(int esfStatisticType) {
        this.mESFStatisticType = esfStatisticType;
    }


    public void statistic(ESFEntity esfEntity, int mPosition,
                          FilterHouseEvent filterHouseEvent, String searchParams) {
        // Built once and reused by every later call. cityId is read again on each call, so a city
        // switch shows in the next event; fields set for one type stay until a later call
        // overwrites them.
        if (pageStatisticEvent == null) {
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.content.typeId = "3";
            pageStatisticEvent.location = new ABG0001.Location();
        }
        pageStatisticEvent.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());

        // Each case except default sets pageId and areaId. The switch runs even for an entity that
        // was already sent, so the ids change while nothing is sent.
        switch (mESFStatisticType) {
            case 1:
                pageStatisticEvent.pageId = "310000";
                pageStatisticEvent.location.areaId = "3002";
                break;
            case 2:
                pageStatisticEvent.pageId = "310001";
                pageStatisticEvent.location.areaId = "3004";
                break;
            case 3:
                pageStatisticEvent.pageId = "340001";
                pageStatisticEvent.location.areaId = "3013";
                break;
            case 4:
                pageStatisticEvent.pageId = "390001";
                pageStatisticEvent.location.areaId = "3031";
                break;
            case 5:
                pageStatisticEvent.pageId = "390002";
                pageStatisticEvent.location.areaId = "3032";
                break;


            case 6:
                pageStatisticEvent.pageId = "300000";
                pageStatisticEvent.location.areaId = "3001";
                break;
            case 7:
                pageStatisticEvent.pageId = "310002";
                pageStatisticEvent.location.areaId = "3016";
                break;

            case 8:
                pageStatisticEvent.pageId = "310003";
                pageStatisticEvent.location.areaId = "3021";
                break;

            case 9:
                pageStatisticEvent.pageId = "390003";
                pageStatisticEvent.location.areaId = "3033";
                break;

            case 10:
                //二手房频道页对应的统计
                pageStatisticEvent.pageId = "310000";
                pageStatisticEvent.location.areaId = "3002";
                pageStatisticEvent.description = "二手房频道页";
                // Falls back to c-strategy when the entity or its key is missing. Case 11 never
                // sets uniqueKey, so it keeps whatever case 10 last wrote.
                pageStatisticEvent.content.uniqueKey = esfEntity == null || TextUtils.isEmpty(esfEntity.uniqueKey) ? "c-strategy" : esfEntity.uniqueKey;
                break;
            case 11:
                //二手房搜索结果页对应的统计
                pageStatisticEvent.pageId = "310000";
                pageStatisticEvent.location.areaId = "3002";
                pageStatisticEvent.description = "二手房搜索结果页";
                break;
            default:
                break;
        }

        // Skips null entities and ones already sent, so each entity object is sent once. The flag
        // lives on the entity, so a new entity for the same house is sent again.
        if (esfEntity != null && !esfEntity.isBrowse) {
            //猜你喜欢、附近推荐的统计
            if (esfEntity.flagType == 0x1234) {
                Map<String, String> map = new HashMap<>();
                map.put("fhId", "" + esfEntity.houseId);
                map.put("positionId", "" + mPosition);
                map.put("houseType", "二手房");
                map.put("type", "猜你喜欢");
                StatisticUtil.onSpecialEvent("A05655296", JSON.toJSONString(map));
                esfEntity.isBrowse = true;
                return;
            } else if (esfEntity.flagType == 0x1235) {
                Map<String, String> map = new HashMap<>();
                map.put("fhId", "" + esfEntity.houseId);
                map.put("positionId", "" + mPosition);
                map.put("houseType", "二手房");
                map.put("type", "附近推荐");
                StatisticUtil.onSpecialEvent("A05655296", JSON.toJSONString(map));
                esfEntity.isBrowse = true;
                return;
            }

            pageStatisticEvent.content.typeValue = String.valueOf(esfEntity.houseId);
            // A zero or negative tgId is written as "0", as is an empty tgLocationId below, so
            // these fields never keep a value from an earlier item.
            if (esfEntity.tgId > 0) {
                pageStatisticEvent.content.adId = String.valueOf(esfEntity.tgId);
            } else {
                pageStatisticEvent.content.adId = "0";
            }
            pageStatisticEvent.content.adType = String.valueOf(esfEntity.tgType);

            if (!TextUtils.isEmpty(esfEntity.tgLocationId)) {
                pageStatisticEvent.content.tgLocationId = esfEntity.tgLocationId;
            } else {
                pageStatisticEvent.content.tgLocationId = "0";
            }

            // Without a filter, every filter field and searchParams become empty. With one, empty
            // price, room and comId become empty strings, while areaCode, placeCode and
            // searchParams are copied as given.
            if (filterHouseEvent != null) {
                pageStatisticEvent.content.areaCode = filterHouseEvent.areaCode;
                pageStatisticEvent.content.placeCode = filterHouseEvent.placeCode;
                pageStatisticEvent.content.price = TextUtils.isEmpty(filterHouseEvent.priceShowText) ? "" : filterHouseEvent.priceShowText;
                pageStatisticEvent.content.room = TextUtils.isEmpty(filterHouseEvent.roomsOr) ? "" : filterHouseEvent.roomsOr;
                pageStatisticEvent.content.comId = TextUtils.isEmpty(filterHouseEvent.comId) ? "" : filterHouseEvent.comId;
                pageStatisticEvent.content.searchParams = searchParams;
            } else {
                pageStatisticEvent.content.areaCode = "";
                pageStatisticEvent.content.placeCode = "";
                pageStatisticEvent.content.price = "";
                pageStatisticEvent.content.room = "";
                pageStatisticEvent.content.comId = "";
                pageStatisticEvent.content.searchParams = "";
            }

            // The JSON is built after all fields are set for this item, and isBrowse is set only
            // after sending.
            pageStatisticEvent.location.positionId = String.valueOf(mPosition);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
            esfEntity.isBrowse = true;
        }
    }
}
