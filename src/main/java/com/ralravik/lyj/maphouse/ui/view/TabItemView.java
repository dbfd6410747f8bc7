/*
 * One tab: a title and an indicator inflated from a layout, bound to a BottomItem whose name it
 * shows and whose pressed flag it keeps in step with the look. setBottomInfo must come before
 * pressBottom, which writes to that item.
 */
package com.ralravik.lyj.maphouse.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.ralravik.lyj.maphouse.R;

public class TabItemView extends RelativeLayout {
    private TextView mTvTitle;
    private View mViewIndicator;
    private BottomItem mBottomItem;

    public TabItemView(Context context) {
        super(context);
        init();
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this view and the call
        // returns this view itself, which is why the cast to RelativeLayout holds.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.map_tab_title, this,true);
        mTvTitle = (TextView) layout.findViewById(R.id.tv_map_tab_name);
        mViewIndicator = layout.findViewById(R.id.v_map_tab_indicator);
    }

    public void setBottomInfo(BottomItem item) {
        this.mBottomItem = item;
        // Only the title is set here; the look for item.isPress is not applied until pressBottom
        // is called.
        mTvTitle.setText(mBottomItem.bottomName);
    }

    public void pressBottom(boolean isPress) {
        if (isPress) {
            // Writing the flag back into the shared item is what lets MyTabLayout skip the
            // listener for the tab already selected.
            mBottomItem.isPress = true;
            mViewIndicator.setVisibility(VISIBLE);
            mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.map_tab_select));
        } else {
            mBottomItem.isPress = false;
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not change
            // size when deselected.
            mViewIndicator.setVisibility(INVISIBLE);
            mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.map_tab_default));
        }
    }

    public static class BottomItem {
        public String bottomName;
        public boolean isPress;

        public BottomItem(String bottomName) {
            this.bottomName = bottomName;
            // 默认是不点击的状态
            isPress = false;
        }

        public BottomItem(String bottomName, boolean isPress) {
            this.bottomName = bottomName;
            this.isPress = isPress;
        }


    }
}
