/*
 * Base class that keeps a group of Baidu map overlays in step with the map. A subclass supplies
 * overlay descriptions in getOverlayOptions; addToMap deletes whatever this manager drew before,
 * fetches fresh options, adds each one to the map and keeps the returned Overlay objects.
 * removeFromMap deletes them, and zoomToSpan fits the view to the Marker overlays among them. The
 * option list and overlay list are filled together in addToMap and cleared together in
 * removeFromMap.
 */
package com.ralravik.lyj.searchhouse.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物管理：把一组覆盖物加到地图、从地图移除，并把地图缩放到能显示全部标注
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    /**
     * Package-visible so subclasses in this package can reach the map; while it is null, addToMap,
     * removeFromMap and the zoom methods return without doing anything.
     */
    BaiduMap mBaiduMap = null;
    private List<OverlayOptions> mOverlayOptionList = null;

    List<Overlay> mOverlayList = null;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        if (mOverlayOptionList == null) {
            mOverlayOptionList = new ArrayList<OverlayOptions>();
        }
        if (mOverlayList == null) {
            mOverlayList = new ArrayList<Overlay>();
        }
    }

    /**
     * 要管理的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 点击折线
     */
    public abstract boolean onPolylineClick(Polyline polyline);

    /**
     * 将所有覆盖物添加到地图上
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removing first means calling addToMap again redraws from scratch instead of leaving
        // duplicate overlays on the map.
        removeFromMap();
        // getOverlayOptions is called on every add, so a subclass can return options built from
        // its current data; a null result adds nothing.
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        if (overlayOptions != null) {
            mOverlayOptionList.addAll(overlayOptions);
        }
        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 将所有覆盖物从地图上消除
     */
    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Each stored Overlay is removed from the map, then both lists are emptied so they stay
        // the same length.
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有标注都在合适的视野内
     */
    public void zoomToSpan() {
        zoomToSpanPaddingBounds(0, 0, 0, 0);
    }

    /**
     * 缩放地图，使所有标注都在去掉四边留白后的视野内
     */
    public void zoomToSpanPaddingBounds(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (mBaiduMap == null) {
            return;
        }
        // Only Marker overlays count toward the bounds; polylines are ignored, so an overlay set
        // with no markers leaves the map view unchanged.
        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean hasMarker = false;
            for (Overlay overlay : mOverlayList) {
                // 用标注(如路线起终点)计算范围
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                    hasMarker = true;
                }
            }
            if (hasMarker) {
                // The bounds of all marker positions are fitted into the map area minus the given
                // padding on each side; zoomToSpan passes 0 for all four sides.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), paddingLeft, paddingTop, paddingRight, paddingBottom));
            }
        }
    }

    /**
     * 已添加到地图上的覆盖物
     */
    public List<Overlay> getAllOverlay() {
        // Returns the live list, not a copy, so a caller's changes affect what removeFromMap later
        // deletes.
        return mOverlayList;
    }
}
