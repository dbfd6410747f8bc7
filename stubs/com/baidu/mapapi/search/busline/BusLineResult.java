// Stand-in for the Baidu map SDK: a bus or subway line and the sections of its route.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {
    private final List<BusStep> steps = new ArrayList<>();

    BusLineResult(ERRORNO error) {
        super(error);
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public static class BusStep {
        List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
