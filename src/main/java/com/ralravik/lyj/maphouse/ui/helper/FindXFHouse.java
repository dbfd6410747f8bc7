/*
 * Builds and sends map searches for the YSL house type. It turns the shared filter event into
 * request parameters, asks one endpoint for map clusters, and places the returned markers at the
 * first or third level. find copies the filter into mParams through getXFParams and then calls
 * getData. Marker taps either call getData or open showHouseList, depending on the selected subway
 * line or station and the current level. mParams and mEvent are inherited and persist between
 * calls, so each step removes the keys it does not want instead of starting from an empty map, and
 * mEvent.mapSearchType is set back to 0 once a result or error is handled.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.houseinfo.entity.DistrictMapResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;
import com.ralravik.lyj.maphouse.utils.MapUtil;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;

import java.util.HashMap;

import okhttp3.Call;

public class FindXFHouse extends BaseFindHouse {

    @Override
    public void init(MapMainActivity activity, FilterHouseEvent event) {
        super.init(activity, event);
    }

    @Override
    public HouseSourceType getHouseType() {
        // Toasts, the third-level marker set and the home-search house list in this class take
        // their type from here, while the first-level markers and the tap-opened house list pass
        // YSL directly.
        return HouseSourceType.YSL;
    }

    @Override
    public void find(FilterHouseEvent event, boolean isHand, int searchType) {
        // The base call runs before the parameters are rebuilt, so getXFParams reads mEvent as the
        // base call leaves it.
        super.find(event, isHand, searchType);
        // Without an activity nothing is requested. Otherwise the search uses the activity's
        // current level and no marker.
        if (mActivity != null) {
            getXFParams();
            getData(mActivity.mCurrentLevelType, null, searchType);
        }
    }

    @Override
    public void markerClick(Marker marker) {
        // A positive mapSearchType marks a search started from the home page. Tapping any marker
        // ends that mode and clears comId, so later runs of getXFParams no longer send it as id.
        if (mEvent.mapSearchType > 0) { //来自首页按钮
            mEvent.comId = "";
            mEvent.mapSearchType = 0;
        }
        DistrictMapEntity districtMapEntity = MapUtil.getDistrictMapEntity(marker);

        //埋点
        if (districtMapEntity != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            // Statistics report the areaCode for entities of type 1 and the targetId, as text
            // under comId, for every other type. A null entity sends nothing.
            if (districtMapEntity.type == 1) {
                hashMap.put("areaCode", districtMapEntity.areaCode);
                StatisticUtil.onSpecialEvent("A04751616", hashMap);
            } else {
                hashMap.put("comId", districtMapEntity.targetId + "");
                StatisticUtil.onSpecialEvent("A60381440", hashMap);

            }
        }

        //地铁
        if (!TextUtils.isEmpty(mEvent.subWayId) && TextUtils.isEmpty(mEvent.subStationId)) { //如果是地铁（地铁相关的三级）
            // With a line selected but no station, every tap asks for the third level with this
            // marker as SEARCH_CLICK. getData then reads the marker's entity, and a type 4 entity
            // becomes the selected station.
            getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK);
        } else if (!TextUtils.isEmpty(mEvent.subWayId) && !TextUtils.isEmpty(mEvent.subStationId)) { //如果是地铁（地铁相关的三级）
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                return;
            }
            // Both values default to 0 when the extras lack them, so such a marker falls to the
            // else branch below.
            int overlayType = bundle.getInt("overlayType", 0);
            int levelType = bundle.getInt("levelType", 0);
            // A third-level marker with overlay type 1 opens its house list instead of sending a
            // new request.
            if (overlayType == 1 && levelType == LevelType.THIRD_LEVEL) {
                showHouseList(MapUtil.getDistrictMapEntity(marker), HouseSourceType.YSL);
            } else {
                if (districtMapEntity != null) {
                    // Tapping the station that is already selected does nothing. The comparison is
                    // textual, so targetId 12 matches subStationId "12" and the method returns
                    // before the base markerClick runs.
                    if (String.valueOf(districtMapEntity.targetId).equals(mEvent.subStationId)) {
                        return;
                    }
                    getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK);
                }
            }
        } else {
            // With no subway selection, the reaction depends on the level the activity is
            // currently showing.
            int mCurrentLevelType = mActivity.mCurrentLevelType;
            switch (mCurrentLevelType) {
                case LevelType.FIRST_LEVEL://一级
                    DistrictMapEntity districtMapEntityNew = MapUtil.getDistrictMapEntity(marker);
                    try {
                        // The tapped first-level marker is redrawn with the last argument true
                        // before the request. Any failure while building the view is swallowed, so
                        // the request on the next step still goes out.
                        View view = MapUtil.getFirstMarkerView(mContext, districtMapEntityNew, mActivity.mCurrentHouseType, true);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                        marker.setIcon(bitmapDescriptor);
                    } catch (Exception e) {
                    }
                    getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK);
                    break;
                case LevelType.SECOND_LEVEL://二级
                // At the second and third levels, only overlay type 1 third-level markers react,
                // by opening their house list. Other taps send no request here.
                case LevelType.THIRD_LEVEL://三级
                    Bundle bundle = marker.getExtraInfo();
                    if (bundle == null) {
                        return;
                    }
                    int overlayType = bundle.getInt("overlayType", 0);
                    int levelType = bundle.getInt("levelType", 0);
                    if (overlayType == 1 && levelType == LevelType.THIRD_LEVEL) {
                        showHouseList(MapUtil.getDistrictMapEntity(marker), HouseSourceType.YSL);
                    }
                    break;
            }
        }
        // The base handler runs last on every path except the early returns for a missing bundle
        // or a re-tapped station.
        super.markerClick(marker);
    }

    /**
     * Each filter field puts its key when it has a value and removes it otherwise, because mParams
     * keeps the keys of earlier searches. The exceptions are sort, which is always put, and
     * proTypes and features, which are each written by two fields, so the later block decides.
     */
    private void getXFParams() {
        mParams.put("sort", mEvent.sort + "");
        if(!TextUtils.isEmpty(mEvent.comId)){
            mParams.put("id",mEvent.comId);
        }else{
            mParams.remove("id");
        }

        // Price tags containing "@" take precedence over the numeric range. A tag string without
        // "@" is dropped and the range is checked instead. For example, priceStart 0 and priceEnd
        // 300 send minAvgPrice "0.0" and maxAvgPrice "300.0", while both at zero send no price
        // filter.
        if(!TextUtils.isEmpty(mEvent.priceTags)&&mEvent.priceTags.contains("@")){
            mParams.put("priceTags",mEvent.priceTags);
            mParams.remove("minAvgPrice");
            mParams.remove("maxAvgPrice");
        } else if (mEvent.priceStart == 0 && mEvent.priceEnd == 0) {
            mParams.remove("minAvgPrice");
            mParams.remove("maxAvgPrice");
            mParams.remove("priceTags");
        } else {
            mParams.put("minAvgPrice", Double.toString(mEvent.priceStart));
            mParams.put("maxAvgPrice", Double.toString(mEvent.priceEnd));
            mParams.remove("priceTags");
        }

        if(!TextUtils.isEmpty(mEvent.roomsOr)){
            mParams.put("roomMore",mEvent.roomsOr);
        }else{
            mParams.remove("roomMore");
        }

        //楼盘区别
        if(!TextUtils.isEmpty(mEvent.propertyOrNew)){
            mParams.put("proTypes",mEvent.propertyOrNew);
        }else{
            mParams.remove("proTypes");
        }

        //特色
        if(!TextUtils.isEmpty(mEvent.tagsAnd)){
            // This is the first writer of features. The "more" block below replaces the value
            // whenever mEvent.features is non-empty.
            mParams.put("features",mEvent.tagsAnd);
        }else{
            mParams.remove("features");
        }

        //优质房源
        if(!TextUtils.isEmpty(mEvent.haopan)){
            mParams.put("source",mEvent.haopan);
        }else{
            mParams.remove("source");
        }
        //房源类型
        if(!TextUtils.isEmpty(mEvent.proTypes)){
            // This block runs after the propertyOrNew block and writes the same "proTypes" key. A
            // non-empty proTypes replaces that value, and an empty one removes the key only when
            // propertyOrNew is empty too.
            mParams.put("proTypes",mEvent.proTypes);
        }else if(TextUtils.isEmpty(mEvent.propertyOrNew)){
            mParams.remove("proTypes");
        }
        //更多
        if(!TextUtils.isEmpty(mEvent.features)){
            // allPriceInterval is sent only while the "more" selection includes the low
            // down-payment option. Otherwise the key is removed.
            if(mEvent.features.contains("低首付")){
                mParams.put("allPriceInterval", CommonUtils.getStrDiShouFu());//低首付的档数
            }else{
                mParams.remove("allPriceInterval");
            }
            // The selected names are sent as "@"-joined ids, replacing any tagsAnd value. A
            // selection that matches no names still puts an empty string.
            mParams.put("features", getTagValueByName(mEvent.features));
        }else{
            // With no "more" selection, features is removed only when tagsAnd is also empty, so a
            // value written from tagsAnd survives.
            if(TextUtils.isEmpty(mEvent.tagsAnd)){
                mParams.remove("features");
            }
            mParams.remove("allPriceInterval");
        }
        if(!TextUtils.isEmpty(mEvent.areaBuildMore)){
            mParams.put("areaBuildMore",mEvent.areaBuildMore);
        }else{
            mParams.remove("areaBuildMore");
        }
        // Zero or negative saleStatus and openIndex mean no filter, so their keys are removed.
        if(mEvent.saleStatus<=0){
            mParams.remove("saleStatus");
        }else{
            mParams.put("saleStatus",mEvent.saleStatus+"");
        }
        if(mEvent.openIndex<=0){
            mParams.remove("openIndex");
        }else{
            mParams.put("openIndex",mEvent.openIndex+"");
        }


    }



    public void getData(final int levelType, final Marker marker, final int searchType) {
        // When offline, only a toast is shown. Nothing is scheduled and mEvent is left unchanged,
        // including mapSearchType.
        if (!NetWorkUtil.isNetWorkConnected(mContext)) {
            CommonUtils.toast(mContext, "网络不给力", 2);
            return;
        }

        long delayMs;
        // Home-page searches and any non-move search wait 500 ms for a click and 600 ms otherwise.
        // Map moves wait 10 ms. For example, SEARCH_MOVE with mapSearchType 0 waits 10 ms, but
        // with mapSearchType 3 it waits 600 ms.
        if (mEvent.mapSearchType > 0 || searchType != SearchType.SEARCH_MOVE){ //来自首页按钮的搜索
            if(searchType == SearchType.SEARCH_CLICK){
                delayMs = 500;
            }else{
                delayMs = 600;
            }

        }else{
            delayMs = 10;
        }
        // new Handler() binds to the calling thread's Looper, so getData must be called from a
        // thread that has one. Nothing here cancels earlier posted runnables, so several requests
        // can be pending, and each response redraws the map as it arrives.
        Handler handler = new Handler();
        //延时
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //如果是添加点过来的网络请求
                DistrictMapEntity villageMap = MapUtil.getDistrictMapEntity(marker);
                // The marker is null when the call comes from find. villageMap is read only in the
                // SEARCH_CLICK branch, behind a null check.
                switch (levelType) {
                    case LevelType.FIRST_LEVEL://一级
                        // Home-page searches of any type other than 3 go to the subway line at
                        // level 4 and draw it. This path leaves the other location keys as they
                        // already are in mParams.
                        if (mEvent.mapSearchType > 0 && mEvent.mapSearchType != 3) {
                            mParams.put("subwayLineId", mEvent.subWayId);
                            mParams.put("level", String.valueOf(4));
                            searchSubwayLine(MapUtil.getSubwayByID(mEvent.subWayId));
                        } else {
                            // Otherwise a selected line still gives level 4 with the line drawn.
                            // Without a line the level is 1 and the line key is dropped.
                            if(!TextUtils.isEmpty(mEvent.subWayId)){
                                mParams.put("subwayLineId", mEvent.subWayId);
                                mParams.put("level", String.valueOf(4));
                                searchSubwayLine(MapUtil.getSubwayByID(mEvent.subWayId));
                            }else{
                                mParams.put("level", String.valueOf(1));
                                mParams.remove("subwayLineId");
                            }

                            mParams.remove("subwayStationId");
                            mParams.remove("areaCode");
                            mParams.remove("placeCode");
                            mParams.remove("comId");
                        }
                        // If reading the map bounds throws, the exception is ignored and the four
                        // bound keys keep whatever values the previous search stored.
                        try {
                            LatLngBounds bounds = mActivity.mBaiduMap.getMapStatus().bound;
                            mParams.put("leftTopLatitude", "" + bounds.northeast.latitude);
                            mParams.put("leftTopLongitude", "" + bounds.northeast.longitude);
                            mParams.put("rightBottomLatitude", "" + bounds.southwest.latitude);
                            mParams.put("rightBottomLongitude", "" + bounds.southwest.longitude);
                        } catch (Exception e) {
                        }
                        // Both levels use the same endpoint. They differ only by the level value
                        // and the location keys set above.
                        Util.request("/stewardnew/xf/queryXfMapHouseByES", mParams, new CommonResultCallback<DistrictMapResult>(DistrictMapResult.class) {
                            @Override
                            public void onResult(DistrictMapResult response) {
                                // A result that arrives after the screen closes is ignored without
                                // resetting mapSearchType.
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }
                                DistrictMapResult.CommonDistrictMap data = response.data;
                                // A missing data block clears the first-level markers and reports
                                // no results instead of drawing anything.
                                if (data == null) {
                                    MapUtil.firstLevelRemoveOtherMarkers(mActivity.mBaiduMap);
                                    CommonUtils.toast(mContext, "暂未搜索到数据", 2);
                                    mEvent.mapSearchType = 0;
                                    return;
                                }
                                // Type 3 home searches relocate to the current map centre at level
                                // 1. Filter searches that ask to be located relocate to the stored
                                // current city, when one exists.
                                if (mEvent.mapSearchType == 3) { //从首页过来
                                    //全城，地图中心点
                                    LatLng latLng = MapUtil.getCenterPointLocation(mContext, mActivity.mBaiduMap);
                                    locateLevel(latLng.latitude, latLng.longitude, 1);
                                } else if (searchType == SearchType.SEARCH_FILTER && mEvent.isNeedToLoacted) { //页面初始化、或者完成按钮的搜索
                                    CitySelectionRecord currentCity = AppSettingUtil.getCurrentCity();
                                    if (currentCity != null) {
                                        locateLevel(currentCity.getLat(), currentCity.getLng(), 1);
                                    }
                                }
                                //吐丝
                                if (searchType != SearchType.SEARCH_MOVE) {
                                    // The total-count tip is shown for every search except map
                                    // moves.
                                    MapUtil.toast(mActivity.mTvTipToast, data.total, getHouseType());
                                }
                                // Old first-level markers are removed just before the new set is
                                // added, so the map shows only this response.
                                MapUtil.firstLevelRemoveOtherMarkers(mActivity.mBaiduMap);
                                setFirstLevelMarkers(data, HouseSourceType.YSL);
                                mEvent.mapSearchType = 0;
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                if (mActivity == null || mContext == null) {
                                    return;
                                }
                                MapUtil.firstLevelRemoveOtherMarkers(mActivity.mBaiduMap);
                                CommonUtils.toast(mContext, "暂未搜索到数据", 2);
                                mEvent.mapSearchType = 0;
                            }
                        });
                        break;
                    case LevelType.SECOND_LEVEL://二级
                    case LevelType.THIRD_LEVEL://三级
                        // Only home-page types 4 (station) and 6 (community) set location keys
                        // here. Other positive types keep the keys from earlier searches.
                        if (mEvent.mapSearchType > 0) { //来自首页
                            if (mEvent.mapSearchType == 4) { //地铁
                                mParams.put("subwayLineId", mEvent.subWayId);
                                mParams.put("subwayStationId", mEvent.subStationId);
                                mParams.remove("areaCode");
                                mParams.remove("placeCode");
                                mParams.remove("id");
                                mParams.put("level", String.valueOf(4));
                            } else if (mEvent.mapSearchType == 6) { //小区
                                mParams.put("id", mEvent.comId);
                                mParams.remove("areaCode");
                                mParams.remove("placeCode");
                                mParams.remove("subwayLineId");
                                mParams.remove("subwayStationId");
                                mParams.put("level", String.valueOf(3));
                            }
                        } else {
                            switch (searchType) {
                                case SearchType.SEARCH_FILTER://搜索栏 || 完成点击
                                    // A selected station switches the filter search to level 4 by
                                    // line and station, dropping the area and community keys.
                                    if (!TextUtils.isEmpty(mEvent.subStationId)) {
                                        mParams.put("subwayLineId", mEvent.subWayId + "");
                                        mParams.put("subwayStationId", mEvent.subStationId + "");
                                        mParams.remove("areaCode");
                                        mParams.remove("placeCode");

                                        mParams.remove("id");
                                        mParams.put("level", String.valueOf(4));
                                    } else { // 普通地图找房
                                        if (!TextUtils.isEmpty(mEvent.areaCode)) {
                                            mParams.put("areaCode", mEvent.areaCode + "");
                                        } else {
                                            mParams.remove("areaCode");
                                        }
                                        if (!TextUtils.isEmpty(mEvent.placeCode)) {
                                            mParams.put("placeCode", mEvent.placeCode + "");
                                        } else {
                                            mParams.remove("placeCode");
                                        }

                                        mParams.remove("subwayLineId");
                                        mParams.remove("subwayStationId");
                                        mParams.remove("id");

                                        // A non-empty radius strips every location key, so the
                                        // request is limited only by the map bounds added below.
                                        // The radius is cleared once its result count has been
                                        // shown.
                                        if(!TextUtils.isEmpty(mEvent.radius)){//通过radius区分目前是经纬度找房
                                            mParams.remove("areaCode");
                                            mParams.remove("placeCode");
                                            mParams.remove("subwayLineId");
                                            mParams.remove("subwayStationId");
                                            mParams.remove("id");
                                        }

                                        mParams.put("level", String.valueOf(3));
                                    }
                                    break;
                                case SearchType.SEARCH_CLICK://地铁站点点击的搜索 || 小区气泡点击
                                    // A tapped station entity (type 4) becomes the selected
                                    // station in mEvent, so later taps and this response's
                                    // handling see it. Any other entity type switches to an area
                                    // search with its areaCode. A marker with no entity leaves
                                    // mParams as the previous search set it.
                                    if (villageMap != null) {
                                        if (villageMap.type == 4) {
                                            mEvent.subStationId = villageMap.targetId + ""; //重置一下地铁站Id
                                            mParams.put("subwayStationId", villageMap.targetId + "");
                                            mParams.remove("areaCode");
                                            mParams.remove("placeCode");
                                            mParams.remove("id");
                                            mParams.put("level", String.valueOf(4));
                                        } else {
                                            mEvent.areaCode = villageMap.areaCode;
                                            mParams.put("areaCode", villageMap.areaCode);
                                            mParams.remove("placeCode");
                                            mParams.remove("subwayLineId");
                                            mParams.remove("subwayStationId");
                                            mParams.remove("id");
                                            mParams.put("level", String.valueOf(3));
                                        }

                                    }
                                    break;
                                case SearchType.SEARCH_MOVE://楼盘气泡点击操作
                                    // Map moves drop every location key, so the results follow
                                    // only the visible bounds at level 3.
                                    mParams.remove("areaCode");
                                    mParams.remove("placeCode");
                                    mParams.put("level", String.valueOf(3));
                                    mParams.remove("subwayLineId");
                                    mParams.remove("subwayStationId");
                                    mParams.remove("id");
                                    break;
                            }
                        }

                        //地图范围经纬度
                        try {
                            LatLngBounds bounds = mActivity.mBaiduMap.getMapStatus().bound;
                            mParams.put("leftTopLatitude", "" + bounds.northeast.latitude);
                            mParams.put("leftTopLongitude", "" + bounds.northeast.longitude);
                            mParams.put("rightBottomLatitude", "" + bounds.southwest.latitude);
                            mParams.put("rightBottomLongitude", "" + bounds.southwest.longitude);
                        } catch (Exception e) {
                        }

                        Util.request("/stewardnew/xf/queryXfMapHouseByES", mParams, new CommonResultCallback<DistrictMapResult>(DistrictMapResult.class) {
                            @Override
                            public void onResult(DistrictMapResult response) {
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }
                                DistrictMapResult.CommonDistrictMap data = response.data;
                                // An empty result shows a zero count, except for map moves, and
                                // removes the third-level markers. With a station selected, the
                                // station circle is still drawn and the map recentres on it.
                                // Without a station, the subway line and circle overlays are
                                // removed.
                                if (data == null || data.houseMaps == null || data.houseMaps.size() == 0) {
                                    if (searchType != SearchType.SEARCH_MOVE) {
                                        MapUtil.toast(mActivity.mTvTipToast, 0L, getHouseType());
                                    }
                                    MapUtil.thirdLevelRemoveALLOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList);
                                    if (!TextUtils.isEmpty(mEvent.subStationId)) {
                                        if (searchType == SearchType.SEARCH_FILTER) {
                                            MapUtil.thirdLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                            removeSubwayLineOverlay();
                                            requestSubwayInfo(mEvent);
                                        } else {
                                            MapUtil.thirdLevelRemoveOtherMarkersForSubway(mPlaceMarkerList, mHouseMarkerList);
                                        }
                                        SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                        //画圆
                                        if (station != null) {
                                            drawStationCircle(station.getLatitude(), station.getLongitude());
                                            locateLevel(station.getLatitude(), station.getLongitude(), 3);
                                        }
                                    } else {
                                        removeSubwayLineOverlay();
                                        removeSubStationCircleOverlay();
                                    }
                                    mEvent.mapSearchType = 0;
                                    return;
                                }

                                // && binds tighter than ||, so this reads as (searchType != SearchType.SEARCH_MOVE and
                                // no comId) or radius set. A radius search always shows the count
                                // once, and then the radius is cleared so later searches fall back
                                // to the first rule.
                                if (searchType != SearchType.SEARCH_MOVE && TextUtils.isEmpty(mEvent.comId)
                                        || !TextUtils.isEmpty(mEvent.radius)) {
                                    // The radius is consumed here, so later searches go back to
                                    // the comId and move rule for the count tip.
                                    mEvent.radius="";
                                    //吐丝
                                    MapUtil.toast(mActivity.mTvTipToast, data.total, getHouseType());
                                }
                                // With a station selected, only filter searches clear all markers
                                // and request the subway info. Taps and moves use the
                                // subway-specific removal. The station circle is redrawn, but the
                                // view is not recentred as in the empty case.
                                if (!TextUtils.isEmpty(mEvent.subStationId)) {

                                    if (searchType == SearchType.SEARCH_FILTER) {
                                        MapUtil.thirdLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                        requestSubwayInfo(mEvent);//只是二级点先显示地铁，但有可能是点击的三级楼盘在显示地铁线
                                        removeSubwayLineOverlay();//添加楼盘后，删除掉原先的地铁线
                                    } else {
                                        MapUtil.thirdLevelRemoveOtherMarkersForSubway(mPlaceMarkerList, mHouseMarkerList);
                                    }
                                    SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                    //画圆
                                    if (station != null) {
                                        drawStationCircle(station.getLatitude(), station.getLongitude());
                                    }
                                } else {
                                    MapUtil.thirdLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                    removeSubwayLineOverlay();
                                    removeSubStationCircleOverlay();
                                }

                                // New markers are placed only after the old ones and overlays for
                                // this case have been removed.
                                setThirdLevelMarkers(data, getHouseType());

                                if (mEvent.mapSearchType > 0) { //从首页过来
                                    if (mEvent.mapSearchType == 4) { //地铁
                                        SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                        if (station != null) { //地铁定位并搜索三级
                                            locateLevel(station.getLatitude(), station.getLongitude(), 3);
                                        }
                                    } else if (mEvent.mapSearchType == 6) { //小区
                                        // houseMaps is known to be non-empty here because of the
                                        // check above. The first community in it is centred on and
                                        // its house list is opened.
                                        locateLevel(data.houseMaps.get(0).latitude, data.houseMaps.get(0).longitude, 3);//小区定位并搜索三级
                                        showHouseList(data.houseMaps.get(0), getHouseType());
                                    }
                                } else {
                                    if (TextUtils.isEmpty(mEvent.subStationId)) {
                                        SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                        if (station != null) { //地铁定位并搜索三级
                                            locateLevel(station.getLatitude(), station.getLongitude(), 3);
                                        }
                                    }
                                }

                                mEvent.mapSearchType = 0;
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                if (mActivity == null || mContext == null) {
                                    return;
                                }
                                // A failed request clears all third-level markers, the subway line
                                // and the station circle, and shows a zero count unless the map
                                // was being moved.
                                if (searchType != SearchType.SEARCH_MOVE) {
                                    MapUtil.toast(mActivity.mTvTipToast, 0L, getHouseType());
                                }
                                MapUtil.thirdLevelRemoveALLOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList);
                                removeSubwayLineOverlay();
                                removeSubStationCircleOverlay();
                                mEvent.mapSearchType = 0;
                            }
                        });
                        break;
                }

                //埋点
                HashMap<String, String> hashMap = new HashMap<>();
                // This event is sent right after the request is issued, not after the response. It
                // carries a snapshot of mParams at that moment plus the fixed house type.
                hashMap.put("houseType", "新房");
                hashMap.putAll(mParams);
                StatisticUtil.onSpecialEvent("A21245440", hashMap);

            }
        }, delayMs);


    }

    /**
     * 更多tag2Id,通过name找id
     */
    public  String getTagValueByName(String mName){
        // Walks ids2 and moreStr2 in parallel by index. Each name found as a substring of mName
        // adds its id, joined with "@". The low down-payment name is skipped because it is sent as
        // allPriceInterval instead. The order follows the arrays, not mName, so matches at indices
        // 3 and 1 give "id1@id3". An empty input or no match returns "".
        if(!TextUtils.isEmpty(mName)){
            StringBuffer mBuilder=new StringBuffer();
            for(int i=0;i<XfNewMoreView.ids2.length;i++){
                if(mName.contains(XfNewMoreView.moreStr2[i])&&
                        !XfNewMoreView.moreStr2[i].equals("低首付")){
                    // The first matched id has no leading separator. Each later one is preceded by
                    // "@".
                    if(TextUtils.isEmpty(mBuilder)){
                        mBuilder.append(XfNewMoreView.ids2[i]);
                    }else{
                        mBuilder.append("@");
                        mBuilder.append(XfNewMoreView.ids2[i]);
                    }
                }
            }
            return mBuilder.toString();
        }
        return "";
    }
}
