package com.garraro.android.butler.lisenter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports two taps on the same view within a short interval as a double click.
 * It does not consume the touch, so the view's own click listener still runs.
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private static final int DOUBLE_CLICK_INTERVAL = 300;

    private int count = 0;
    private long firstClick = 0;
    private DoubleClickCallback mCallback;

    public interface DoubleClickCallback {
        void onDoubleClick();
    }

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            count++;
            if (count == 1) {
                firstClick = now;
            } else if (count == 2) {
                if (now - firstClick < DOUBLE_CLICK_INTERVAL) {
                    if (mCallback != null) {
                        mCallback.onDoubleClick();
                    }
                    count = 0;
                    firstClick = 0;
                } else {
                    firstClick = now;
                    count = 1;
                }
            }
        }
        return false;
    }
}
