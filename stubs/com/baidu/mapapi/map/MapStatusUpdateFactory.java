// Stand-in for the Baidu map SDK: makes the map status changes (move, zoom, fit bounds).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                LatLng target = status.target != null ? status.target : current.target;
                float zoom = Float.isNaN(status.zoom) ? current.zoom : status.zoom;
                return new MapStatus(target, zoom, status.rotate, status.overlook, null);
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(target, current.zoom, current.rotate, current.overlook, null);
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(target, zoom, current.rotate, current.overlook, null);
            }
        };
    }

    /**
     * The zoom is used as given, with no clamping, unlike the SDK, which keeps the zoom within the
     * map's minimum and maximum levels.
     */
    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, zoom, current.rotate, current.overlook, null);
            }
        };
    }

    /** Centres the bounds in the map less its padding, at the largest zoom that shows them whole. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                                  final int paddingRight, final int paddingBottom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                double west = MapGeometry.x(bounds.southwest);
                double east = MapGeometry.x(bounds.northeast);
                double north = MapGeometry.y(bounds.northeast);
                double south = MapGeometry.y(bounds.southwest);
                double spanX = Math.abs(east - west);
                double spanY = Math.abs(south - north);
                int usableWidth = Math.max(1, width - paddingLeft - paddingRight);
                int usableHeight = Math.max(1, height - paddingTop - paddingBottom);
                float zoom = current.zoom;
                double ratio = Double.MAX_VALUE;
                if (spanX > 0) {
                    ratio = Math.min(ratio, usableWidth / (spanX * 256));
                }
                if (spanY > 0) {
                    ratio = Math.min(ratio, usableHeight / (spanY * 256));
                }
                if (ratio != Double.MAX_VALUE) {
                    // The fitted zoom is not clamped here, unlike the SDK, which limits it to the
                    // map's zoom range.
                    zoom = (float) (Math.log(ratio) / Math.log(2));
                }
                double size = MapGeometry.worldSize(zoom);
                double centerX = (west + east) / 2 - (paddingLeft - paddingRight) / 2.0 / size;
                double centerY = (north + south) / 2 - (paddingTop - paddingBottom) / 2.0 / size;
                return new MapStatus(MapGeometry.latLng(centerX, centerY), zoom, current.rotate, current.overlook, null);
            }
        };
    }
}
