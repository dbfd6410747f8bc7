/*
 * Helpers for placing pop-up windows: one returns a view's on-screen bounds as a Rect, the other
 * returns the y size of the default display.
 */
package com.ralravik.lyj.deal.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

public class DealPopWinUtils {
    /**
     * 在Screen中定位view
     * 这个方法不适合在View尺寸或View可见度变化时作定位。有可能还没来得及刷新，就得到了不准确的值。对于这种情况，我们可以用过ViewTreeObserver在layout过程做定位。
     */
    public static Rect locateView(View view) {
        if (view == null)
            return null;
        int loc[] = new int[2];
        int left, top, right, bottom;
        Rect rect = null;
        try {
            // Right and bottom add the current width and height to the screen position, so a
            // 100x40 view at (20, 300) gives Rect(20, 300, 120, 340).
            view.getLocationOnScreen(loc);
            left = loc[0];
            top = loc[1];
            right = left + view.getWidth();
            bottom = top + view.getHeight();
            rect = new Rect();
            rect.left = left;
            rect.right = right;
            rect.top = top;
            rect.bottom = bottom;
        } catch (NullPointerException e) {
        }

        return rect;
    }

    public static int getHeightWidth(Context con) {
        WindowManager mWm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        mWm.getDefaultDisplay().getSize(point);
        // Only the y of the display size is returned; x is dropped.
        return point.y;
    }
}
