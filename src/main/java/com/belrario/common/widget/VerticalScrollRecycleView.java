/*
 * RecyclerViewFinal subclass that handles the same horizontal-versus-vertical conflict. A gesture
 * whose move from the last anchor is at least as wide as it is tall is not intercepted, which
 * leaves it to a horizontal scroller such as a pager. ACTION_DOWN sets the anchor, and all other
 * events, including mostly vertical moves, reach the superclass.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrario.uilibrary.loadmore.RecyclerViewFinal;

/**
 * 在横向（例如ViewPager）中使用纵向滚动（例如ListView）时，处理冲突
 */

public class VerticalScrollRecycleView extends RecyclerViewFinal {
    float mStartX, mStartY;//记录本次触摸屏幕的坐标点
    float mEndX, mEndY;//记录手指移动时的屏幕坐标
    float mMoveX, mMoveY;

    public VerticalScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollRecycleView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获取当前的坐标
                mEndX = ev.getX();
                mEndY = ev.getY();
                mMoveX = Math.abs(mEndX - mStartX);
                mMoveY = Math.abs(mEndY - mStartY);

                // Example: from an anchor at (100, 100), a move to (130, 110) gives 30 across and
                // 10 down and returns false. A move to (105, 140) instead moves the anchor there
                // and passes to super.
                if (mMoveX >= mMoveY)
                    return false;

                //如果X轴位移大于Y轴位移，则ScrollView不拦截事件，让Viewpager来处理事件

                mStartX = mEndX;
                mStartY = mEndY;

                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
