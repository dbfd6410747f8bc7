// Stand-in for the Baidu map SDK: the Mercator arithmetic shared by the map stand-ins (world coordinates in [0,1), 256 pixels per tile).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

final class MapGeometry {

    static final float DEFAULT_ZOOM = 12f;
    private static final double MAX_LATITUDE = 85.05112878;

    private MapGeometry() {
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    static double y(LatLng point) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        double longitude = x * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    static Point toScreen(MapStatus status, int width, int height, LatLng point) {
        double size = worldSize(status.zoom);
        double px = width / 2.0 + (x(point) - x(status.target)) * size;
        double py = height / 2.0 + (y(point) - y(status.target)) * size;
        return new Point((int) Math.round(px), (int) Math.round(py));
    }

    static LatLng fromScreen(MapStatus status, int width, int height, Point point) {
        double size = worldSize(status.zoom);
        double x = x(status.target) + (point.x - width / 2.0) / size;
        double y = y(status.target) + (point.y - height / 2.0) / size;
        return latLng(x, y);
    }

    static LatLngBounds bounds(LatLng target, float zoom, int width, int height) {
        double size = worldSize(zoom);
        double cx = x(target);
        double cy = y(target);
        LatLng northWest = latLng(cx - width / 2.0 / size, cy - height / 2.0 / size);
        LatLng southEast = latLng(cx + width / 2.0 / size, cy + height / 2.0 / size);
        return new LatLngBounds(new LatLng(northWest.latitude, southEast.longitude),
                new LatLng(southEast.latitude, northWest.longitude));
    }

    static int defaultWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    static int defaultHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
