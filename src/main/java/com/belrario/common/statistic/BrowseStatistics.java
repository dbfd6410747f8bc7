/*
 * Reports each registered view once, the first time any part of it is on screen. init stores the
 * views under keys 0 to n-1, each flagged unbrowsed. browse tests every unflagged view, flags it
 * and calls the listener, so init must run first.
 */
package com.belrario.common.statistic;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

/**
 * Described: 浏览统计
 */
public class BrowseStatistics {

    public interface BrowseListener {
        void onBrowse(View view);
    }

    SparseArray<View> browseViewArray = new SparseArray<>();
    SparseArray<Boolean> isBrowseArray = new SparseArray<>();

    public void init(View... views) {
        for (int index = 0; index < views.length; index++) {
            browseViewArray.append(index, views[index]);
            isBrowseArray.append(index, false);
        }
    }

    public boolean isBrowsed(int index) {
        // Unknown keys default to true, so they count as browsed and are skipped.
        return isBrowseArray.get(index, true);
    }

    public void browse(View browseView, BrowseListener browseListener) {
        Rect rect = new Rect();
        browseView.getHitRect(rect);

        for (int index = 0; index < browseViewArray.size(); index++) {
            if (isBrowsed(index)) continue;
            View view = browseViewArray.get(index);
            // True when any part of the view is visible; rect is overwritten with that part.
            if (view != null && view.getLocalVisibleRect(rect)) {
                isBrowseArray.setValueAt(isBrowseArray.indexOfKey(index), true);
                if (browseListener != null) browseListener.onBrowse(view);
            }
        }
    }
}
