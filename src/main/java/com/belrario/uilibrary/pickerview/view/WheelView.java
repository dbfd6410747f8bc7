/*
 * A vertical picker that draws its items around a center slot framed by two divider lines, with
 * the center row in a darker paint. A single float scroll offset drives drawing: drags change it
 * directly, and on release a decelerating animation snaps it to the nearest item, or further along
 * after a fling. mCurrentItem and the listener are updated only when that animation finishes
 * uncanceled. setCurrentItem jumps without calling the listener.
 */
package com.belrario.uilibrary.pickerview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.belrario.uilibrary.pickerview.adapter.WheelAdapter;
import com.belrario.uilibrary.pickerview.listener.OnItemSelectedListener;

/**
 * 滚轮选择器：上下拖动或甩动选择，停下后对齐到一项并回调 OnItemSelectedListener
 */
public class WheelView extends View {

    /**
     * Sets the preferred height to seven item heights, when the parent allows it.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;

    private final Paint mPaintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 2.4 times the 16sp text size, in pixels.
     */
    private float mItemHeight;

    /**
     * 滚动距离（像素），0 表示第 0 项居中
     */
    private float mScrollY;

    /**
     * Changed only by setCurrentItem and by a finished snap, so it can lag behind mScrollY during
     * a drag.
     */
    private int mCurrentItem;

    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private final int mMinFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mPaintOuterText.setTextSize(textSize);
        mPaintOuterText.setColor(Color.parseColor("#A8A8A8"));
        mPaintOuterText.setTextAlign(Paint.Align.CENTER);
        mPaintCenterText.setTextSize(textSize);
        mPaintCenterText.setColor(Color.parseColor("#2A2A2A"));
        mPaintCenterText.setTextAlign(Paint.Align.CENTER);
        mPaintDivider.setColor(Color.parseColor("#D5D5D5"));
        mItemHeight = textSize * 2.4f;
        // Releases slower than this snap from the current offset, with no fling projection.
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        stopAnimation();
        // Clamped to 0..count-1. With no items, count-1 is -1, so the result is 0.
        mCurrentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
        // Jumps without animation and without notifying the listener.
        mScrollY = mCurrentItem * mItemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 数据变化后重绘，当前项超出范围时移到最后一项
     */
    public void refresh() {
        // Re-clamps the current item against the new count.
        setCurrentItem(mCurrentItem);
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours an exact or at-most height from the parent.
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // The divider lines frame the center slot and are drawn even when there are no items.
        float centerY = getHeight() / 2f;
        float top = centerY - mItemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, mPaintDivider);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mPaintDivider);
        if (count == 0) {
            return;
        }
        // Only items whose centers lie within about one row beyond the top or bottom edge are
        // drawn. Example: height 700, item 100, scroll 300 gives first -2 and last 8, which are
        // then clamped to existing items.
        int first = (int) Math.floor((mScrollY - centerY) / mItemHeight) - 1;
        int last = (int) Math.ceil((mScrollY + centerY) / mItemHeight) + 1;
        for (int i = Math.max(0, first); i <= Math.min(count - 1, last); i++) {
            // Item i sits i item heights below item 0, and mScrollY shifts every item up. When
            // mScrollY equals i times the item height, item i is centered.
            float itemCenter = centerY + i * mItemHeight - mScrollY;
            Object item = mAdapter.getItem(i);
            String text = item == null ? "" : item.toString();
            // The row within half an item height of the center gets the center paint.
            Paint paint = Math.abs(itemCenter - centerY) < mItemHeight / 2 ? mPaintCenterText : mPaintOuterText;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the average of ascent and descent centers the glyphs vertically on
            // itemCenter.
            canvas.drawText(text, getWidth() / 2f, itemCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed.
        if (getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops a parent from intercepting the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which scrolls toward later items.
                float dy = mLastY - event.getY();
                mLastY = event.getY();
                float max = (getCount() - 1) * mItemHeight;
                // Allows overscroll of one item past either end; the release snap pulls it back.
                mScrollY = Math.max(-mItemHeight, Math.min(max + mItemHeight, mScrollY + dy));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a positive value means the finger moved down.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                float target = mScrollY;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // A fling projects 0.3 seconds of travel: 2000 px/s upward adds 600 px to the
                    // target.
                    target -= velocity * 0.3f;
                }
                int index = Math.round(target / mItemHeight);
                // Rounds to the nearest index and then clamps it, so a long fling stops at an end.
                smoothScrollTo(Math.max(0, Math.min(getCount() - 1, index)));
                break;
            default:
                break;
        }
        return true;
    }

    private void smoothScrollTo(final int index) {
        stopAnimation();
        // Animates from the current offset, even during overscroll.
        mAnimator = ValueAnimator.ofFloat(mScrollY, index * mItemHeight);
        mAnimator.setDuration(250);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls end after cancel, so this per-animation flag stops a canceled
            // snap from committing.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                // Sets the exact final offset and commits the index before notifying the listener.
                mScrollY = index * mItemHeight;
                mCurrentItem = index;
                invalidate();
                if (mOnItemSelectedListener != null) {
                    // Called even when the index equals the previous current item.
                    mOnItemSelectedListener.onItemSelected(index);
                }
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            // Canceling sets that animation's flag, so an interrupted snap never updates the
            // current item or calls the listener.
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
