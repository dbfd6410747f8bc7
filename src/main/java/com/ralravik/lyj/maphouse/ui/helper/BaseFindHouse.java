/*
 * Keeps a map screen's house markers, district outlines, subway route and station circle in step
 * with a filter event. `init` sets up three SDK searches whose callbacks draw onto the map:
 * district outlines, and a POI lookup for a subway line that chains into a bus-line search to draw
 * the route. `find` turns a FilterHouseEvent into a zoom level, a camera target and base request
 * parameters. `getData` then fills the shared `mParams` for one level after a delay, calls the
 * server, and replaces that level's marker list. Every marker carries a Bundle with overlay type,
 * level and entity, which `markerClick` and `removeMakers` read back. `stop` cancels requests,
 * clears overlays and destroys the searches, so `init` must run again before reuse.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.PlaceRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.db.SubwayStationRecordDao;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.houseinfo.entity.DistrictMapResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;
import com.ralravik.lyj.maphouse.ui.fragment.BaseFilterFragment;
import com.ralravik.lyj.maphouse.ui.fragment.BottomHouseInfoFragment;
import com.ralravik.lyj.maphouse.ui.fragment.BottomXFInfoFragment;
import com.ralravik.lyj.maphouse.utils.BusLineOverlay;
import com.ralravik.lyj.maphouse.utils.MapUtil;
import com.ralravik.lyj.maphouse.utils.SelectionViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Holds all map state for one session between `init` and `stop`. Nearly every callback and delayed
 * task first checks that `mActivity` is set and not finishing, because `stop` nulls it while SDK,
 * HTTP and Handler callbacks can still arrive afterwards.
 */
public abstract class BaseFindHouse implements FindHouse {
    /**
     * Overlay-type tag written into every level marker's bundle. `markerClick`,
     * `locateLevel(Marker, int)` and `removeMakers` only act on overlays that carry this value.
     */
    protected static final int OVERLAY_TYPE_DISTRICT = 1;
    /**
     * Tag for district outline polylines and polygons, so `removeOldDistrictRange` can tell them
     * apart by their bundle.
     */
    protected static final int OVERLAY_TYPE_DISTRICT_RANGE = 17;
    /**
     * Bundle keys shared by every marker this class creates. The value under `LEVEL_TYPE` is 1, 2
     * or 3, matching the list that owns the marker.
     */
    public static final String OVERLAY_TYPE = "overlayType";
    public static final String LEVEL_TYPE = "levelType";
    public static final String HOUSE_ENTITY = "houseEntity";

    Context mContext;
    FilterHouseEvent mEvent;
    public MapMainActivity mActivity;
    /**
     * Request parameters shared by `find`, `getData` and `requestSubwayInfo`. `find` clears the
     * map only for keyword searches and for events whose `mapSearchType` is positive. Otherwise
     * keys such as `cityCode` and the bounds persist from call to call.
     */
    public HashMap<String, String> mParams = new HashMap<>();
    BusLineSearch mBusLineSearch;
    public PoiSearch mSubwaySearch;
    DistrictSearch mDistrictSearch;

    /**
     * Draws the subway line returned by `mBusLineSearch`. `init` creates it after the listeners
     * are registered, and `cleanData` sets it to null, so the bus-line callback ignores any result
     * that arrives while it is null.
     */
    BusLineOverlay busOverlay;

    /**
     * The single circle drawn around the selected subway station. `drawStationCircle` replaces it
     * rather than adding a second one.
     */
    private Overlay subStationOverlay;
    /**
     * Outline overlays from `addDistrictRange`. Each district ring adds two entries: the polyline
     * and the filled polygon.
     */
    public List<Overlay> mDistrictRangeOverlay = new ArrayList<>();
    /**
     * Level 1 markers from `setFirstLevelMarkers`, level 2 markers from `setSecondLevelMarkers`,
     * and level 3 markers from `setThirdLevelMarkers`.
     */
    public List<Marker> mAreaMarkerList = new ArrayList<>();
    public List<Marker> mPlaceMarkerList = new ArrayList<>();
    public List<Marker> mHouseMarkerList = new ArrayList<>();
    /**
     * The level 3 marker the user tapped last. `setThirdLevelMarkers` compares its entity name
     * with each new entity so the tapped item stays highlighted after a refresh.
     */
    public Marker mHouseMarkerClicked;
    /**
     * Starts as true. In this class, only `locateLevel(double, double, int)` changes it, setting
     * it to false whenever it is called with a live activity.
     */
    public boolean isMapMove = true;

