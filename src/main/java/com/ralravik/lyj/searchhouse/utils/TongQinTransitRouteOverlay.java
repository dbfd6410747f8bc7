/*
 * Turns a transit route from the Baidu route search into overlays: a start marker, a terminal
 * marker, and a separate polyline for each step. Steps of type WAKLING are drawn gray and dotted,
 * and every other step is a solid line in getLineColor. After setData, addToMap from
 * OverlayManager pulls these options; markers sit at z-index 10 above the lines at 0, and an icon
 * method returning null drops that marker.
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
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通勤找房公交路线覆盖物：起点(房源)、终点(通勤地点)标注，每段路线一条折线，步行段为虚线
 */
public class TongQinTransitRouteOverlay extends OverlayManager {

    private TransitRouteLine mRouteLine = null;

    public TongQinTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置路线数据
     */
    public void setData(TransitRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
        // No route gives an empty list, so addToMap leaves the map without this manager's
        // overlays.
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
        // 路线：每段一条折线，步行段画虚线
        if (mRouteLine.getAllStep() != null) {
            for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
                // Steps with fewer than two way points draw nothing; because each step is its own
                // line, steps are not joined, so a skipped step leaves a gap between its
                // neighbours.
                if (step.getWayPoints() == null || step.getWayPoints().size() < 2) {
                    continue;
                }
                // Example: a route of WAKLING, then bus, then WAKLING steps gives three lines:
                // gray dotted, solid in the route color, gray dotted.
                boolean isWalking = step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING;
                overlayList.add(new PolylineOptions().points(step.getWayPoints()).width(10)
                        .color(isWalking ? Color.parseColor("#999999") : getLineColor())
                        .dottedLine(isWalking).zIndex(0));
            }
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
        // parseColor returns an opaque ARGB int for this six-digit hex string; it is used for
        // every non-WAKLING step.
        return Color.parseColor("#3274EF");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
