/*
 * Draws adapter items as a vertical list of rows, with two divider lines framing the center row,
 * and lets the user drag it. The scroll position is mOffset in pixels, so mOffset divided by the
 * row height is the row at the center. Touch moves mOffset, and release animates it to the nearest
 * whole row; mCurrentItem and the listener are updated only when that animation ends without being
 * cancelled. setCurrentItem and setAdapter jump without calling the listener, and in cyclic mode
 * positions wrap around the item count.
 */
package com.belrario.common.widget.pickerview.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belrario.common.widget.pickerview.adapter.WheelAdapter;
import com.belrario.common.widget.pickerview.listener.OnItemSelectedListener;

/**
 * 滚轮：竖直滚动的列表，停下时对齐到离中线最近的一项，可循环滚动
 */
public class WheelView extends View {

    /** 可见的行数 */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mCyclic;
    private String mLabel;
    /** true 时单位只显示在选中项后面 */
    private boolean mCenterLabel = true;
    private float mLineSpacingMultiplier = 2.0f;

    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 滚动的偏移（px），0 表示第 0 项位于中间 */
    private float mOffset;
    private float mLastY;
    private int mCurrentItem;
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOuterPaint.setColor(Color.parseColor("#A8A8A8"));
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(Color.parseColor("#2A2A2A"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(Color.parseColor("#E0E0E0"));
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(0);
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        cancelAnimation();
        int count = getCount();
        // Out-of-range requests are clamped, and an empty or missing adapter gives 0.
        mCurrentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, currentItem));
        mOffset = mCurrentItem * getItemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 文字大小（sp） */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mOuterPaint.setTextSize(px);
        mCenterPaint.setTextSize(px);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    /** 选中项后面的单位，如“年” */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void setCenterLabel(boolean centerLabel) {
        mCenterLabel = centerLabel;
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float getItemHeight() {
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        // Row height is the center paint's text height times the spacing multiplier; at the
        // default 2.0 each row is twice the text height.
        return (fm.descent - fm.ascent) * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height, which resolveSize fits to the parent's constraint.
        int height = resolveSize((int) (getItemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int center = Math.round(mOffset / itemHeight);
        // VISIBLE_ITEMS / 2 is 3, so nine rows from center - 4 to center + 4 are drawn, one past
        // each edge so that rows partly scrolled into view also appear.
        for (int i = center - VISIBLE_ITEMS / 2 - 1; i <= center + VISIBLE_ITEMS / 2 + 1; i++) {
            int index = i;
            if (mCyclic) {
                // The double modulo maps negative positions too, e.g. i = -1 with 12 items gives
                // 11.
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - mOffset;
            // A row counts as selected while its center lies within half a row of the view's
            // center; that choice picks the darker paint and the label.
            boolean selected = Math.abs(itemCenter - centerY) < itemHeight / 2;
            Paint paint = selected ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = String.valueOf(mAdapter.getItem(index));
            if (mLabel != null && (selected || !mCenterLabel)) {
                text = text + mLabel;
            }
            // Subtracting half of ascent plus descent puts the text's vertical middle on
            // itemCenter.
            canvas.drawText(text, getWidth() / 2f, itemCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                mLastY = event.getY();
                // Stops scrolling parents from taking the gesture while the wheel is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up lowers y and raises mOffset, which brings later items to the center.
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                if (!mCyclic) {
                    // Non-cyclic wheels stop at the first and last items.
                    mOffset = Math.max(0, Math.min((getCount() - 1) * getItemHeight(), mOffset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                smoothScrollToNearest();
                break;
        }
        return true;
    }

    private void smoothScrollToNearest() {
        final float itemHeight = getItemHeight();
        final int target = Math.round(mOffset / itemHeight);
        mAnimator = ValueAnimator.ofFloat(mOffset, target * itemHeight);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // cancel() reports onAnimationCancel before onAnimationEnd, so this flag keeps a snap
            // interrupted by a new touch or by setCurrentItem from selecting an item.
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (canceled) {
                    return;
                }
                int count = getCount();
                // In cyclic mode target may be negative or past the end; wrapping it and resetting
                // mOffset keeps the offset within one pass, e.g. target 13 with 12 items becomes
                // 1.
                int index = ((target % count) + count) % count;
                mCurrentItem = index;
                mOffset = index * itemHeight;
                invalidate();
                if (mOnItemSelectedListener != null) {
                    // Fires only after a drag snaps into place, never after setCurrentItem.
                    mOnItemSelectedListener.onItemSelected(index);
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
