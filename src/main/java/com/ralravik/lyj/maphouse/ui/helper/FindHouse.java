/*
 * Contract for one house-type finder: init binds it to the map activity and event, then find and
 * markerClick drive requests, and stop and cleanRequestParams tear down or reset them.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import com.baidu.mapapi.map.Marker;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;

public interface FindHouse {


    HouseSourceType getHouseType();

    void find(FilterHouseEvent mEvent, boolean isClear, int searchType);

    void stop();


    void init(MapMainActivity mActivity, FilterHouseEvent mEvent);

    void markerClick(Marker marker);

    void cleanRequestParams();
}
