// Stand-in for the Baidu map SDK's BaiduMap (a renderer): keeps the map status and overlays, and calls back the registered listeners when the app's own calls or a tap on the map cause it.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /** Reason given to onMapStatusChangeStart when the app moved the map. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status;
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private boolean loaded;

    BaiduMap(MapView mapView, MapStatus initialStatus) {
        this.mapView = mapView;
        LatLng target = initialStatus != null && initialStatus.target != null ? initialStatus.target
                : new LatLng(39.915, 116.404);
        float zoom = initialStatus != null && !Float.isNaN(initialStatus.zoom) ? initialStatus.zoom
                : MapGeometry.DEFAULT_ZOOM;
        status = new MapStatus(target, zoom, 0, 0, null);
    }

    int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : MapGeometry.defaultWidth();
    }

    int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : MapGeometry.defaultHeight();
    }

    void invalidate() {
        mapView.postInvalidate();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(status.target, status.zoom, status.rotate, status.overlook,
                MapGeometry.bounds(status.target, status.zoom, width(), height()));
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * Every change jumps straight to the new status, and listeners hear of it in one posted burst
     * afterwards; the Baidu SDK moves the map step by step and reports the steps in between.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * The duration is ignored, so the jump happens at once just as in the overload without one.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus before = getMapStatus();
        MapStatus next = update.apply(status, width(), height());
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        LatLng target = next.target != null ? next.target : status.target;
        status = new MapStatus(target, zoom, next.rotate, next.overlook, null);
        invalidate();
        final MapStatus after = getMapStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = onMapStatusChangeListener;
                if (listener == null) {
                    return;
                }
                listener.onMapStatusChangeStart(before);
                listener.onMapStatusChangeStart(before, REASON_DEVELOPER_ANIMATION);
                listener.onMapStatusChange(after);
                listener.onMapStatusChangeFinish(after);
            }
        });
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) {
            return;
        }
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, Math.max(min, Math.min(max, status.zoom)), status.rotate,
                status.overlook, null);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                added.add(addOverlay(option));
            }
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        invalidate();
    }

    int topZIndex() {
        int top = 0;
        for (Overlay overlay : overlays) {
            top = Math.max(top, overlay.zIndex);
        }
        return top;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window != null) {
            mapView.showInfoWindow(window);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.hideInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            status = new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom, status.rotate,
                    status.overlook, null);
        }
        invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            postLoaded();
        }
    }

    /** The map view has been laid out: the map counts as loaded. */
    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedCallback != null) {
                postLoaded();
            }
        }
    }

    private void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedCallback != null) {
                    onMapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    /** A tap at a point of the map view: the topmost marker under it, else the map itself. */
    void onTap(int x, int y) {
        List<Overlay> ordered = new ArrayList<>(overlays);
        Collections.reverse(ordered);
        Collections.sort(ordered, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(b.zIndex, a.zIndex);
            }
        });
        for (Overlay overlay : ordered) {
            if (overlay instanceof Marker && overlay.visible) {
                Rect rect = ((Marker) overlay).screenRect();
                if (rect != null && rect.contains(x, y)) {
                    if (onMarkerClickListener != null) {
                        onMarkerClickListener.onMarkerClick((Marker) overlay);
                    }
                    return;
                }
            }
        }
        // onMapPoiClick is never called here, as the map has no labelled places to tap; the Baidu
        // SDK calls it when a place on the base map is tapped.
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
