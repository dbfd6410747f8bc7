// Stand-in for the Baidu map SDK: a driving route and its traffic lights.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<RouteStep> {
    private int lightNum;

    public int getLightNum() {
        return lightNum;
    }
}
