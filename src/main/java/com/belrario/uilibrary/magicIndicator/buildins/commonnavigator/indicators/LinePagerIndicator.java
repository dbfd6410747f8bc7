/*
 * Draws a filled rounded rectangle near the bottom of the view and slides it between titles as the
 * pager scrolls. The title positions come from onPositionDataProvide. Each onPageScrolled
 * recomputes the rect from the mode, offsets and sizes, may switch the paint color per page, and
 * invalidates. Setters other than setRoundRadius do not redraw, so their values show on the next
 * scroll event. Before the first scroll event the rect is empty.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * 标题下方的圆角线，随页面滑动从一个标题移到下一个
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * 线宽等于标题宽度
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * 线宽等于标题内容（文字）宽度
     */
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * 线宽为 lineWidth，居中
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    /**
     * Gap in pixels between the line's bottom and the view's bottom.
     */
    private float mYOffset;
    private float mLineHeight;
    /**
     * Inset from both sides of the title or text edges in the two width modes. It is ignored in
     * exactly mode.
     */
    private float mXOffset;
    /**
     * Read only in exactly mode.
     */
    private float mLineWidth;
    private float mRoundRadius;

    private Paint mPaint;
    private List<PositionData> mPositionDataList;
    /**
     * Chosen by page position modulo the list size, so the colors repeat.
     */
    private List<Integer> mColors;

    private RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // Defaults to 3dp tall and 10dp wide, converted to pixels.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs even before any scroll event, when the empty rect paints nothing.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int size = mPositionDataList.size();
        // Clamping makes an out-of-range position reuse an end title. On the last title, next
        // equals current, so the line stays still.
        int currentIndex = Math.min(size - 1, Math.max(0, position));
        int nextIndex = Math.min(size - 1, currentIndex + 1);
        if (mColors != null && !mColors.isEmpty()) {
            // abs keeps the index non-negative for a negative position. With 3 colors, page 4 uses
            // color 1.
            mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        }
        PositionData current = mPositionDataList.get(currentIndex);
        PositionData next = mPositionDataList.get(nextIndex);

        float leftX, nextLeftX, rightX, nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else {
            // Centers a fixed width on the title: a 100-pixel title at left 0 with a line width of
            // 30 gives left 35 and right 65.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }
        // Each edge is interpolated separately, so the line can stretch or shrink between titles
        // of different widths.
        mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        // Unknown modes are rejected here, whereas BitmapPagerIndicator stores any value.
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    /**
     * 每页的线色，页数多于颜色数时循环使用
     */
    public void setColors(Integer... colors) {
        // Keeps a fixed-size list view over the varargs array. The first color shows at once, and
        // the others show as pages scroll.
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }

    /**
     * Returns the live paint, so outside changes to it affect drawing. A color set here is
     * overwritten on the next scroll while colors are set.
     */
    public Paint getPaint() {
        return mPaint;
    }
}
