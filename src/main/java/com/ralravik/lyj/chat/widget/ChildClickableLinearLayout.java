package com.ralravik.lyj.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可以禁止子控件点击的LinearLayout
 */
public class ChildClickableLinearLayout extends LinearLayout {
    /**
     * 子控件是否可以点击
     */
    private boolean childClickable = true;

    public ChildClickableLinearLayout(Context context) {
        super(context);
    }

    public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不可点击时拦截事件，子控件收不到
        return !childClickable || super.onInterceptTouchEvent(ev);
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }
}
