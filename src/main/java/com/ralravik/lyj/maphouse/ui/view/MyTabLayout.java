/*
 * Horizontal row of TabItemView tabs built from a list of BottomItem entries, where one tap both
 * notifies a listener and makes the tapped tab the only pressed one. addBottomItem creates and
 * lays out the tabs and wires each click, and changeState walks all children to update their
 * pressed look. The pressed flag lives in the caller's BottomItem objects, which the click handler
 * reads to decide whether to notify.
 */
package com.ralravik.lyj.maphouse.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;

public class MyTabLayout extends LinearLayout {
    private OnItemClickListener mOnItemClickListener;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void addBottomItem(ArrayList<TabItemView.BottomItem> list) {
        if (list == null) return;
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            TabItemView.BottomItem item = list.get(i);
            final int position = i;
            final TabItemView tabItemView = new TabItemView(getContext());
            tabItemView.setBottomInfo(item);
            tabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // The listener fires only when the tapped tab is not already pressed, so
                    // tapping the current tab again does not notify; changeState runs in both
                    // cases.
                    if (mOnItemClickListener != null && !item.isPress) {
                        mOnItemClickListener.onItemClick(tabItemView, position);
                    }
                    changeState(position);

                }
            });
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // The first tab gets 10dp on its right, the last on its left and middle tabs on both
            // sides, so neighbours sit 20dp apart with no outer margin; a single tab takes the
            // first branch.
            if (i == 0) {
                layoutParams.rightMargin = CommonUtils.dip2px(getContext(), 10);
            } else if (i == size - 1) {
                layoutParams.leftMargin = CommonUtils.dip2px(getContext(), 10);
            } else {
                layoutParams.leftMargin = CommonUtils.dip2px(getContext(), 10);
                layoutParams.rightMargin = CommonUtils.dip2px(getContext(), 10);
            }
            tabItemView.setGravity(Gravity.CENTER);
            tabItemView.setLayoutParams(layoutParams);
            // Adding at index i keeps each child index equal to the position given to the
            // listener, provided the layout is empty on entry.
            addView(tabItemView, i);
        }
    }

    public TabItemView getBottomItemView(int position) {
        return (TabItemView) getChildAt(position);
    }

    public void changeState(int position) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TabItemView tabItemView = getBottomItemView(i);
            if (i == position) {
                tabItemView.pressBottom(true);
            } else {
                tabItemView.pressBottom(false);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
