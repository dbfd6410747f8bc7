/*
 * Static helpers that reset parts of a shared FilterHouseEvent in place; every holder of that
 * object sees the reset.
 */
package com.ralravik.lyj.maphouse.utils;

import com.belrario.common.entity.FilterHouseEvent;

/**
 * 地图找房筛选条件的处理
 */
public class ManageSearchEvent {

    /**
     * 用户移动、缩放地图后按地图当前位置找房：清除区域、板块、附近的选择和道路、小区搜索
     */
    public static void manageMove(FilterHouseEvent event) {
        event.setDistrictDataDefault();
        event.comId = "";
        event.mapSearchType = 0;
    }

    /**
     * 清除地铁线路、地铁站的选择
     */
    public static void manageSubwayMove(FilterHouseEvent event) {
        event.subWayId = "";
        event.subStationId = "";
        event.subStationIds = "";
        event.subwayName = "";
        event.subwayLinePosition = -1;
        event.subwayStationPosition = -1;
        event.stationList.clear();
        event.mStationInfoList.clear();
        // The district tab label is reset only while it reads subway, so a district or nearby
        // choice keeps its label.
        if ("地铁".equals(event.districtPositionName)) {
            event.districtPositionName = "区域";
            event.districtShowText = "";
        }
    }
}
