/*
 * Runs map house searches and marker clicks for the ESF house type. find lets the base class
 * prepare, copies the filters from mEvent into the shared request map mParams, and then loads the
 * current map level from the queryEsfMapHouse endpoint. markerClick logs a statistic for the
 * clicked area, place or community. It then either opens the house list or loads a deeper level,
 * depending on the subway line and station in the event and on the current level. Each filter is
 * put or removed on every call, so nothing stale stays in mParams.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;
import com.ralravik.lyj.maphouse.utils.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class FindESFHouse extends BaseFindHouse {

    @Override
    public void init(MapMainActivity activity, FilterHouseEvent mEvent) {
        super.init(activity, mEvent);
    }

    @Override
    public HouseSourceType getHouseType() {
        return HouseSourceType.ESF;
    }

    /**
     * getESFParams must run after super.find and before getData, so the request uses the filters
     * from this call. With no activity, no request is sent.
     */
    @Override
    public void find(FilterHouseEvent mEvent, boolean isClear, int searchType) {
        super.find(mEvent, isClear, searchType);
        getESFParams();
        if(mActivity != null){
            getData(mActivity.mCurrentLevelType, null, searchType,"/stewardnew/esf/queryEsfMapHouse");
        }
    }


    /**
     * A positive mapSearchType is reset to 0 and comId is emptied before the level is chosen. The
     * next request built from mEvent then does not keep that community filter.
     */
    @Override
    public void markerClick(Marker marker) {
        if (mEvent.mapSearchType > 0) {
            mEvent.comId = "";
            mEvent.mapSearchType = 0;
        }
        DistrictMapEntity item = MapUtil.getDistrictMapEntity(marker);
        if (item != null) {
            Map<String, String> params = new HashMap<>();
            // Marker type 1 logs areaCode, type 2 logs placeCode, and type 3 logs targetId as
            // comId. Any other type, or a marker without an entity, logs nothing.
            if (item.type == 1) {
                //统计：标的点击
                params.put("areaCode", item.areaCode);
                StatisticUtil.onSpecialEvent("A04751616", params);//A04751616统计区的点击  参数区的areaCode
            } else if (item.type == 2) {
                //统计：标的点击
                params.put("placeCode", item.placeCode);
                StatisticUtil.onSpecialEvent("A32868608", params);//A32868608统计板块的点击 参数板块
            } else if (item.type == 3) {
                //统计：标的点击
                params.put("comId", item.targetId + "");
                StatisticUtil.onSpecialEvent("A60381440", params);//A60381440统计小区的点击 参数小区
            }
        }
        // The branch is chosen by the subway fields. A line without a station always loads the
        // third level for the marker. A line with a station checks the marker's extra info. No
        // line switches on the current map level.
        if (!TextUtils.isEmpty(mEvent.subWayId) && TextUtils.isEmpty(mEvent.subStationId)) {
            getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK,"/stewardnew/esf/queryEsfMapHouse");
        } else if (!TextUtils.isEmpty(mEvent.subWayId) && !TextUtils.isEmpty(mEvent.subStationId)) {
            DistrictMapEntity districtMapEntity;
            Bundle ext = marker.getExtraInfo();
            if (null == ext) {
                return;
            }
            // Missing keys read as 0, so a marker without these extras never opens the house list
            // and instead falls through to the station check.
            int overlayType = ext.getInt("overlayType", 0);
            int levelType = ext.getInt("levelType", 0);
            if (overlayType == 1 && levelType == LevelType.THIRD_LEVEL) {
                districtMapEntity = MapUtil.getDistrictMapEntity(marker);
                showHouseList(districtMapEntity, HouseSourceType.ESF);
            } else {

                DistrictMapEntity mapEntity = MapUtil.getDistrictMapEntity(marker);
                if (mapEntity != null) {
                    String stationId = mapEntity.targetId + "";
                    // Clicking the station already selected returns here, before
                    // super.markerClick. The same happens for the early returns on missing extra
                    // info.
                    if (stationId.equals(mEvent.subStationId)) return;
                    getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK,"/stewardnew/esf/queryEsfMapHouse");
                }
            }
        } else {
            DistrictMapEntity districtMapEntity;
            switch (mActivity.mCurrentLevelType) {
                case LevelType.THIRD_LEVEL:
                    // At the third level only an overlay of type 1 tagged as a third-level marker
                    // opens the list. Other markers do nothing in this switch.
                    Bundle ext = marker.getExtraInfo();
                    if (null == ext) {
                        return;
                    }
                    int overlayType = ext.getInt("overlayType", 0);
                    int levelType = ext.getInt("levelType", 0);
                    if (overlayType == 1 && levelType == LevelType.THIRD_LEVEL) {
                        districtMapEntity = MapUtil.getDistrictMapEntity(marker);
                        showHouseList(districtMapEntity, HouseSourceType.ESF);
                    }
                    break;
                case LevelType.SECOND_LEVEL:
                    // The marker is redrawn in its selected style (the true flag) before the
                    // deeper level loads. If building the icon throws, the old icon stays and the
                    // load still runs.
                    try {
                        marker.setIcon(BitmapDescriptorFactory.fromView(MapUtil.getSecondMarkerView(mContext,
                                item,
                                mActivity.mCurrentHouseType,
                                true)));
                    } catch (Exception e) {

                    }
                    getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK,"/stewardnew/esf/queryEsfMapHouse");
                    break;
                case LevelType.FIRST_LEVEL:
                    try {
                        marker.setIcon(BitmapDescriptorFactory.fromView(MapUtil.getFirstMarkerView(mContext,
                                item,
                                mActivity.mCurrentHouseType,
                                true)));
                    } catch (Exception e) {

                    }
                    if (!TextUtils.isEmpty(mEvent.subWayId)) {
                        getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK,"/stewardnew/esf/queryEsfMapHouse");
                    } else {
                        // With no subway line, a first-level click loads the second level, and a
                        // second-level click loads the third.
                        getData(LevelType.SECOND_LEVEL, marker, SearchType.SEARCH_CLICK,"/stewardnew/esf/queryEsfMapHouse");
                    }
                    break;
            }
        }
        super.markerClick(marker);
    }


    /**
     * Each filter of mEvent maps to one request key. A non-empty value is put, and an empty one
     * removes the key, because mParams keeps entries from earlier searches. Some keys are renamed,
     * for example areaOr to areaTags, roomsOr to rooms and forwordsOr to forwards.
     */
    private void getESFParams() {
        if (!TextUtils.isEmpty(mEvent.keyword)) {
            mParams.put("keyword", mEvent.keyword);
        } else {
            mParams.remove("keyword");
        }
        if (!TextUtils.isEmpty(mEvent.comId)) {
            mParams.put("comId", mEvent.comId);
        } else {
            mParams.remove("comId");
        }

        // When firstRate is set, priceTags is sent only if pricePosition is -1 and a bound is
        // non-zero. For example, priceStart 100.0 and priceEnd 200.0 give "100.0-200.0", and a
        // preset priceTags is ignored.
        if (!TextUtils.isEmpty(mEvent.firstRate)) {
            mParams.put("firstRate", mEvent.firstRate);
            if (mEvent.pricePosition == -1 && (mEvent.priceStart != 0.0 || mEvent.priceEnd != 0.0)) {
                mParams.put("priceTags", Double.toString(mEvent.priceStart) + "-" + Double.toString(mEvent.priceEnd));
            } else {
                mParams.remove("priceTags");
            }
        } else {
            mParams.remove("firstRate");
            // Without firstRate, a priceTags value containing "@" is sent as is. Otherwise the
            // bounds are joined; for example, 0.0 and 300.0 give "0.0-300.0". When both bounds are
            // 0.0, the key is removed.
            if (!TextUtils.isEmpty(mEvent.priceTags) && mEvent.priceTags.contains("@")) {
                mParams.put("priceTags", mEvent.priceTags);
            } else {
                if (mEvent.priceStart != 0.0 || mEvent.priceEnd != 0.0) {
                    mParams.put("priceTags", Double.toString(mEvent.priceStart) + "-" + Double.toString(mEvent.priceEnd));
                } else {
                    mParams.remove("priceTags");
                }
            }
        }


        if (!TextUtils.isEmpty(mEvent.areaOr)) {
            mParams.put("areaTags", mEvent.areaOr);
        } else {
            mParams.remove("areaTags");
        }

        if (!TextUtils.isEmpty(mEvent.roomsOr)) {
            mParams.put("rooms", mEvent.roomsOr);
        } else {
            mParams.remove("rooms");
        }

        if (!TextUtils.isEmpty(mEvent.forwordsOr)) {
            mParams.put("forwards", mEvent.forwordsOr);
        } else {
            mParams.remove("forwards");
        }
        if (!TextUtils.isEmpty(mEvent.fitmentsOr)) {
            mParams.put("fitments", mEvent.fitmentsOr);
        } else {
            mParams.remove("fitments");
        }
        if (!TextUtils.isEmpty(mEvent.tagsAnd)) {
            mParams.put("tags", mEvent.tagsAnd);
        } else {
            mParams.remove("tags");
        }
        if (!TextUtils.isEmpty(mEvent.houseAgeOr)) {
            mParams.put("houseAges", mEvent.houseAgeOr);
        } else {
            mParams.remove("houseAges");
        }

        // A value containing "@" sends no elevator filter. "1" maps to "1" and "2" maps to "0".
        // Any other value removes hasElevator.
        if (!TextUtils.isEmpty(mEvent.liftOr)) {
            if (mEvent.liftOr.contains("@")) {
                mParams.remove("hasElevator");
            } else {
                if ("1".equals(mEvent.liftOr)) {
                    mParams.put("hasElevator", "1");
                } else if ("2".equals(mEvent.liftOr)) {
                    mParams.put("hasElevator", "0");
                } else {
                    mParams.remove("hasElevator");
                }
            }
        } else {
            mParams.remove("hasElevator");
        }

        if (!TextUtils.isEmpty(mEvent.propertyOrNew)) {
            mParams.put("propertyTypes", mEvent.propertyOrNew);
        } else {
            mParams.remove("propertyTypes");
        }

        if (!TextUtils.isEmpty(mEvent.jiegouOrNew)) {
            mParams.put("layoutTypes", mEvent.jiegouOrNew);
        } else {
            mParams.remove("layoutTypes");
        }

        if (!TextUtils.isEmpty(mEvent.floors)) {
            mParams.put("floors", mEvent.floors);
        } else {
            mParams.remove("floors");
        }

        // A value containing "@" sends "1@2", "1" sends "1", and any other non-empty value sends
        // "2". An empty value removes exclusion.
        if (!TextUtils.isEmpty(mEvent.excludeOr)) {
            if (mEvent.excludeOr.contains("@")) {
                mParams.put("exclusion", "1@2");
            } else {
                if ("1".equals(mEvent.excludeOr)) {
                    mParams.put("exclusion", "1");
                } else {
                    mParams.put("exclusion", "2");
                }
            }
        } else {
            mParams.remove("exclusion");
        }
    }
}
