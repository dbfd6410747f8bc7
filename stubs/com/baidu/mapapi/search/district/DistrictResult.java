// Stand-in for the Baidu map SDK: the outline of a district.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DistrictResult extends SearchResult {
    private final List<List<LatLng>> polylines = new ArrayList<>();

    DistrictResult(ERRORNO error) {
        super(error);
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
