// Stand-in for the Baidu map SDK: a marker on the map (position, image, anchor).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f;
    float anchorY = 1.0f;
    boolean draggable;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public void setToTop() {
        if (map != null) {
            zIndex = map.topZIndex() + 1;
            changed();
        }
    }

    /** Where the marker's image stands on the screen of its map. */
    Rect screenRect() {
        if (map == null || position == null) {
            return null;
        }
        Point point = map.getProjection().toScreenLocation(position);
        int width = icon != null && icon.bitmap != null ? icon.bitmap.getWidth() : 0;
        int height = icon != null && icon.bitmap != null ? icon.bitmap.getHeight() : 0;
        int left = Math.round(point.x - width * anchorX);
        int top = Math.round(point.y - height * anchorY);
        return new Rect(left, top, left + width, top + height);
    }
}
