// Stand-in for the Baidu map SDK: a view shown above a position of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        if (view == null || position == null) {
            throw new IllegalArgumentException("an info window needs a view and a position");
        }
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
