// Stand-in for the Baidu map SDK: converts between positions and screen points of a map with its current status.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng position) {
        if (position == null) {
            return null;
        }
        return MapGeometry.toScreen(map.getMapStatus(), map.width(), map.height(), position);
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        return MapGeometry.fromScreen(map.getMapStatus(), map.width(), map.height(), point);
    }
}
