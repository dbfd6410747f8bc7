/*
 * Lays children out left to right in rows, wrapping when the next child's width plus margins would
 * pass the content width, and shows at most mMaxRows rows. onMeasure and onLayout walk the
 * non-GONE children with the same wrapping rule. Measuring sums the heights of the kept rows,
 * takes the widest kept row and records the full row count. Layout places the kept children and
 * gives the rest zero bounds. The layout-params overrides make every child carry
 * MarginLayoutParams, and the listener fires at the end of every layout pass.
 */
package com.belrario.uilibrary.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，放不下时换行；超过 maxRows 的行不显示
 */
public class FlowLayout extends ViewGroup {

    /**
     * Rows past this count add no height and get empty bounds; the default means no limit.
     */
    private int mMaxRows = Integer.MAX_VALUE;

    /**
     * 全部子视图实际需要的行数
     */
    private int mRealRows;

    private OnLayoutCompleteListener mOnLayoutCompleteListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRows(int maxRows) {
        mMaxRows = maxRows;
        requestLayout();
    }

    public int getMaxRows() {
        return mMaxRows;
    }

    /**
     * Row count from the last onMeasure, including rows past the limit, so it can exceed
     * getMaxRows.
     */
    public int getRealRows() {
        return mRealRows;
    }

    public void setOnLayoutCompleteListener(OnLayoutCompleteListener listener) {
        mOnLayoutCompleteListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps, so every child goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int maxWidth = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row starts with the first child and whenever the child would overflow, so a child
            // wider than the line still gets a row of its own. Example: with a line of 300 and
            // children 120, 120 and 120 wide, the first two fill row one (240) and the third
            // starts row two.
            if (rows == 0 || lineWidth + childWidth > maxLineWidth) {
                // The finished row's height counts only while it is within the limit; the last row
                // is added after the loop.
                if (rows > 0 && rows <= mMaxRows) {
                    totalHeight += lineHeight;
                }
                rows++;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // Rows past the limit do not widen the layout.
            if (rows <= mMaxRows) {
                maxWidth = Math.max(maxWidth, lineWidth);
            }
        }
        if (rows > 0 && rows <= mMaxRows) {
            totalHeight += lineHeight;
        }
        mRealRows = rows;
        // EXACTLY keeps the given width. AT_MOST uses the widest kept row plus padding, capped at
        // the given size. UNSPECIFIED uses that content width as it is.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the laid-out width, using the same overflow test as onMeasure.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (rows == 0 || lineWidth + childWidth > maxLineWidth) {
                if (rows > 0) {
                    top += lineHeight;
                }
                rows++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Children on rows past the limit get zero bounds, so they take no space and are not
            // shown.
            if (rows > mMaxRows) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // lineWidth is the margin-inclusive width already used on this row.
            int cl = left + lineWidth + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        if (mOnLayoutCompleteListener != null) {
            mOnLayoutCompleteListener.OnLayoutComplete();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public interface OnLayoutCompleteListener {
        void OnLayoutComplete();
    }
}
