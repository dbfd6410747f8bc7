// Stand-in for the Baidu map SDK: a place of the base map (this stand-in draws none, so none is ever clicked).
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
