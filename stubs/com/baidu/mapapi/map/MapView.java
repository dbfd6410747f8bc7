// Stand-in for the Baidu map SDK's MapView (a renderer): a view that holds a BaiduMap, shows its info window and passes taps to it; it draws no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap baiduMap;
    private float downX;
    private float downY;
    private boolean showZoomControls = true;
    private boolean showScaleControl = true;

    public MapView(Context context) {
        this(context, (BaiduMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baiduMap = new BaiduMap(this, null);
        setWillNotDraw(false);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        baiduMap = new BaiduMap(this, options == null ? null : options.mapStatus);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return baiduMap;
    }

    /**
     * Only stores the flag, and nothing here reads it because this view draws no zoom buttons,
     * unlike the SDK's MapView, where this shows or hides the zoom buttons.
     */
    public void showZoomControls(boolean show) {
        showZoomControls = show;
    }

    /**
     * Only stores the flag, and nothing here reads it because this view draws no scale bar, unlike
     * the SDK's MapView, where this shows or hides the scale control.
     */
    public void showScaleControl(boolean show) {
        showScaleControl = show;
    }

    /**
     * Empty in this stub, so nothing is resumed or paused, unlike the SDK's MapView, where
     * onResume and onPause resume and pause the map's rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        baiduMap.clear();
    }

    void showInfoWindow(InfoWindow window) {
        if (window.view.getParent() == this) {
            removeView(window.view);
        }
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeInfoWindow(window);
    }

    void hideInfoWindow(InfoWindow window) {
        removeView(window.view);
    }

    private void placeInfoWindow(InfoWindow window) {
        Point point = baiduMap.getProjection().toScreenLocation(window.position);
        int width = window.view.getMeasuredWidth();
        int height = window.view.getMeasuredHeight();
        window.view.setTranslationX(point.x - width / 2f);
        window.view.setTranslationY(point.y - height + window.yOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        baiduMap.onLaidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    baiduMap.onTap(Math.round(event.getX()), Math.round(event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
