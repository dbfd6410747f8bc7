/*
 * A ViewPager whose height follows the page at index current, and which can also have swiping
 * turned off. onMeasure measures that child with an unspecified height and forces the pager to
 * exactly that height. resetHeight selects the page and copies the last measured height into
 * ConstraintLayout params.
 */
package com.belrario.uilibrary.common;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ContentViewPager extends ViewPager {
    private boolean isCanScroll = true;
    /**
     * 适配ViewPager当内容高度不相等时重置ViewPager高度
     */
    private int height = 0;
    private int current;

    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // If current is not a valid child index, height keeps its last value, which starts at 0,
        // so the pager measures 0 px tall.
        if (getChildCount() > current) {
            View child = getChildAt(current);
            // With UNSPECIFIED, the child reports its full content height instead of being limited
            // to the pager's height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * The height written here comes from the previous measure pass. It fits the new page only
     * after setLayoutParams triggers a remeasure, and the cast requires a ConstraintLayout parent.
     */
    public void resetHeight(int current) {
        this.current = current;
        if (getChildCount() > current) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);

            } else {
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, touches are neither intercepted nor handled, so pages stop
        // changing on swipe while children still get their touches.
        if (isCanScroll) return super.onInterceptTouchEvent(ev);
        else return false;
    }

    @Override
    public boolean onTouchEvent ( MotionEvent ev ) {
        if (isCanScroll) return super.onTouchEvent(ev);
        else return false;
    }
}
