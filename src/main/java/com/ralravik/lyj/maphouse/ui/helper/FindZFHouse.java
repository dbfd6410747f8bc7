/*
 * Loads rental listings onto the map and reacts to marker taps. find lets the base class run
 * first, syncs mParams with the rental filters in mEvent through getZFParams, then asks getData
 * for the activity's current level. markerClick records a statistic for the tapped entity and then
 * picks the next level to load from the subway line, the subway station in mEvent and the current
 * level; for a third-level estate marker it opens the house list instead, and it ends by calling
 * the base class. All requests here use the same rental map path.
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

//寻找租房数据辅助类
public class FindZFHouse extends BaseFindHouse {

    @Override
    public void init(MapMainActivity activity, FilterHouseEvent ev) {
        super.init(activity, ev);
    }

    @Override
    public HouseSourceType getHouseType() {
        return HouseSourceType.ZF;
    }

    /**
     * 租房类型地图找房
     *
     */
    @Override
    public void find(FilterHouseEvent ev, boolean selectFilterTab, int searchWay) {
        super.find(ev, selectFilterTab, searchWay);
        // Parameters are rebuilt after super.find and before getData, so the request carries the
        // filters now in mEvent rather than those of an earlier search.
        getZFParams();
        // Without an activity there is no current level to read, so the call then only refreshes
        // mParams and sends nothing.
        if (mActivity != null) {
            // 获取数据 通过搜索方式不同去加载不同的层级的显隐
            getData(mActivity.mCurrentLevelType, null, searchWay, "/stewardnew/zf/queryZfMapHouse");
        }
    }

    @Override
    public void markerClick(Marker marker) {
        // 如果是其他数据源的方式点击marker进入 则先重置为0
        if (mEvent.mapSearchType > 0) {
            // Resetting comId together with the source type means the next getZFParams call drops
            // the comId parameter instead of reusing an earlier estate id.
            mEvent.comId = "";
            mEvent.mapSearchType = 0;
        }
        // The entity is read once here, for the statistics below and for redrawing the icon in the
        // first- and second-level cases; when it is null no statistic is sent.
        DistrictMapEntity districtMapEntity = MapUtil.getDistrictMapEntity(marker);
        //统计非多级卡片点击行为
        if (districtMapEntity != null)
        {
            Map map = new HashMap();
            // Each entity type reports its own event with one key: area code for type 1, place
            // code for type 2, and the target id as the string comId for type 3; any other type
            // sends nothing.
            if (districtMapEntity.type == 1) {
                map.put("areaCode", districtMapEntity.areaCode);
                StatisticUtil.onSpecialEvent("A04751616",map);
            } else if (districtMapEntity.type == 2) {
                map.put("placeCode", districtMapEntity.placeCode);
                StatisticUtil.onSpecialEvent("A32868608",map);
            } else if (districtMapEntity.type == 3) {
                map.put("comId", districtMapEntity.targetId+"");
                StatisticUtil.onSpecialEvent("A60381440",map);
            }
        }


        if (!TextUtils.isEmpty(mEvent.subWayId) && TextUtils.isEmpty(mEvent.subStationId)) {// 沿某地铁线路找房
            // 第二级进入第三级 显示对应的线路周边楼盘数据
            getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK, "/stewardnew/zf/queryZfMapHouse");
        } else if (!TextUtils.isEmpty(mEvent.subWayId) && !TextUtils.isEmpty(mEvent.subStationId)) {
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo == null) return;
            // Both extras default to 0 when a key is missing, so such a marker never counts as a
            // third-level estate and falls to the else branch.
            int overlayType = extraInfo.getInt("overlayType", 0);
            int levelType = extraInfo.getInt("levelType", 0);
            // 沿某地铁站找房 如果类型是级楼盘 并且显示第三级时候  点击则跳转到楼盘列表
            if (overlayType == 1 && levelType == LevelType.THIRD_LEVEL) {
                showHouseList(MapUtil.getDistrictMapEntity(marker), HouseSourceType.ZF);
            } else {// 沿某地铁站找房无效果点击
                DistrictMapEntity auxiliaryEntity = MapUtil.getDistrictMapEntity(marker);
                // Tapping the marker of the station already selected returns here with no new load
                // and no call to super.markerClick, as does a missing extras bundle above.
                if (auxiliaryEntity != null && String.valueOf(auxiliaryEntity.targetId).equals(mEvent.subStationId)) return;
                getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK, "/stewardnew/zf/queryZfMapHouse");
            }
        } else {// 普通找房搜索
            switch (mActivity.mCurrentLevelType) {
                case LevelType.FIRST_LEVEL:// 第一级进入第二级 显示所有区域数据
                    try {
                        // The icon is redrawn with the final argument true before loading; any
                        // exception while building the view is swallowed, so the level change
                        // still happens.
                        marker.setIcon(BitmapDescriptorFactory.fromView(MapUtil.getFirstMarkerView(mContext, districtMapEntity, mActivity.mCurrentHouseType, true)));
                    } catch (Exception e) {
                    }
                    // With a subway line set, a tap at the first level goes straight to the third
                    // level instead of the second.
                    if (!TextUtils.isEmpty(mEvent.subWayId)) {
                        getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK, "/stewardnew/zf/queryZfMapHouse");
                    }else {
                        getData(LevelType.SECOND_LEVEL, marker, SearchType.SEARCH_CLICK, "/stewardnew/zf/queryZfMapHouse");
                    }
                    break;
                case LevelType.SECOND_LEVEL:// 第二级进入第三级 显示对应的板块小区数据
                    try {
                        marker.setIcon(BitmapDescriptorFactory.fromView(MapUtil.getSecondMarkerView(mContext, districtMapEntity, mActivity.mCurrentHouseType, true)));
                    } catch (Exception e) {
                    }
                    getData(LevelType.THIRD_LEVEL, marker, SearchType.SEARCH_CLICK, "/stewardnew/zf/queryZfMapHouse");
                    break;
                case LevelType.THIRD_LEVEL:// 如果类型是楼盘则显示房源列表，否则无反应
                    Bundle extraInfo = marker.getExtraInfo();
                    if (extraInfo == null) return;
                    int overlayType = extraInfo.getInt("overlayType", 0);
                    int levelType = extraInfo.getInt("levelType", 0);
                    if (overlayType == 1 && levelType == LevelType.THIRD_LEVEL) {
                        showHouseList(MapUtil.getDistrictMapEntity(marker), HouseSourceType.ZF);
                    }
                    break;
                default:
                    break;
            }
        }
        super.markerClick(marker);
    }

    // 如果有新的条件传入则不继续使用老的选项值
    private void getZFParams() {
        // 关键字搜索
        if (!TextUtils.isEmpty(mEvent.keyword)) {
            // Event fields map to request keys that may differ in name, e.g. forwordsOr goes to
            // forwards and jiegouOrNew to layoutTypes.
            mParams.put("keyword", mEvent.keyword);
        } else {
            mParams.remove("keyword");
        }
        // 小区id
        if (!TextUtils.isEmpty(mEvent.comId)) {
            mParams.put("comId", mEvent.comId);
        } else {
            mParams.remove("comId");
        }
        // 租金判断
        if (!TextUtils.isEmpty(mEvent.priceTags) && mEvent.priceTags.contains("@")) {
            // A priceTags value containing "@" is sent as is and wins over the numeric range;
            // otherwise a range is sent when either bound is non-zero, both cast to int, e.g.
            // start 1500 and end 3000 give "1500-3000", start 0 and end 2000 give "0-2000".
            mParams.put("priceTags", mEvent.priceTags);
        } else if (mEvent.priceStart != 0 || mEvent.priceEnd != 0) {
            mParams.put("priceTags", (int) mEvent.priceStart + "-" + (int) mEvent.priceEnd);
        } else {
            mParams.remove("priceTags");
        }
        // 面积
        if (!TextUtils.isEmpty(mEvent.areaOr)) {
            mParams.put("areaTags", mEvent.areaOr);
        } else {
            mParams.remove("areaTags");
        }
        // 户型
        if (!TextUtils.isEmpty(mEvent.roomsOr)) {
            mParams.put("rooms", mEvent.roomsOr);
        } else {
            mParams.remove("rooms");
        }
        // 朝向
        if (!TextUtils.isEmpty(mEvent.forwordsOr)) {
            mParams.put("forwards", mEvent.forwordsOr);
        } else {
            mParams.remove("forwards");
        }
        // 装修
        if (!TextUtils.isEmpty(mEvent.fitmentsOr)) {
            mParams.put("fitments", mEvent.fitmentsOr);
        } else {
            mParams.remove("fitments");
        }
        // 特色
        if (!TextUtils.isEmpty(mEvent.tagsAnd)) {
            mParams.put("tags", mEvent.tagsAnd);
        } else {
            mParams.remove("tags");
        }
        // 房龄
        if (!TextUtils.isEmpty(mEvent.houseAgeOr)) {
            mParams.put("houseAges", mEvent.houseAgeOr);
        } else {
            mParams.remove("houseAges");
        }
        // 电梯
        if (!TextUtils.isEmpty(mEvent.liftOr) && !mEvent.liftOr.contains("@")) {
            // Only a single choice becomes hasElevator: "1" sends 1, "2" sends 0, and any other
            // value, or one containing "@", removes the key.
            if ("1".equals(mEvent.liftOr)) {
                mParams.put("hasElevator", "1");
            } else if ("2".equals(mEvent.liftOr)) {
                mParams.put("hasElevator", "0");
            } else {
                mParams.remove("hasElevator");
            }
        } else {
            mParams.remove("hasElevator");
        }
        // 物业类型
        if (!TextUtils.isEmpty(mEvent.propertyOrNew)) {
            mParams.put("propertyTypes", mEvent.propertyOrNew);
        } else {
            mParams.remove("propertyTypes");
        }
        // 结构
        if (!TextUtils.isEmpty(mEvent.jiegouOrNew)) {
            mParams.put("layoutTypes", mEvent.jiegouOrNew);
        } else {
            mParams.remove("layoutTypes");
        }
        // 楼层
        if (!TextUtils.isEmpty(mEvent.floors)) {
            mParams.put("floors", mEvent.floors);
        } else {
            mParams.remove("floors");
        }
        //租房级联多选的特色标签
        if (!TextUtils.isEmpty(mEvent.tagsAnd)) {
            mParams.put("tags", mEvent.tagsAnd);
        } else {
            mParams.remove("tags");
        }
        //租房级联的租赁方式
        if (!TextUtils.isEmpty(mEvent.rentalWay)) {
            mParams.put("rentalWay",mEvent.rentalWay);
        }else {
            mParams.remove("rentalWay");
        }
    }
}
