/*
 * Shows and hides one loading view from anywhere through static calls. init records the view, and
 * show and dismiss toggle its visibility. Each init replaces the view set before it.
 */
package com.example.live.widget;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 播放页的loading：init时传入loading控件，show/dismiss切换显示
 */
public class LiveDialog {
    /**
     * A weak reference, so this static field does not keep the view, or the screen it belongs to,
     * alive.
     */
    private static WeakReference<View> sLoadingView;

    public static void init(View loadingView) {
        sLoadingView = new WeakReference<>(loadingView);
    }

    public static void show() {
        // A no-op before init or after the view is collected; dismiss behaves the same.
        View view = sLoadingView == null ? null : sLoadingView.get();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void dismiss() {
        View view = sLoadingView == null ? null : sLoadingView.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
