/*
 * Turns a walking route from the Baidu route search into overlays: a start marker, a terminal
 * marker and one polyline through the way points of all steps in order. The caller stores the
 * route with setData and then calls addToMap from OverlayManager, which pulls these options;
 * markers sit at z-index 10 above the line at 0. Icons and line color come from overridable
 * methods, and returning null from an icon method leaves that marker out.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通勤找房步行路线覆盖物：起点(房源)、终点(通勤地点)标注和整条路线的折线
 */
public class TongQinWalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine mRouteLine = null;

    public TongQinWalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置路线数据
     */
    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
        // An unset route yields no options, so addToMap only removes the earlier drawing.
        if (mRouteLine == null) {
            return overlayList;
        }
        // 起点、终点
        if (mRouteLine.getStarting() != null && getStartMarker() != null) {
            overlayList.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
                    .icon(getStartMarker()).zIndex(10).extraInfo(new Bundle()));
        }
        if (mRouteLine.getTerminal() != null && getTerminalMarker() != null) {
            overlayList.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
                    .icon(getTerminalMarker()).zIndex(10).extraInfo(new Bundle()));
        }
        // 路线
        List<LatLng> points = new ArrayList<LatLng>();
        // Way points from all steps are concatenated in order; null point lists are skipped, and
        // points shared by adjacent steps appear twice.
        if (mRouteLine.getAllStep() != null) {
            for (RouteStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        // A line needs two or more points, so a route that yields fewer shows only its start and
        // end markers.
        if (points.size() >= 2) {
            overlayList.add(new PolylineOptions().points(points).width(10).color(getLineColor()).zIndex(0));
        }
        return overlayList;
    }

    /**
     * 起点图标，返回null时不画起点
     */
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.icon_tongqin_route_start);
    }

    /**
     * 终点图标，返回null时不画终点
     */
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.icon_tongqin_route_end);
    }

    /**
     * 路线颜色
     */
    public int getLineColor() {
        // parseColor turns this six-digit hex string into an opaque ARGB int for the route line.
        return Color.parseColor("#3274EF");
    }

    /**
     * Returning false leaves marker clicks unconsumed.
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
