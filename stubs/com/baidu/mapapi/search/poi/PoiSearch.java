// Stand-in for the Baidu map SDK's place search (a server): answers from the place table (PlaceTable) the places of the keyword (several joined by '$') around a position within the radius, or in a city, a page at a time; a search that finds nothing answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** Places a page when the option names none. */
    private static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (!canSearch(option != null && option.location != null && option.keyword != null)) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (place.location == null || !place.matches(option.keyword)) {
                continue;
            }
            int distance = (int) Math.round(DistanceUtil.getDistance(option.location, place.location));
            if (option.radius <= 0 || distance <= option.radius) {
                found.add(poi(place, option.scope, distance));
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            found.sort(Comparator.comparingDouble(poi -> DistanceUtil.getDistance(option.location, poi.location)));
        }
        answer(found, option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (!canSearch(option != null && option.city != null && option.keyword != null)) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (place.inCity(option.city) && place.matches(option.keyword)) {
                found.add(poi(place, option.scope, 0));
            }
        }
        answer(found, 0, PAGE_CAPACITY);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** The place as found; scope 2 adds its details (distance in metres from the centre, category). */
    private static PoiInfo poi(PlaceTable.Place place, int scope, int distance) {
        PoiInfo poi = place.toPoi();
        if (scope == 2) {
            poi.poiDetailInfo = new PoiDetailInfo();
            poi.poiDetailInfo.distance = distance;
            poi.poiDetailInfo.tag = place.tag;
        }
        return poi;
    }

    private boolean canSearch(boolean validOption) {
        if (destroyed) {
            throw new IllegalStateException("the search has been destroyed");
        }
        return validOption && listener != null;
    }

    /** Answers the page (numbered from 0) of the places found. */
    private void answer(List<PoiInfo> found, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult(found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR);
        int capacity = pageCapacity > 0 ? pageCapacity : PAGE_CAPACITY;
        int from = Math.max(0, pageNum) * capacity;
        if (from < found.size()) {
            result.getAllPoi().addAll(found.subList(from, Math.min(found.size(), from + capacity)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
