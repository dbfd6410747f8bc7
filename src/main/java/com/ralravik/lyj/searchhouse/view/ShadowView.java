/*
 * Intercepts every touch reaching this layout and turns a quick tap on one of two registered text
 * views into a listener callback. initItemView must supply both views before the first touch,
 * because each event measures their screen bounds. ACTION_DOWN records the press time, and
 * ACTION_UP calls the listener for whichever view contains the release point.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShadowView extends RelativeLayout {

    /**
     * Longest press, in milliseconds from ACTION_DOWN to ACTION_UP, that still counts as a tap.
     */
    private static final int MAX_DISTANCE_FOR_CLICK = 200;

    public ShadowView(Context context) {
        super(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private TextView tvDivide;
    private TextView tvTogether;

    public void initItemView(TextView tvDivide, TextView tvTogether) {
        this.tvDivide = tvDivide;
        this.tvTogether = tvTogether;
    }

    public ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }


    /**
     * super is never called, so child views get no touch events through this layout. Every event
     * returns true except an ACTION_UP that fires a callback, which returns false; an ACTION_UP
     * that fires nothing falls through to the ACTION_MOVE case and just breaks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean divide = inRangeOfView(tvDivide, ev);
        boolean together = inRangeOfView(tvTogether, ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                clickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // Example: down at 1000 ms and up at 1150 ms gives 150, a tap; up at 1250 ms
                    // gives 250, ignored. tvDivide is tested first, so it wins if both views
                    // contain the point.
                    if (System.currentTimeMillis() - clickTime >= 0 && System.currentTimeMillis() - clickTime < MAX_DISTANCE_FOR_CLICK) {
                        if (divide) {
                            listener.onDivideBtnClick();
                            return false;
                        } else if (together) {
                            listener.onTogetherBtnClick();
                            return false;
                        }
                    }
                }
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return true;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box, edges included: a view at
     * x=100 with width 50 accepts rawX from 100 to 150.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getRawX() < x
                || ev.getRawX() > (x + view.getWidth())
                || ev.getRawY() < y
                || ev.getRawY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    long clickTime = 0;

    public interface ClickListener {
        void onDivideBtnClick();

        void onTogetherBtnClick();
    }
}
