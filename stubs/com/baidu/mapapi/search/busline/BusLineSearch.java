// Stand-in for the Baidu map SDK's line search (a server): answers the subway line of the uid sent from the place table (PlaceTable), its route passing its stations in the line's order; an unknown line answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (destroyed) {
            throw new IllegalStateException("the search has been destroyed");
        }
        if (option == null || option.uid == null || listener == null) {
            return false;
        }
        // Only the option's uid is read here; its city is ignored, and stations are matched by the
        // line's own city, whereas the SDK sends both city and uid with its request.
        List<LatLng> stations = new ArrayList<>();
        for (PlaceTable.Place line : PlaceTable.all()) {
            if (line.uid.equals(option.uid) && line.tag.contains("地铁线路")) {
                for (PlaceTable.Place station : PlaceTable.all()) {
                    if (station.location != null && station.city.equals(line.city) && station.onLine(line.name)) {
                        stations.add(station.location);
                    }
                }
            }
        }
        final BusLineResult result = new BusLineResult(stations.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR);
        if (!stations.isEmpty()) {
            BusLineResult.BusStep step = new BusLineResult.BusStep();
            step.wayPoints = stations;
            result.getSteps().add(step);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBusLineResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
