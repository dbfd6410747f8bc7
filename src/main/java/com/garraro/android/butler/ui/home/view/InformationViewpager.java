/*
 * ViewPager that treats any nested ViewPager as able to scroll, so horizontal drags over an inner
 * pager are left to that pager and do not page this one.
 */
package com.garraro.android.butler.ui.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class InformationViewpager extends ViewPager {

    public InformationViewpager(Context context) {
        super(context);
    }

    public InformationViewpager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returns true whatever the direction or the inner pager's position, so this pager never
        // takes over drags that start on a nested pager.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
