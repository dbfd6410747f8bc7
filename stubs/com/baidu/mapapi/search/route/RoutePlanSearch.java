// Stand-in for the Baidu map SDK's route search (a server): with no road or transit network at hand it answers one route, straight from the start to the end: its distance is the straight-line distance, its duration that distance at the mode's speed (transit 18, driving 30, riding 15, walking 4.8 km/h); a start or end without a position answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class RoutePlanSearch {

    /** Speed of each mode, in metres a minute. */
    private static final double TRANSIT = 300;
    private static final double DRIVING = 500;
    private static final double RIDING = 250;
    private static final double WALKING = 80;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (!canSearch(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final WalkingRouteResult result = new WalkingRouteResult(error(option.from, option.to));
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.getRouteLines().add(plan(new WalkingRouteLine(), new RouteStep(), option.from, option.to, WALKING));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    /**
     * The option's city is ignored here, whereas the Baidu service needs it to pick the city's
     * transit network; the one step is a bare TransitStep with no step type or vehicle set.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        if (!canSearch(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final TransitRouteResult result = new TransitRouteResult(error(option.from, option.to));
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.getRouteLines().add(plan(new TransitRouteLine(), new TransitRouteLine.TransitStep(), option.from, option.to, TRANSIT));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (!canSearch(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult(error(option.from, option.to));
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.getRouteLines().add(plan(new DrivingRouteLine(), new RouteStep(), option.from, option.to, DRIVING));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (!canSearch(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final BikingRouteResult result = new BikingRouteResult(error(option.from, option.to));
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.getRouteLines().add(plan(new BikingRouteLine(), new RouteStep(), option.from, option.to, RIDING));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean canSearch(PlanNode from, PlanNode to) {
        if (destroyed) {
            throw new IllegalStateException("the search has been destroyed");
        }
        return listener != null && from != null && to != null;
    }

    private static SearchResult.ERRORNO error(PlanNode from, PlanNode to) {
        // A start or end given by city and place name, not by a position, always gets
        // RESULT_NOT_FOUND here, while the Baidu service looks such names up.
        return from.location == null || to.location == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
    }

    /** The route of one step from the start straight to the end, at the speed (metres a minute). */
    private static <S extends RouteStep, L extends RouteLine<S>> L plan(L line, S step, PlanNode from, PlanNode to, double speed) {
        // Each route here has a single step whose way points are only its two ends, where the
        // Baidu service returns a step for each road or line segment, with that segment's points.
        int distance = (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
        int duration = (int) Math.round(distance / speed * 60);
        step.setDistance(distance);
        step.setDuration(duration);
        step.setWayPoints(new ArrayList<LatLng>(Arrays.asList(from.location, to.location)));
        line.setStarting(RouteNode.location(from.location));
        line.setTerminal(RouteNode.location(to.location));
        line.setDistance(distance);
        line.setDuration(duration);
        line.getAllStep().add(step);
        return line;
    }

    private void answer(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    answer.run();
                }
            }
        });
    }
}
