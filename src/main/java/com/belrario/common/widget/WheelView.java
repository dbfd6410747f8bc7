/*
 * Draws a vertical list of adapter texts around a fixed centre row and turns drags into a pixel
 * offset, where an offset of k * itemHeight puts item k in the centre. Dragging changes the offset
 * directly and reports selecting positions. Lifting the finger starts a Scroller that snaps to the
 * nearest whole row, and computeScroll feeds its positions back into the offset until it ends and
 * endSelect fires. setDefault and notificationData set the offset from mSelected without calling
 * the listener.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.List;

/**
 * 滚轮选择器：竖直滚动的列表，停下时对齐到离中线最近的一项，中间一项为选中项
 */
public class WheelView extends View {

    /** 可见的行数（奇数，中间一行为选中行） */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter<?> mAdapter;
    private OnSelectListener mOnSelectListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;

    /**
     * Fixed at 44 dp; the measured height is five of these rows plus padding.
     */
    private int mItemHeight;
    /** 滚动的偏移量，0 表示第 0 项位于中间 */
    private int mOffsetY;
    private float mLastY;
    private int mSelected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(15 * sp);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectPaint.setTextSize(17 * sp);
        mSelectPaint.setColor(Color.parseColor("#333333"));
        mSelectPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(dp);
        mItemHeight = (int) (44 * dp);
    }

    public void setWheelAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        notificationData();
    }

    /**
     * 数据变化后刷新，选中项超出范围时选中最后一项
     */
    public void notificationData() {
        int count = getCount();
        // Pulls a selection that no longer exists back to the last item; with an empty list it
        // becomes 0.
        if (mSelected >= count) {
            mSelected = Math.max(0, count - 1);
        }
        // Moves the offset onto the selected row and drops any partial drag.
        mOffsetY = mSelected * mItemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * 设置默认选中的位置
     */
    public void setDefault(int position) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }
        // Stopping the animation first keeps computeScroll from moving the offset away again or
        // firing endSelect for the old target.
        mScroller.forceFinished(true);
        mSelected = position;
        mOffsetY = position * mItemHeight;
        invalidate();
    }

    /**
     * 当前选中的位置
     */
    public int getSelected() {
        return mSelected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    private int getCount() {
        // A missing adapter or list counts as empty; other methods check the count before calling
        // getText.
        if (mAdapter == null || mAdapter.getListData() == null) {
            return 0;
        }
        return mAdapter.getListData().size();
    }

    private String getText(int position) {
        String text = mAdapter.getItem(position);
        return text == null ? "" : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two divider lines bound the centre row, half a row above and below the middle.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (count == 0) {
            return;
        }
        // Only rows near the centre are drawn, with one extra on each side. Example: with row
        // height 132 px and offset 300, 300 / 132 = 2, so rows 0 to 5 are drawn, clamped to the
        // list.
        int first = Math.max(0, mOffsetY / mItemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, mOffsetY / mItemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * mItemHeight - mOffsetY;
            // With offset 300, row 2 sits 36 px above the centre, which is under half a row (66),
            // so it gets the selected paint; row 3 sits 96 px below and does not.
            Paint paint = Math.abs(itemCenter - centerY) < mItemHeight / 2f ? mSelectPaint : mTextPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent + descent centres the glyphs on
            // the row centre.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(getText(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which raises the offset and brings later
                // items toward the centre; the int cast drops the fraction.
                float dy = mLastY - event.getY();
                mLastY = event.getY();
                mOffsetY = clampOffset(mOffsetY + (int) dy);
                updateSelected(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Nearest whole row: offset 330 with height 132 is 2.5, which rounds to 3, giving
                // target 396.
                int target = Math.round(mOffsetY / (float) mItemHeight) * mItemHeight;
                // Even a zero-distance snap runs for 200 ms, so computeScroll still ends it with
                // endSelect.
                mScroller.startScroll(0, mOffsetY, 0, clampOffset(target) - mOffsetY, 200);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffsetY = mScroller.getCurrY();
            invalidate();
            // endSelect fires once, on the frame where the animation finishes.
            if (mScroller.isFinished()) {
                updateSelected(true);
            }
        }
    }

    private int clampOffset(int offset) {
        // With one item the only valid offset is 0; with none the bound is negative and the result
        // still clamps to 0.
        int max = (getCount() - 1) * mItemHeight;
        return Math.max(0, Math.min(max, offset));
    }

    private void updateSelected(boolean end) {
        int position = Math.round(mOffsetY / (float) mItemHeight);
        position = Math.max(0, Math.min(getCount() - 1, position));
        mSelected = position;
        if (mOnSelectListener != null) {
            if (end) {
                mOnSelectListener.endSelect(position, getText(position));
            } else {
                mOnSelectListener.selecting(position, getText(position));
            }
        }
    }

    /**
     * 滚轮数据适配器
     */
    public interface WheelAdapter<T> {
        /** 第 position 项显示的文字 */
        String getItem(int position);

        List<T> getListData();

        void setListData(List<T> list);
    }

    /**
     * 选择回调
     */
    public interface OnSelectListener {
        /** 滚动停止，id 为选中的位置 */
        void endSelect(int id, String text);

        /** 滚动中经过的位置 */
        void selecting(int id, String text);
    }
}
