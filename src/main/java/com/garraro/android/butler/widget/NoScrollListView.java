/*
 * List view that measures itself tall enough for all its rows, so it can sit inside a scroll view
 * and show every item without scrolling of its own.
 */
package com.garraro.android.butler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits, so the size must fit the remaining 30;
        // shifting MAX_VALUE right by two keeps it inside them.
        int heightSpec;

            //Integer.MAX_VALUE >> 2把，不能太大，不然崩溃的
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
