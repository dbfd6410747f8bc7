/*
 * Turns a line search result into map overlays. setData stores the result, and getOverlayOptions
 * joins the way points of every step, in step order, into one blue polyline. Marker and polyline
 * clicks are left unconsumed.
 */
package com.ralravik.lyj.maphouse.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.ralravik.lyj.searchhouse.utils.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 地铁线路图层：把线路检索结果的各段路线画成一条折线
 */
public class BusLineOverlay extends OverlayManager {

    private BusLineResult mBusLineResult = null;

    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置线路数据，之后调用addToMap画到地图上
     */
    public void setData(BusLineResult result) {
        this.mBusLineResult = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayOptionses = new ArrayList<>();
        // A missing result or an empty step list gives an empty overlay list, so drawing it adds
        // nothing.
        if (mBusLineResult == null || mBusLineResult.getSteps() == null || mBusLineResult.getSteps().size() == 0) {
            return overlayOptionses;
        }
        List<LatLng> points = new ArrayList<>();
        for (BusLineResult.BusStep step : mBusLineResult.getSteps()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        //折线至少需要两个点
        if (points.size() > 1) {
            // All steps go into a single polyline, so the end of one step and the start of the
            // next are joined by a straight segment.
            overlayOptionses.add(new PolylineOptions().width(10).color(Color.parseColor("#3274EF")).zIndex(0).points(points));
        }
        return overlayOptionses;
    }

    /**
     * Returning false leaves marker clicks to other handlers.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