    @Override
    public void init(MapMainActivity activity, FilterHouseEvent event) {
        // `mContext` is the application context, so it stays valid even if the activity is torn
        // down before a callback runs.
        mActivity = new WeakReference<>(activity).get();
        mContext = mActivity.getApplicationContext();
        mEvent = event;
        // `cleanData` runs before `busOverlay` is recreated below, so the previous session's route
        // and markers are removed from the map while their references are still held.
        cleanData();
        // Clears every overlay on the map, including any not tracked in this class's lists. The
        // lists are already empty at this point because `cleanData` emptied them.
        mActivity.mBaiduMap.clear();
        // District-outline search. Its results arrive asynchronously, some time after
        // `showDistrictRange` issues the request.
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {
                if (null == mActivity || mActivity.isFinishing()) {
                    return;
                }
                if (null == districtResult) {
                    return;
                }
                // The old outline is removed even when the new result has an error, because
                // `addDistrictRange` draws nothing unless the error is `NO_ERROR`. So a failed
                // lookup leaves no outline at all.
                removeOldDistrictRange();
                addDistrictRange(districtResult);
            }
        });
        // Subway-line POI search, started by `searchSubwayLine`. For each POI whose detail tag
        // contains the subway-line marker text, it starts a bus-line search by that POI's uid,
        // which draws the route.
        mSubwaySearch = PoiSearch.newInstance();
        mSubwaySearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (null == mActivity || mActivity.isFinishing()) {
                    return;
                }
                // Nothing is drawn when there are no POIs, so any route already on screen stays.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0) {
                    return;
                }
                for (PoiInfo sub : poiResult.getAllPoi()) {
                    // The try is per POI: one entry whose detail tag is null is skipped without
                    // stopping the loop over the rest.
                    try {
                        if (null != sub.poiDetailInfo && sub.poiDetailInfo.tag.contains("地铁线路")) {
                            searchSubwayLineDetail(sub.uid);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

        // Bus-line search that turns a line uid into the polyline drawn by `busOverlay`.
        mBusLineSearch = BusLineSearch.newInstance();
        mBusLineSearch.setOnGetBusLineSearchResultListener(new OnGetBusLineSearchResultListener() {
            @Override
            public void onGetBusLineResult(BusLineResult busLineResult) {
                if (null == mActivity || mActivity.isFinishing()) {
                    return;
                }
                if (null == busOverlay) {
                    return;
                }
                // Only `NO_ERROR` results are drawn. Any other status leaves the current route
                // untouched.
                if (busLineResult == null || busLineResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                try {
                    // The previous route is removed before the new one is drawn. If several POIs
                    // matched, each result replaces the one before, so the last response to arrive
                    // is the one that stays on screen.
                    removeSubwayLineOverlay();//删除原来的地铁线路
                    busOverlay.setData(busLineResult);
                    busOverlay.addToMap();
                } catch (Exception ex) {
                }

            }
        });
        // Created last. Until this line `busOverlay` is null after `cleanData`, and the bus-line
        // callback returns early.
        busOverlay = new BusLineOverlay(mActivity.mBaiduMap);
    }

    /**
     * Removes every tracked overlay from the map and empties each list. `busOverlay` and
     * `subStationOverlay` are also set to null, so only `init` brings route drawing back.
     */
    public void cleanData() {
        if (busOverlay != null) {
            busOverlay.removeFromMap();
            busOverlay = null;
        }
        if (subStationOverlay != null) {
            subStationOverlay.remove();
            subStationOverlay = null;
        }
        if (mDistrictRangeOverlay != null && mDistrictRangeOverlay.size() > 0) {
            for (Overlay subMark : mDistrictRangeOverlay) {
                subMark.remove();
            }
            mDistrictRangeOverlay.clear();
        }
        if (mAreaMarkerList != null && mAreaMarkerList.size() > 0) {
            for (Marker subMark : mAreaMarkerList) {
                subMark.remove();
            }
            mAreaMarkerList.clear();
        }
        if (mPlaceMarkerList != null && mPlaceMarkerList.size() > 0) {
            for (Marker subMark : mPlaceMarkerList) {
                subMark.remove();
            }
            mPlaceMarkerList.clear();
        }
        if (mHouseMarkerList != null && mHouseMarkerList.size() > 0) {
            for (Marker subMark : mHouseMarkerList) {
                subMark.remove();
            }
            mHouseMarkerList.clear();
        }
        if (mHouseMarkerClicked != null) {
            mHouseMarkerClicked.remove();
            mHouseMarkerClicked = null;
        }
    }

    @Override
    public void find(FilterHouseEvent event, boolean isKeyWord, int searchType) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        mEvent = event;
        // Keyword search: parameters are reset to just `level` (the activity's current level) and
        // `cityCode`, and nothing else on the map changes.
        if (isKeyWord) {
            mParams.clear();
            mParams.put("level", String.valueOf(mActivity.mCurrentLevelType));
            mParams.put("cityCode", AppSettingUtil.getCityNo(mContext));
            return;
        }

        //道路或者小区名称搜索
        if (mEvent.mapSearchType > 0) {
            // A positive `mapSearchType` starts from an empty parameter map. The branches below
            // only choose the level; none of them moves the camera.
            mParams.clear();
            mParams.put("cityCode", AppSettingUtil.getCityNo(mContext));
            BaseFilterFragment filterFragment = (BaseFilterFragment) mActivity.mFragmentManager.findFragmentById(R.id.fl_map_container);
            SelectionViewUtil.refreshUI(filterFragment, mEvent, mActivity.mCurrentHouseType);

            // Mapping of `mapSearchType` to level: 1 gives level 2 plus the outline of
            // `districtShowText`; 2, 5 and 6 give level 3, with only 2 drawing the outline; 3
            // gives level 1; 4 gives level 3. Any other positive value leaves the level unchanged.
            if (mEvent.mapSearchType == 1) { //道路
                // A null marker makes `showDistrictRange` look up the outline by
                // `mEvent.districtShowText`.
                showDistrictRange(null);
                mActivity.mCurrentLevelType = LevelType.SECOND_LEVEL;
            } else if (mEvent.mapSearchType == 2 || mEvent.mapSearchType == 5 || mEvent.mapSearchType == 6) {//小区、价位
                if (mEvent.mapSearchType == 2) {
                    showDistrictRange(null);
                }
                mActivity.mCurrentLevelType = LevelType.THIRD_LEVEL;
            } else if (mEvent.mapSearchType == 3) {//附近
                mActivity.mCurrentLevelType = LevelType.FIRST_LEVEL;
            } else if (mEvent.mapSearchType == 4) {//地铁站
                mActivity.mCurrentLevelType = LevelType.THIRD_LEVEL;
            }
        } else {
            // This branch does not clear `mParams`, so filter keys from the previous request
            // remain until `getData` removes them.
            mParams.put("cityCode", AppSettingUtil.getCityNo(mContext));
            if (mEvent.mapSearchType > 0) {
                mEvent.comId = "";
                mEvent.mapSearchType = 0;
            }
            //区域
            if (!TextUtils.isEmpty(mEvent.areaCode) && searchType != SearchType.SEARCH_MOVE) {
                if (mEvent.isNeedToLoacted) {
                    // For YSL and NEWXF the camera always goes to the area at level 2, even when a
                    // place code is set.
                    if (mActivity.mCurrentHouseType == HouseSourceType.YSL || mActivity.mCurrentHouseType == HouseSourceType.NEWXF) {
                        // Both coordinates at 0 are treated as unset and filled from the local
                        // area record. If no record is found, the event keeps the zero values.
                        if (mEvent.lat == 0 && mEvent.lng == 0) {
                            AreaRecord areaRecord = getAreaByCode(mEvent.areaCode);
                            if (areaRecord != null) {
                                mEvent.lat = areaRecord.getLatitude();
                                mEvent.lng = areaRecord.getLongitude();
                            }
                        }
                        locateLevel(mEvent.lat, mEvent.lng, 2);
                    } else {
                        //板块
                        if (!TextUtils.isEmpty(mEvent.placeCode)) {
                            if (mEvent.lat == 0 && mEvent.lng == 0) {
                                PlaceRecord placeRecord = getPlaceByCode(mEvent.placeCode);
                                if (placeRecord != null) {
                                    mEvent.lat = placeRecord.getLatitude();
                                    mEvent.lng = placeRecord.getLongitude();
                                }
                            }
                            locateLevel(mEvent.lat, mEvent.lng, 3);
                        } else {
                            if (mEvent.lat == 0 && mEvent.lng == 0) {
                                AreaRecord areaRecord = getAreaByCode(mEvent.areaCode);
                                if (areaRecord != null) {
                                    mEvent.lat = areaRecord.getLatitude();
                                    mEvent.lng = areaRecord.getLongitude();
                                }
                            }
                            locateLevel(mEvent.lat, mEvent.lng, 2);
                        }
                    }

                    // Read after `locateLevel` has set `mCurrentLevelType`, so the value is 2 or 3
                    // here.
                    mParams.put("level", String.valueOf(mActivity.mCurrentLevelType));
                    // Draws the outline of `districtShowText`.
                    showDistrictRange(null);
                }
            } else if (!TextUtils.isEmpty(mEvent.subWayId)) {
                //地铁站
                if (mEvent.isNeedToLoacted) {
                    //有地铁站
                    if (!TextUtils.isEmpty(mEvent.subStationId)) {
                        // With a station chosen and no coordinates, the fallback comes from the
                        // place record for `mEvent.placeCode`, and the camera goes to level 3.
                        if (mEvent.lat == 0 && mEvent.lng == 0) {
                            PlaceRecord placeRecord = getPlaceByCode(mEvent.placeCode);
                            if (placeRecord != null) {
                                mEvent.lat = placeRecord.getLatitude();
                                mEvent.lng = placeRecord.getLongitude();
                            }
                        }
                        locateLevel(mEvent.lat, mEvent.lng, 3);
                    } else {
                        // With only a line chosen, the camera falls back to the current city's
                        // centre at level 1.
                        if (mEvent.lat == 0 && mEvent.lng == 0) {
                            CitySelectionRecord currentCity = AppSettingUtil.getCurrentCity();
                            if (currentCity != null) {
                                mEvent.lat = currentCity.getLat();
                                mEvent.lng = currentCity.getLng();
                            }
                        }
                        locateLevel(mEvent.lat, mEvent.lng, 1);
                    }
                    // Request level 4 is sent whatever zoom level the camera was moved to.
                    mParams.put("level", String.valueOf(4));
                }
            } else if (!TextUtils.isEmpty(mEvent.radius) && searchType != SearchType.SEARCH_MOVE) {//附近
                if (mEvent.isNeedToLoacted && null != Consts.sCurrentLatLng) {
                    locateLevel(Consts.sCurrentLatLng.latitude, Consts.sCurrentLatLng.longitude, 3);
                }
            } else if (TextUtils.isEmpty(mEvent.radius) && mEvent.areaPosition == 1 && mActivity.mCurrentHouseType != HouseSourceType.YSL && mActivity.mCurrentHouseType != HouseSourceType.NEWXF &&  searchType != SearchType.SEARCH_MOVE) {//附近
                mActivity.getLocation();
            } else if (TextUtils.isEmpty(mEvent.areaCode) && mEvent.areaPosition > 0) {//城市选定
                return;
            } else if (TextUtils.isEmpty(mEvent.subWayId) && mEvent.subwayLinePosition > 0) {//地铁选定
                BaseFilterFragment filterFragment = (BaseFilterFragment) mActivity.mFragmentManager.findFragmentById(R.id.fl_map_container);
                SelectionViewUtil.refreshUI(filterFragment, mEvent, mActivity.mCurrentHouseType);
            } else if (searchType == SearchType.SEARCH_FILTER && mEvent.isNeedToLoacted) {
                LatLng lngLat = MapUtil.getCenterPointLocation(mContext, mActivity.mBaiduMap);
                locateLevel(lngLat.latitude, lngLat.longitude, 1);
            }
        }
    }

    @Override
    public void stop() {
        OkHttpUtils.getInstance().cancelTag("/stewardnew/esf/queryEsfMapHouse");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfMapHouse");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/queryXfMapHouseByES");
        cleanData();
        mActivity = null;
        mContext = null;
        mDistrictSearch.destroy();
        mSubwaySearch.destroy();
        mBusLineSearch.destroy();
    }

    /**
     * Replaces the level 1 markers with one marker per entity. Each marker is centred on its point
     * (anchor 0.5, 0.5) with zIndex 1 and is tagged as level 1. An empty or null list returns
     * early and leaves the current markers in place.
     */
    void setFirstLevelMarkers(DistrictMapResult.CommonDistrictMap commonDistrictMap, HouseSourceType type) {
        List<DistrictMapEntity> list = commonDistrictMap.houseMaps;
        if (null == list || list.size() < 1) {
            return;
        }

        View markerView;
        List<Marker> markers = new ArrayList<>();
        for (DistrictMapEntity bean : list) {
            markerView = MapUtil.getFirstMarkerView(mActivity.getApplicationContext(), bean, type, false);
            MarkerOptions overlayOptions = new MarkerOptions().position(new LatLng(bean.latitude, bean.longitude)).icon(
                    BitmapDescriptorFactory.fromView(markerView)).anchor(0.5f, 0.5f).zIndex(1);
            Marker marker = (Marker) mActivity.mBaiduMap.addOverlay(overlayOptions);
            Bundle bundle = new Bundle();
            bundle.putInt(OVERLAY_TYPE, OVERLAY_TYPE_DISTRICT);
            bundle.putInt(LEVEL_TYPE, 1);
            bundle.putSerializable("houseType", type);
            bundle.putParcelable(HOUSE_ENTITY, bean);
            marker.setExtraInfo(bundle);
            markers.add(marker);
        }
        // The old markers are removed only after the new ones are on the map, so the level never
        // shows blank between the two sets.
        if (mAreaMarkerList.size() > 0) {
            for (Marker subMark : mAreaMarkerList) {
                subMark.remove();
            }
            mAreaMarkerList.clear();
        }
        mAreaMarkerList.addAll(markers);
    }

    /**
     * Same flow as level 1, but with zIndex 9 and the default anchor, and the markers are tagged
     * as level 2 in `mPlaceMarkerList`.
     */
    void setSecondLevelMarkers(DistrictMapResult.CommonDistrictMap commonDistrictMap, HouseSourceType type) {
        List<DistrictMapEntity> list = commonDistrictMap.houseMaps;
        if (null == list || list.size() < 1) {
            return;
        }
        View markerView;
        List<Marker> markers = new ArrayList<>();
        for (DistrictMapEntity bean : list) {
            markerView = MapUtil.getSecondMarkerView(mContext, bean, type, false);
            MarkerOptions options = new MarkerOptions().position(new LatLng(bean.latitude, bean.longitude)).icon(
                    BitmapDescriptorFactory.fromView(markerView)).zIndex(9);
            Marker marker = (Marker) mActivity.mBaiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putInt(OVERLAY_TYPE, OVERLAY_TYPE_DISTRICT);
            bundle.putInt(LEVEL_TYPE, 2);
            bundle.putSerializable("houseType", type);
            bundle.putParcelable(HOUSE_ENTITY, bean);
            marker.setExtraInfo(bundle);
            markers.add(marker);
        }
        if (mPlaceMarkerList.size() > 0) {
            for (Marker subMark : mPlaceMarkerList) {
                subMark.remove();
            }
            mPlaceMarkerList.clear();
        }
        mPlaceMarkerList.addAll(markers);
    }

    /**
     * Builds level 3 markers as one batch. A single marker view is refilled for each entity, and
     * each `fromView` call captures the view as it is at that moment.
     */
    void setThirdLevelMarkers(DistrictMapResult.CommonDistrictMap commonDistrictMap, HouseSourceType type) {
        List<DistrictMapEntity> list = commonDistrictMap.houseMaps;
        if (null == list || list.size() < 1) {
            return;
        }
        // The entity of the last tapped marker, if any. An entry with the same name is drawn
        // highlighted at zIndex 100; all others use zIndex 15.
        DistrictMapEntity clickEntity = null;
        if (null != mHouseMarkerClicked) {
            clickEntity = MapUtil.getDistrictMapEntity(mHouseMarkerClicked);
        }
        View markerView = MapUtil.getThirdMarkerView(mContext, type);
        List<OverlayOptions> overleays = new ArrayList<>();
        for (DistrictMapEntity bean : list) {
            if (null != clickEntity && clickEntity.name.equals(bean.name)) {
                MapUtil.setThirdMarkerViewInfo(markerView, bean, getHouseType(), true, list.size());
                MarkerOptions options = new MarkerOptions().position(new LatLng(bean.latitude, bean.longitude)).icon(
                        BitmapDescriptorFactory.fromView(markerView)).zIndex(100);
                overleays.add(options);
            } else {
                MapUtil.setThirdMarkerViewInfo(markerView, bean, getHouseType(), false, list.size());
                MarkerOptions options = new MarkerOptions().position(new LatLng(bean.latitude, bean.longitude)).icon(
                        BitmapDescriptorFactory.fromView(markerView)).zIndex(15);
                overleays.add(options);
            }
        }
        // The bundles below are attached by index, so overlay `i` gets `list.get(i)`. This matches
        // the order in which the options were added.
        List<Overlay> overlays = mActivity.mBaiduMap.addOverlays(overleays);//批量添加
        // Old level 3 markers, including the one `mHouseMarkerClicked` refers to, are removed only
        // after the new batch has been added.
        if (mHouseMarkerList.size() > 0) {
            for (Marker subMark : mHouseMarkerList) {
                subMark.remove();
            }
            mHouseMarkerList.clear();
        }
        for (int i = 0; i < overlays.size(); i++) {
            Marker marker = (Marker) overlays.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt(OVERLAY_TYPE, OVERLAY_TYPE_DISTRICT);
            bundle.putInt(LEVEL_TYPE, 3);
            bundle.putSerializable("houseType", type);
            bundle.putParcelable(HOUSE_ENTITY, list.get(i));
            marker.setExtraInfo(bundle);
            mHouseMarkerList.add(marker);
        }
    }

    /**
     * 显示板块范围
     *
     * @param marker
     */
    void showDistrictRange(Marker marker) {
        // The outline search name depends on the level when the marker is tapped: level 1 uses the
        // entity's `areaName`, and any other level uses `placeName`.
        if (null != marker) {
            Bundle bundle = marker.getExtraInfo();
            DistrictMapEntity entity = bundle.getParcelable(HOUSE_ENTITY);
            if (entity == null) {
                return;
            }
            if (mActivity.mCurrentLevelType == LevelType.FIRST_LEVEL) {
                mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(AppSettingUtil.getCity(mContext)).districtName(entity.areaName));
            } else {
                mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(AppSettingUtil.getCity(mContext)).districtName(entity.placeName));
            }
        } else {
            // Without a marker, the name comes from `mEvent.districtShowText`, which
            // `findPositionByStationId` can set to a station name.
            mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(AppSettingUtil.getCity(mContext)).districtName(mEvent.districtShowText));
        }
    }

    /**
     * Draws each ring of a district result as a thin outline plus a translucent filled polygon.
     * Both overlays are tagged as `OVERLAY_TYPE_DISTRICT_RANGE` and tracked in
     * `mDistrictRangeOverlay`.
     */
    private void addDistrictRange(DistrictResult districtResult) {
        if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<List<LatLng>> listPolyLines = districtResult.getPolylines();
            if (null == listPolyLines) {
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (List<LatLng> polyline : listPolyLines) {
                List<LatLng> latLngs = new ArrayList<>();
                if (null != polyline && polyline.size() > 0) {
                    // Thins long rings by keeping every `mod`-th point. Example: 1,000 points
                    // gives mod = 3, keeping indices 0, 3, …, 999, which is 334 points. Rings
                    // under 600 points give mod ≤ 1 and are kept whole.
                    int mod = polyline.size() / 300;
                    if (mod >= 2) {
                        int index = 0;
                        for (LatLng latLng : polyline) {
                            if (index % mod == 0) {
                                latLngs.add(latLng);
                            }
                            index++;
                        }
                    } else {
                        latLngs.addAll(polyline);
                    }
                }
                // Outline of width 2. `isThined(true)` asks the SDK to draw the line thin.
                OverlayOptions ooPolyline = new PolylineOptions().width(2).points(latLngs).dottedLine(false).color(Color.parseColor("#3274EF")).isThined(true);
                Overlay ovelay1 = mActivity.mBaiduMap.addOverlay(ooPolyline);
                Bundle polyLineBundle = new Bundle();
                polyLineBundle.putInt(OVERLAY_TYPE, OVERLAY_TYPE_DISTRICT_RANGE);
                ovelay1.setExtraInfo(polyLineBundle);


                // The fill uses the outline's RGB with a small alpha prefix, so the map shows
                // through.
                OverlayOptions ooPolygon = new PolygonOptions().points(latLngs).fillColor(Color.parseColor("#203274EF"));
                Overlay ovelay2 = mActivity.mBaiduMap.addOverlay(ooPolygon);
                // The polygon shares the polyline's bundle, so both carry the range tag.
                ovelay2.setExtraInfo(polyLineBundle);

                mDistrictRangeOverlay.add(ovelay1);
                mDistrictRangeOverlay.add(ovelay2);
            }
        }
    }

    /**
     * Only `addDistrictRange` adds to this list, and it tags every entry, so every tracked outline
     * is removed before the list is cleared.
     */
    private void removeOldDistrictRange() {
        if (mDistrictRangeOverlay.size() > 0) {
            for (Overlay subMark : mDistrictRangeOverlay) {
                Bundle bundle = subMark.getExtraInfo();
                if (bundle == null) {
                    continue;
                }
                int type = bundle.getInt(OVERLAY_TYPE);
                if (type == OVERLAY_TYPE_DISTRICT_RANGE) {
                    subMark.remove();
                }
            }
            mDistrictRangeOverlay.clear();
        }
    }

    /**
     * Removes the drawn route but keeps the `busOverlay` object, so the next bus-line result can
     * draw into it.
     */
    void removeSubwayLineOverlay() {
        if (null != busOverlay) {
            busOverlay.removeFromMap();
        }
    }

    /**
     * Removes the circle from the map but keeps the reference. `drawStationCircle` overwrites the
     * reference, and `cleanData` sets it to null.
     */
    void removeSubStationCircleOverlay() {
        if (null != subStationOverlay) {
            subStationOverlay.remove();
        }
    }

    /**
     * Removes one level's markers whose bundles match that level, then empties its list. Levels
     * outside 1 to 3 do nothing. Markers built by the `set*LevelMarkers` methods always carry
     * matching tags.
     */
    void removeMakers(int levelType) {
        switch (levelType) {
            case LevelType.FIRST_LEVEL:
                if (mAreaMarkerList.size() > 0) {
                    for (Marker marker : mAreaMarkerList) {
                        Bundle bundle = marker.getExtraInfo();
                        if (bundle == null) {
                            continue;
                        }
                        int type = bundle.getInt(OVERLAY_TYPE);
                        int lType = bundle.getInt(LEVEL_TYPE);
                        if (type == OVERLAY_TYPE_DISTRICT && lType == 1) {
                            marker.remove();
                        }
                    }
                    mAreaMarkerList.clear();
                }
                break;
            case LevelType.SECOND_LEVEL:
                if (mPlaceMarkerList.size() > 0) {
                    for (Marker marker : mPlaceMarkerList) {
                        Bundle bundle = marker.getExtraInfo();
                        if (bundle == null) {
                            continue;
                        }
                        int type = bundle.getInt(OVERLAY_TYPE);
                        int lType = bundle.getInt(LEVEL_TYPE);
                        if (type == OVERLAY_TYPE_DISTRICT && lType == 2) {
                            marker.remove();
                        }
                    }
                    mPlaceMarkerList.clear();
                }
                break;
            case LevelType.THIRD_LEVEL:
                if (mHouseMarkerList.size() > 0) {
                    for (Marker marker : mHouseMarkerList) {
                        Bundle bundle = marker.getExtraInfo();
                        if (bundle == null) {
                            continue;
                        }
                        int type = bundle.getInt(OVERLAY_TYPE);
                        int lType = bundle.getInt(LEVEL_TYPE);
                        if (type == OVERLAY_TYPE_DISTRICT && lType == 3) {
                            marker.remove();
                        }
                    }
                    mHouseMarkerList.clear();
                }
                break;
        }
    }

    private void locateLevel(Marker marker, int levelType) {
        // The level is recorded before any of the early returns, so `mCurrentLevelType` changes
        // even when the camera does not move.
        mActivity.mCurrentLevelType = levelType;
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return;
        }
        int type = bundle.getInt(OVERLAY_TYPE);
        if (type != OVERLAY_TYPE_DISTRICT) {
            return;
        }
        DistrictMapEntity entity = bundle.getParcelable(HOUSE_ENTITY);
        if (entity == null) {
            return;
        }
        if (null == mActivity || null == mActivity.mBaiduMap) {
            return;
        }
        // Only levels 2 (zoom 14.3) and 3 (zoom 18) move the camera, to the marker entity's
        // coordinates. Level 1 does not move it here, and unlike the coordinate overload this
        // method leaves `isMapMove` unchanged.
        switch (levelType) {
            case LevelType.SECOND_LEVEL: {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(entity.latitude, entity.longitude)).zoom(14.3f);
                mActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            }
            case LevelType.THIRD_LEVEL: {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(entity.latitude, entity.longitude)).zoom(18f);
                mActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            }
        }
    }

    public void locateLevel(double lat, double lng, int levelType) {
        // Sets the level and animates to the given point: zoom 12 for level 1, 14.3 for level 2
        // and 18 for level 3. Any other level only records the value and clears `isMapMove`.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        mActivity.mCurrentLevelType = levelType;
        switch (levelType) {
            case LevelType.FIRST_LEVEL: {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(lat, lng)).zoom(12f);
                mActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            }
            case LevelType.SECOND_LEVEL: {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(lat, lng)).zoom(14.3f);
                mActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            }
            case LevelType.THIRD_LEVEL: {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(lat, lng)).zoom(18f);
                mActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            }
        }
        isMapMove = false;
    }

    @Override
    public void markerClick(Marker marker) {
        // Markers without a bundle are ignored. For the rest, the tap updates the filter UI, the
        // level 3 highlight and the drill-down camera move, in that order.
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return;
        }
        DistrictMapEntity entity = MapUtil.getDistrictMapEntity(marker);
        // Taps on level 1 or 2: with a subway line in the event, the station's filter position is
        // looked up and the filter UI refreshed. Otherwise the activity is told which district was
        // chosen.
        if (null != entity && bundle.getInt(LEVEL_TYPE) != 3) {
            HouseSourceType type = getHouseType();
            if (!TextUtils.isEmpty(mEvent.subWayId)) {
                BaseFilterFragment filterFragment = (BaseFilterFragment) mActivity.mFragmentManager.findFragmentById(R.id.fl_map_container);
                findPositionByStationId(mEvent);
                SelectionViewUtil.refreshUI(filterFragment, mEvent, mActivity.mCurrentHouseType);
            } else {
                mActivity.refreshDistrict(entity);
            }
        }
        // Level 3 tap: every house marker is redrawn, highlighted (zIndex 100) when its entity
        // name matches the tapped one and normal (zIndex 15) otherwise. A single reused view
        // supplies each icon.
        if (bundle.getInt(LEVEL_TYPE) == 3) {
            mHouseMarkerClicked = marker;
            View thirdMarkerView = MapUtil.getThirdMarkerView(mContext, mActivity.mCurrentHouseType);
            for (Marker marker1 : mHouseMarkerList) {
                DistrictMapEntity districtMapEntity = MapUtil.getDistrictMapEntity(marker1);
                if (districtMapEntity.name.equals(entity.name)) {
                    MapUtil.setThirdMarkerViewInfo(thirdMarkerView, districtMapEntity, getHouseType(), true, mHouseMarkerList.size());
                    marker1.setIcon(BitmapDescriptorFactory.fromView(thirdMarkerView));
                    marker1.setZIndex(100);
                } else {
                    MapUtil.setThirdMarkerViewInfo(thirdMarkerView, districtMapEntity, getHouseType(), false, mHouseMarkerList.size());
                    marker1.setIcon(BitmapDescriptorFactory.fromView(thirdMarkerView));
                    marker1.setZIndex(15);
                }
            }
        }
        // Drill-down applies only to level markers. Level 3 taps fall through both switch cases,
        // so the camera stays where it is.
        if (bundle.getInt(OVERLAY_TYPE, 0) == OVERLAY_TYPE_DISTRICT) {
            switch (mActivity.mCurrentLevelType) {
                case LevelType.FIRST_LEVEL: {
                    // `showDistrictRange` runs before `locateLevel` changes the level, so at level
                    // 1 the outline is looked up by the entity's `areaName`.
                    if (getHouseType() == HouseSourceType.YSL || getHouseType() == HouseSourceType.NEWXF) {
                        showDistrictRange(marker);
                        locateLevel(marker, 2);
                    } else {
                        // For other house types, an entity of type 4 jumps straight to level 3
                        // with no outline. Every other entity gets an outline and a move to level
                        // 2.
                        if (null != entity && entity.type == 4) {
                            locateLevel(marker, 3);
                        } else {
                            showDistrictRange(marker);
                            locateLevel(marker, 2);
                        }
                    }
                    break;
                }
                case LevelType.SECOND_LEVEL: {
                    // From level 2 the outline is looked up by `placeName`, then the camera zooms
                    // to level 3.
                    showDistrictRange(marker);
                    locateLevel(marker, 3);
                    break;
                }
            }
        }
    }

    @Override
    public void cleanRequestParams() {
        mParams.clear();
    }

    /**
     * Results go to the POI listener set in `init`, which starts the bus-line search that draws
     * the route.
     */
    public void searchSubwayLine(String lineName) {
        mSubwaySearch.searchInCity(new PoiCitySearchOption()
                .city(AppSettingUtil.getCity(mContext))
                .keyword(lineName)
                .scope(2));
    }

    /**
     * An empty uid starts no search.
     */
    private void searchSubwayLineDetail(String lineId) {
        if (!TextUtils.isEmpty(lineId)) {
            mBusLineSearch.searchBusLine(new BusLineSearchOption().city(AppSettingUtil.getCity(mContext)).uid(lineId));
        }
    }

    /**
     * Removes any district outline and the previous circle, then draws a single circle of radius
     * 1000 centred on the station.
     */
    public void drawStationCircle(double lat, double lng) {
        removeOldDistrictRange();
        removeSubStationCircleOverlay();
        LatLng point = new LatLng(lat, lng);
        OverlayOptions options = new CircleOptions().fillColor(Color.parseColor("#203274EF"))
                .center(point).radius(1000);
        subStationOverlay = mActivity.mBaiduMap.addOverlay(options);
    }

    /**
     * Opens or updates the bottom panel for an entity. YSL and NEWXF use one panel fragment, all
     * other types use the other. An existing fragment found by its tag is updated in place, and a
     * new one is added after 300 ms.
     */
    public void showHouseList(final DistrictMapEntity entity, final HouseSourceType type) {
        mActivity.hiddenTitle();
        if (type == HouseSourceType.YSL || type == HouseSourceType.NEWXF) {
            Fragment fragment = mActivity.mFragmentManager.findFragmentByTag("HouseInfoXFFragment");
            if (null == fragment) {
                // `new Handler()` binds to the calling thread's Looper, so this must be called on
                // a thread that has one. The runnable checks the activity again because it may
                // finish during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mActivity || mActivity.isFinishing()) {
                            return;
                        }
                        // `commitAllowingStateLoss` avoids the exception a normal commit throws
                        // after the activity has saved its state. Adding to the back stack lets
                        // Back close the panel.
                        mActivity.mFragmentManager.beginTransaction().add(R.id.container_house, BottomXFInfoFragment.newInstance(entity), "HouseInfoXFFragment").addToBackStack("HouseInfoXFFragment").commitAllowingStateLoss();
                    }
                }, 300);
            } else {
                BottomXFInfoFragment bf = (BottomXFInfoFragment) fragment;
                bf.changeLpInfo(entity);
            }
            // The offset argument is 0 for YSL and NEWXF and half the screen height for other
            // types. For example, a 1920-pixel screen gives (int) (1920 * 0.5) = 960.
            MapUtil.moveToCenterPointLocation(mActivity, mActivity.mBaiduMap, new LatLng(entity.latitude, entity.longitude), 0);
        } else {
            Fragment fragment = mActivity.mFragmentManager.findFragmentByTag("HouseInfoFragment");
            if (null == fragment) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mActivity || mActivity.isFinishing()) {
                            return;
                        }
                        mActivity.mFragmentManager.beginTransaction().add(R.id.container_house, BottomHouseInfoFragment.newInstance(mActivity.mHouseSearchEvent.sort, type, entity, mActivity.mHouseSearchEvent, false), "HouseInfoFragment").addToBackStack("HouseInfoFragment").commitAllowingStateLoss();
                    }
                }, 300);
            } else {
                BottomHouseInfoFragment bf = (BottomHouseInfoFragment) fragment;
                bf.changeLpInfo(entity);
            }
            MapUtil.moveToCenterPointLocation(mActivity, mActivity.mBaiduMap, new LatLng(entity.latitude, entity.longitude), (int) (DeviceUtil.getScreenHeight(BaseApplication.getInstance()) * 0.5));
        }
    }

    /**
     * Builds the parameters for the given level and requests map data after a delay. The delay is
     * 10 ms for a plain map-move search (SEARCH_MOVE with no mapSearchType), 500 ms for
     * SEARCH_CLICK and 600 ms otherwise. Each branch removes the keys of the other filter kinds, because
     * mParams carries over from earlier calls.
     */
    public void getData(int levelType, final Marker marker, final int searchType, final String url) {
        // With no network, the user sees a toast and nothing is scheduled or cleared.
        if (!NetWorkUtil.isNetWorkConnected(mContext)) {
            CommonUtils.toast(mContext, "网络不给力", 2);
            return;
        }
        long time = 600;
        if (mEvent.mapSearchType <= 0 && searchType == SearchType.SEARCH_MOVE) {
            time = 10;
        } else {
            if (searchType == SearchType.SEARCH_CLICK) {
                time = 500;
            }
        }
        // The runnable reads `mEvent` and `mParams` when it runs, not when it is scheduled, so
        // changes made by `find` during the delay are included in the request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The entity comes from the passed marker. Only the `SEARCH_CLICK` branches use
                // it, and they keep the previous keys when it is null.
                final DistrictMapEntity entity = MapUtil.getDistrictMapEntity(marker);
                // The station circle is always cleared. The level 3 response draws it again when a
                // station is selected.
                removeSubStationCircleOverlay();
                // The subway line stays on screen only for a level-3 request with SEARCH_CLICK.
                if (levelType != LevelType.THIRD_LEVEL || searchType != SearchType.SEARCH_CLICK) {
                    removeSubwayLineOverlay();
                }
                switch (levelType) {
                    case LevelType.FIRST_LEVEL: {
                        // A search with mapSearchType > 0 other than nearby (3) at level 1 always
                        // queries by the event's subway line at request level 4.
                        if (mEvent.mapSearchType > 0 && mEvent.mapSearchType != 3) {
                            // Line requests also start the route search, so the line is drawn
                            // alongside the level 1 markers.
                            mParams.put("subwayLineId", mEvent.subWayId);
                            mParams.put("level", String.valueOf(4));
                            searchSubwayLine(MapUtil.getSubwayByID(mEvent.subWayId));
                        } else {
                            if (!TextUtils.isEmpty(mEvent.subWayId)) {//地铁
                                mParams.put("subwayLineId", mEvent.subWayId);
                                mParams.put("level", String.valueOf(4));
                                searchSubwayLine(MapUtil.getSubwayByID(mEvent.subWayId));
                            } else {
                                // A plain level 1 request keeps only the city, level and bounds
                                // keys from the filter kinds.
                                mParams.put("level", String.valueOf(1));
                                mParams.remove("subwayLineId");
                            }
                            mParams.remove("subwayStationId");
                            mParams.remove("areaCode");
                            mParams.remove("placeCode");
                            mParams.remove("comId");
                        }
                        // Sends the visible region's northeast and southwest corners. If reading
                        // the map status throws, the bounds from the previous request stay in
                        // `mParams`.
                        try {
                            LatLngBounds bound = mActivity.mBaiduMap.getMapStatus().bound;
                            mParams.put("leftTopLatitude", bound.northeast.latitude + "");
                            mParams.put("leftTopLongitude", bound.northeast.longitude + "");
                            mParams.put("rightBottomLatitude", bound.southwest.latitude + "");
                            mParams.put("rightBottomLongitude", bound.southwest.longitude + "");
                        } catch (Exception ex) {
                        }

                        Util.request(url, mParams, new CommonResultCallback<DistrictMapResult>(DistrictMapResult.class) {
                            @Override
                            public void onResult(DistrictMapResult result) {
                                if (null == mActivity || mActivity.isFinishing()) {
                                    return;
                                }
                                // With no data, the other markers are removed, a toast is shown,
                                // and the search type is reset so the next request counts as a
                                // plain one.
                                DistrictMapResult.CommonDistrictMap commonDistrictMap = result.data;
                                if (null == commonDistrictMap) {
                                    MapUtil.firstLevelRemoveOtherMarkers(mActivity.mBaiduMap);
                                    CommonUtils.toast(mContext, "暂未搜索到数据", 2);
                                    mEvent.mapSearchType = 0;
                                    return;
                                }
                                // A nearby search re-centres on the screen centre at level 1 once
                                // the data arrives.
                                if (mEvent.mapSearchType == 3) {//附近
                                    LatLng lngLat = MapUtil.getCenterPointLocation(mContext, mActivity.mBaiduMap);
                                    locateLevel(lngLat.latitude, lngLat.longitude, 1);
                                } else {
                                    // A filter change that needs locating centres on the current
                                    // city at level 1. If there is no current city record, the
                                    // camera stays put.
                                    if (searchType == SearchType.SEARCH_FILTER && mEvent.isNeedToLoacted) {
                                        CitySelectionRecord city = AppSettingUtil.getCurrentCity();
                                        if (city != null) {
                                            locateLevel(city.getLat(), city.getLng(), 1);
                                        }
                                    }
                                }
                                // The count toast is skipped for map drags and for events with a
                                // positive `mapSearchType`.
                                if (searchType != SearchType.SEARCH_MOVE && mEvent.mapSearchType == 0) {//搜索关键词时不显示
                                    MapUtil.toast(mActivity.mTvTipToast, commonDistrictMap.total, getHouseType());
                                }
                                MapUtil.firstLevelRemoveOtherMarkers(mActivity.mBaiduMap);
                                // Other markers are removed before the new level 1 set is drawn.
                                setFirstLevelMarkers(commonDistrictMap, getHouseType());
                                // Resetting `mapSearchType` after every successful level 1
                                // response keeps a one-off search type from applying to the next
                                // drag.
                                mEvent.mapSearchType = 0;
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                if (null == mActivity || mActivity.isFinishing()) {
                                    return;
                                }
                                MapUtil.firstLevelRemoveOtherMarkers(mActivity.mBaiduMap);
                                CommonUtils.toast(mContext, "暂未搜索到数据", 2);
                            }
                        });
                        break;
                    }
                    case LevelType.SECOND_LEVEL: {
                        // With a positive search type, `find` has already cleared `mParams`, so
                        // this request carries the city, area, level and bounds keys.
                        if (mEvent.mapSearchType > 0) {
                            mParams.put("areaCode", mEvent.areaCode);
                        } else {
                            switch (searchType) {
                                case SearchType.SEARCH_CLICK: {
                                    // Without an entity, the keys from the previous request are
                                    // sent unchanged apart from level and bounds.
                                    if (null != entity) {//移动地图
                                        mParams.put("areaCode", entity.areaCode);
                                        mParams.remove("placeCode");
                                        mParams.remove("subwayLineId");
                                        mParams.remove("subwayStationId");
                                        mParams.remove("comId");
                                    }
                                    break;
                                }
                                case SearchType.SEARCH_FILTER: {
                                    // Only a null area code is skipped; an empty one is still sent
                                    // as an empty value.
                                    if (mEvent.areaCode != null) {
                                        mParams.put("areaCode", mEvent.areaCode);
                                    }
                                    mParams.remove("placeCode");
                                    mParams.remove("subwayLineId");
                                    mParams.remove("subwayStationId");
                                    mParams.remove("comId");
                                    break;
                                }
                                case SearchType.SEARCH_MOVE: {//附近不调用
                                    // A map drag drops every filter key, so the request is defined
                                    // only by the viewport.
                                    mParams.remove("areaCode");
                                    mParams.remove("placeCode");
                                    mParams.remove("subwayLineId");
                                    mParams.remove("subwayStationId");
                                    mParams.remove("comId");
                                    break;
                                }
                            }
                        }
                        mParams.put("level", String.valueOf(2));
                        try {
                            LatLngBounds bound = mActivity.mBaiduMap.getMapStatus().bound;
                            mParams.put("leftTopLatitude", bound.northeast.latitude + "");
                            mParams.put("leftTopLongitude", bound.northeast.longitude + "");
                            mParams.put("rightBottomLatitude", bound.southwest.latitude + "");
                            mParams.put("rightBottomLongitude", bound.southwest.longitude + "");
                        } catch (Exception ex) {
                        }
                        Util.request(url, mParams, new CommonResultCallback<DistrictMapResult>(DistrictMapResult.class) {
                            @Override
                            public void onResult(DistrictMapResult result) {
                                if (null == mActivity || mActivity.isFinishing()) {
                                    return;
                                }
                                // For non-drag requests, the camera re-centres on the area record
                                // before the data is checked, so it moves even when the result is
                                // empty.
                                if (!TextUtils.isEmpty(mEvent.areaCode) && searchType != SearchType.SEARCH_MOVE) {
                                    AreaRecord areaRecord = getAreaByCode(mEvent.areaCode);
                                    if (areaRecord != null) {
                                        locateLevel(areaRecord.getLatitude(), areaRecord.getLongitude(), 2);
                                    }
                                }
                                DistrictMapResult.CommonDistrictMap commonDistrictMap = result.data;
                                // With no level 2 data, the other markers are cleared and a toast
                                // reports zero for non-drag requests.
                                if (null == commonDistrictMap || null == commonDistrictMap.houseMaps || commonDistrictMap.houseMaps.size() == 0) {
                                    if (searchType != SearchType.SEARCH_MOVE) {
                                        MapUtil.toast(mActivity.mTvTipToast, 0, getHouseType());
                                    }
                                    MapUtil.secondLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                    mEvent.mapSearchType = 0;
                                } else {
                                    if (searchType != SearchType.SEARCH_MOVE && mEvent.mapSearchType == 0) {//搜索关键词时不显示
                                        MapUtil.toast(mActivity.mTvTipToast, commonDistrictMap.total, getHouseType());
                                    }
                                    MapUtil.secondLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                    // Mirrors level 1: other markers are removed before this
                                    // level's markers are set, and the search type is reset.
                                    setSecondLevelMarkers(commonDistrictMap, getHouseType());
                                    mEvent.mapSearchType = 0;
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                if (null == mActivity || mActivity.isFinishing()) {
                                    return;
                                }
                                // An error shows the zero toast, clears the other markers and
                                // resets the search type, like the empty-data case.
                                if (searchType != SearchType.SEARCH_MOVE) {
                                    MapUtil.toast(mActivity.mTvTipToast, 0, getHouseType());
                                }
                                MapUtil.secondLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                mEvent.mapSearchType = 0;
                            }
                        });  // 展示二级板块区域数据
                        break;
                    }
                    case LevelType.THIRD_LEVEL: {
                        // `mapSearchType` 2 queries by area and place, 4 by line and station at
                        // level 4, and 5 by `comId`. Other positive values set no filter key and
                        // no level in this branch.
                        if (mEvent.mapSearchType > 0) {
                            if (mEvent.mapSearchType == 2) {
                                mParams.put("areaCode", mEvent.areaCode);
                                mParams.put("placeCode", mEvent.placeCode);
                                mParams.remove("subwayLineId");
                                mParams.remove("subwayStationId");
                                mParams.remove("comId");
                                mParams.put("level", String.valueOf(3));
                            } else if (mEvent.mapSearchType == 4) {
                                mParams.put("subwayLineId", mEvent.subWayId);
                                mParams.put("subwayStationId", mEvent.subStationId);
                                mParams.remove("areaCode");
                                mParams.remove("placeCode");
                                mParams.remove("comId");
                                mParams.put("level", String.valueOf(4));
                            } else if (mEvent.mapSearchType == 5) {
                                mParams.put("comId", mEvent.comId);
                                mParams.remove("areaCode");
                                mParams.remove("placeCode");
                                mParams.remove("subwayLineId");
                                mParams.remove("subwayStationId");
                                mParams.put("level", String.valueOf(3));
                            }
                        } else {
                            switch (searchType) {
                                case SearchType.SEARCH_CLICK: {
                                    if (null != entity) {//移动地图
                                        // A type 4 entity is a station: its `targetId` becomes the
                                        // event's station id and the request moves to level 4.
                                        // `subwayLineId` is kept from earlier parameters.
                                        if (entity.type == 4) {
                                            mEvent.subStationId = entity.targetId + "";
                                            mParams.put("subwayStationId", entity.targetId + "");
                                            mParams.remove("areaCode");
                                            mParams.remove("placeCode");
                                            mParams.remove("comId");
                                            mParams.put("level", String.valueOf(4));
                                        } else {
                                            // Other entities write their area and place codes back
                                            // into the event, so later filter refreshes and the
                                            // place lookup below use them.
                                            mEvent.areaCode = entity.areaCode;
                                            mEvent.placeCode = entity.placeCode;
                                            mParams.put("areaCode", entity.areaCode);
                                            mParams.put("placeCode", entity.placeCode);
                                            mParams.remove("subwayLineId");
                                            mParams.remove("subwayStationId");
                                            mParams.remove("comId");
                                            mParams.put("level", String.valueOf(3));
                                        }
                                    }
                                    break;
                                }
                                case SearchType.SEARCH_FILTER: {
                                    // A selected station takes priority over area and place and
                                    // sends level 4.
                                    if (!TextUtils.isEmpty(mEvent.subStationId)) {
                                        mParams.put("subwayLineId", mEvent.subWayId + "");
                                        mParams.put("subwayStationId", mEvent.subStationId + "");
                                        mParams.remove("areaCode");
                                        mParams.remove("placeCode");
                                        mParams.remove("comId");
                                        mParams.put("level", String.valueOf(4));
                                    } else {
                                        if (!TextUtils.isEmpty(mEvent.areaCode)) {
                                            mParams.put("areaCode", mEvent.areaCode);
                                        } else {
                                            mParams.remove("areaCode");
                                        }
                                        if (!TextUtils.isEmpty(mEvent.placeCode)) {
                                            mParams.put("placeCode", mEvent.placeCode);
                                        } else {
                                            mParams.remove("placeCode");
                                        }
                                        mParams.remove("subwayLineId");
                                        mParams.remove("subwayStationId");
                                        mParams.remove("comId");

                                        // A radius drops every location key set just above, so a
                                        // nearby search uses only the bounds. Example: areaCode
                                        // set plus radius set gives no areaCode in the request.
                                        if (!TextUtils.isEmpty(mEvent.radius)) {
                                            mParams.remove("areaCode");
                                            mParams.remove("placeCode");
                                            mParams.remove("subwayLineId");
                                            mParams.remove("subwayStationId");
                                            mParams.remove("comId");
                                        }
                                        mParams.put("level", String.valueOf(3));
                                    }
                                    break;
                                }
                                case SearchType.SEARCH_MOVE: {
                                    mParams.remove("areaCode");
                                    mParams.remove("placeCode");
                                    mParams.put("level", String.valueOf(3));
                                    mParams.remove("subwayLineId");
                                    mParams.remove("subwayStationId");
                                    mParams.remove("comId");
                                    break;
                                }
                            }
                        }
                        try {
                            LatLngBounds bound = mActivity.mBaiduMap.getMapStatus().bound;
                            mParams.put("leftTopLatitude", bound.northeast.latitude + "");
                            mParams.put("leftTopLongitude", bound.northeast.longitude + "");
                            mParams.put("rightBottomLatitude", bound.southwest.latitude + "");
                            mParams.put("rightBottomLongitude", bound.southwest.longitude + "");
                        } catch (Exception ex) {
                        }
                        Util.request(url, mParams, new CommonResultCallback<DistrictMapResult>(DistrictMapResult.class) {
                            @Override
                            public void onResult(DistrictMapResult result) {
                                if (null == mActivity || mActivity.isFinishing()) {
                                    return;
                                }

                                DistrictMapResult.CommonDistrictMap commonDistrictMap = result.data;
                                // No level 3 data: the marker lists are cleared, and with a
                                // selected station the circle and camera are still moved to it, so
                                // the user sees where the empty search was made.
                                if (null == commonDistrictMap || null == commonDistrictMap.houseMaps || commonDistrictMap.houseMaps.size() == 0) {
                                    if (searchType != SearchType.SEARCH_MOVE) {
                                        MapUtil.toast(mActivity.mTvTipToast, 0, getHouseType());
                                    }
                                    MapUtil.thirdLevelRemoveALLOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList);
                                    if (!TextUtils.isEmpty(mEvent.subStationId)) {
                                        // For a filter change, the line-wide request from
                                        // `requestSubwayInfo` redraws level 1 markers for the
                                        // whole line. Other search types keep the area markers.
                                        if (searchType == SearchType.SEARCH_FILTER) {
                                            MapUtil.thirdLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                            removeSubwayLineOverlay();
                                            requestSubwayInfo(mEvent);
                                        } else {
                                            MapUtil.thirdLevelRemoveOtherMarkersForSubway(mPlaceMarkerList, mHouseMarkerList);
                                        }
                                        SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                        if (station != null) {
                                            drawStationCircle(station.getLatitude(), station.getLongitude());
                                            locateLevel(station.getLatitude(), station.getLongitude(), 3);
                                        }
                                    } else {
                                        removeSubwayLineOverlay();
                                        removeSubStationCircleOverlay();
                                        MapUtil.thirdLevelRemoveOtherMarkersForSubway(mPlaceMarkerList, mHouseMarkerList);
                                    }
                                    // Non-drag requests with a place re-centre on it. A place
                                    // record with a zero latitude or longitude falls back to the
                                    // current screen centre.
                                    if (!TextUtils.isEmpty(mEvent.placeCode) && searchType != SearchType.SEARCH_MOVE) {
                                        PlaceRecord placeRecord = getPlaceByCode(mEvent.placeCode);
                                        if (placeRecord != null) {
                                            if (placeRecord.getLatitude() == 0 || placeRecord.getLongitude() == 0) {
                                                LatLng lngLat = MapUtil.getCenterPointLocation(mActivity, mActivity.mBaiduMap);
                                                if (lngLat != null) {
                                                    locateLevel(lngLat.latitude, lngLat.longitude, 3);
                                                }
                                            } else {
                                                locateLevel(placeRecord.getLatitude(), placeRecord.getLongitude(), 3);
                                            }
                                        }
                                    }

                                    mEvent.mapSearchType = 0;
                                } else {
                                    // The count toast is shown when `mapSearchType` is 0 and
                                    // either the request is not a drag with no `comId`, or a
                                    // radius is set. Clearing the radius right after means the
                                    // radius forces the toast only once.
                                    if (mEvent.mapSearchType == 0 && (searchType != SearchType.SEARCH_MOVE && TextUtils.isEmpty(mEvent.comId) || !TextUtils.isEmpty(mEvent.radius))) {
                                        mEvent.radius = "";
                                        MapUtil.toast(mActivity.mTvTipToast, commonDistrictMap.total, getHouseType());
                                    }
                                    // With a station: a filter change also requests line-wide data
                                    // and clears the old route, while other types trim markers for
                                    // subway mode. The circle is then drawn at the station.
                                    if (!TextUtils.isEmpty(mEvent.subStationId)) {
                                        if (searchType == SearchType.SEARCH_FILTER) {
                                            MapUtil.thirdLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                            requestSubwayInfo(mEvent);
                                            removeSubwayLineOverlay();
                                        } else {
                                            MapUtil.thirdLevelRemoveOtherMarkersForSubway(mPlaceMarkerList, mHouseMarkerList);
                                        }
                                        SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                        if (station != null) {
                                            drawStationCircle(station.getLatitude(), station.getLongitude());
                                        }
                                    } else {
                                        // Without a station, other markers, the route and the
                                        // circle are all cleared.
                                        MapUtil.thirdLevelRemoveOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList, mActivity.mBaiduMap);
                                        removeSubwayLineOverlay();
                                        removeSubStationCircleOverlay();
                                    }
                                    setThirdLevelMarkers(commonDistrictMap, getHouseType());
                                    // Camera follow-up by search type: 2 moves to the place
                                    // record, 4 moves to the station, and 5 moves to the first
                                    // result and opens its house list.
                                    if (mEvent.mapSearchType > 0) {
                                        if (mEvent.mapSearchType == 2) {
                                            PlaceRecord placeRecord = getPlaceByCode(mEvent.placeCode);
                                            if (placeRecord != null) {
                                                locateLevel(placeRecord.getLatitude(), placeRecord.getLongitude(), 3);
                                            }
                                        } else if (mEvent.mapSearchType == 4) {
                                            SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                            if (station != null) {
                                                locateLevel(station.getLatitude(), station.getLongitude(), 3);
                                            }
                                        } else if (mEvent.mapSearchType == 5) {
                                            locateLevel(commonDistrictMap.houseMaps.get(0).latitude, commonDistrictMap.houseMaps.get(0).longitude, 3);
                                            showHouseList(commonDistrictMap.houseMaps.get(0), getHouseType());
                                        }
                                    } else {
                                        // A plain request with a station selected centres on that
                                        // station at level 3.
                                        if (!TextUtils.isEmpty(mEvent.subStationId)) {
                                            SubwayStationRecord station = getStationByCode(mEvent.subStationId);
                                            if (station != null) {
                                                locateLevel(station.getLatitude(), station.getLongitude(), 3);
                                            }
                                        }
                                    }
                                    // After a non-drag request, if no house marker lies inside the
                                    // current bounds, the map re-centres on the first marker so
                                    // results are not left off-screen.
                                    if (mHouseMarkerList.size() > 0 && searchType != SearchType.SEARCH_MOVE) {
                                        LatLngBounds bounds = mActivity.mBaiduMap.getMapStatus().bound;
                                        boolean inBounds = false;
                                        for (Marker marker : mHouseMarkerList) {
                                            if (bounds.contains(marker.getPosition())) {
                                                inBounds = true;
                                                break;
                                            }
                                        }
                                        if (!inBounds) {
                                            MapUtil.moveToCenterPointLocation(mContext, mActivity.mBaiduMap, mHouseMarkerList.get(0).getPosition(), 0);
                                        }
                                    }
                                    // Resetting here means a positive search type shapes exactly
                                    // one level 3 response.
                                    mEvent.mapSearchType = 0;
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                if (null == mActivity || mActivity.isFinishing()) {
                                    return;
                                }
                                if (searchType != SearchType.SEARCH_MOVE) {
                                    MapUtil.toast(mActivity.mTvTipToast, 0, getHouseType());
                                }
                                // An error clears the marker lists, the route and the circle, and
                                // resets the search type.
                                MapUtil.thirdLevelRemoveALLOtherMarkers(mAreaMarkerList, mPlaceMarkerList, mHouseMarkerList);
                                removeSubwayLineOverlay();
                                removeSubStationCircleOverlay();
                                mEvent.mapSearchType = 0;
                            }
                        }); // 展示三级楼盘数据
                        break;
                    }
                }
                // Logs the search with a copy of the parameters just sent. The label is chosen by
                // comparing `url` with the second-hand listing path; every other path gets the
                // second label.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("houseType", url.equals("/stewardnew/esf/queryEsfMapHouse") ? "二手房" : "租房");
                map.putAll(mParams);
                StatisticUtil.onSpecialEvent("A21245440", map);//任意操作搜索
            }
        }, time);
    }

    public void requestSubwayInfo(FilterHouseEvent event) {
        // The endpoint is chosen by the activity's current house type; any type other than ESF and
        // ZF uses the third path.
        String url = null;
        if (mActivity.mCurrentHouseType == HouseSourceType.ESF) {
            url = "/stewardnew/esf/queryEsfMapHouse";
        } else if (mActivity.mCurrentHouseType == HouseSourceType.ZF) {
            url = "/stewardnew/zf/queryZfMapHouse";
        } else {
            url = "/stewardnew/xf/queryXfMapHouseByES";
        }
        // `params` is the same map object as `mParams`, so these removals and the level 4 value
        // remain in place for later `getData` calls.
        HashMap<String, String> params = mParams;
        params.remove("subwayStationId");
        params.remove("areaCode");
        params.remove("placeCode");
        params.remove("comId");
        params.put("level", String.valueOf(4));
        try {
            LatLngBounds bound = mActivity.mBaiduMap.getMapStatus().bound;
            params.put("leftTopLatitude", bound.northeast.latitude + "");
            params.put("leftTopLongitude", bound.northeast.longitude + "");
            params.put("rightBottomLatitude", bound.southwest.latitude + "");
            params.put("rightBottomLongitude", bound.southwest.longitude + "");
        } catch (Exception ex) {
        }
        // Line-wide results are drawn as level 1 markers. Errors and null data leave the map
        // unchanged.
        Util.request(url, params, new CommonResultCallback<DistrictMapResult>(DistrictMapResult.class) {
            @Override
            public void onResult(DistrictMapResult result) {
                if (null == mActivity || mActivity.isFinishing()) {
                    return;
                }
                DistrictMapResult.CommonDistrictMap commonDistrictMap = result.data;
                if (null == commonDistrictMap) {
                    return;
                }
                setFirstLevelMarkers(commonDistrictMap, getHouseType());
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Also starts the route search for the event's line, drawn by the POI and bus-line
        // listeners set in `init`.
        if (null != mSubwaySearch) {
            searchSubwayLine(MapUtil.getSubwayByID(event.subWayId));
        }

    }

    /**
     * Returns the first local area record whose code matches, or null when the code is empty or
     * nothing matches. The query runs synchronously on the calling thread.
     */
    public AreaRecord getAreaByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        List<AreaRecord> areaRecordList = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(code)).list();
        if (areaRecordList != null && areaRecordList.size() > 0) {
            return areaRecordList.get(0);
        }
        return null;
    }

    /**
     * Same lookup for place records by code: first match or null, and null without a query when
     * the code is empty.
     */
    public PlaceRecord getPlaceByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        List<PlaceRecord> placeRecordList = BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().queryBuilder().where(PlaceRecordDao.Properties.Code.eq(code)).list();
        if (placeRecordList != null && placeRecordList.size() > 0) {
            return placeRecordList.get(0);
        }
        return null;
    }

    /**
     * Station records are matched on their `Id` property using the given string. It returns the
     * first match or null.
     */
    public SubwayStationRecord getStationByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        List<SubwayStationRecord> stationRecordList = BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().queryBuilder().where(SubwayStationRecordDao.Properties.Id.eq(code)).list();
        if (stationRecordList != null && stationRecordList.size() > 0) {
            return stationRecordList.get(0);
        }
        return null;
    }

    /**
     * The parameter is the field itself at the one call site here, so the updates land on
     * `mEvent`. It does nothing without a station id, or when a position is already chosen.
     */
    private void findPositionByStationId(FilterHouseEvent mEvent) {
        if (null == mEvent || TextUtils.isEmpty(mEvent.subStationId) || mEvent.placePosition > 0) {
            return;
        }

        if (mEvent.mStationInfoList != null) {
            for (int i = 0; i < mEvent.mStationInfoList.size(); i++) {
                SubwayStationRecord station = mEvent.mStationInfoList.get(i);
                if (null != station && mEvent.subStationId.equalsIgnoreCase("" + station.getId())) {
                    // The position is one-based. For example, a matching station at list index 2
                    // gives `placePosition` 3, and its name becomes the outline search text.
                    mEvent.placePosition = i + 1;
                    mEvent.districtShowText = station.getName();
                    break;
                }
            }
        }
    }

}
