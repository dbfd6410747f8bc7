// Stand-in for the Baidu map SDK: a change of map status, applied to the current status of a map of a given size.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    MapStatusUpdate() {
    }

    abstract MapStatus apply(MapStatus current, int width, int height);
}
