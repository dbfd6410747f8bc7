/*
 * Draws a bitmap along the bottom of the view under the current title and slides it toward the
 * next title as the pager scrolls. onPositionDataProvide must supply the title list and
 * setLineBitmap must supply a bitmap first; until then onPageScrolled returns early, and onDraw
 * draws nothing because the rect stays empty. Each scroll event recomputes the rect from the
 * chosen mode and invalidates the view.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 以图片作指示器：图片画在标题底部，随页面滑动移动。
 * 模式同 LinePagerIndicator：0 宽同标题，1 宽同文字，2 图片原宽居中
 */
public class BitmapPagerIndicator extends View implements IPagerIndicator {

    /**
     * The mode values are shared with LinePagerIndicator, so the same constant works for either
     * indicator.
     */
    public static final int MODE_MATCH_EDGE = LinePagerIndicator.MODE_MATCH_EDGE;
    public static final int MODE_WRAP_CONTENT = LinePagerIndicator.MODE_WRAP_CONTENT;
    public static final int MODE_EXACTLY = LinePagerIndicator.MODE_EXACTLY;

    /**
     * Defaults to the bitmap's own width, centered on the title. setMode accepts any int, and any
     * value other than the two width modes behaves like this one.
     */
    private int mMode = MODE_EXACTLY;
    private Bitmap mBitmap;
    /**
     * Gap in pixels between the bitmap's bottom and the view's bottom. It takes effect on the next
     * scroll event, not at once.
     */
    private float mYOffset;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private List<PositionData> mPositionDataList;
    private RectF mRect = new RectF();

    public BitmapPagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineBitmap(int resId) {
        // The bitmap's pixel height always sets the drawn height, and its width also sets the
        // drawn width in the exactly mode.
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until a scroll event has set a non-empty rect.
        if (mBitmap != null && mRect.width() > 0) {
            canvas.drawBitmap(mBitmap, null, mRect, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty() || mBitmap == null) {
            return;
        }
        int size = mPositionDataList.size();
        // Clamping makes a position past either end reuse the first or last title. On the last
        // title, next equals current, so the rect stays put.
        int currentIndex = Math.min(size - 1, Math.max(0, position));
        int nextIndex = Math.min(size - 1, currentIndex + 1);
        PositionData current = mPositionDataList.get(currentIndex);
        PositionData next = mPositionDataList.get(nextIndex);
        float left, nextLeft, right, nextRight;
        if (mMode == MODE_MATCH_EDGE) {
            left = current.mLeft;
            right = current.mRight;
            nextLeft = next.mLeft;
            nextRight = next.mRight;
        } else if (mMode == MODE_WRAP_CONTENT) {
            left = current.mContentLeft;
            right = current.mContentRight;
            nextLeft = next.mContentLeft;
            nextRight = next.mContentRight;
        } else {
            int width = mBitmap.getWidth();
            left = current.horizontalCenter() - width / 2f;
            right = current.horizontalCenter() + width / 2f;
            nextLeft = next.horizontalCenter() - width / 2f;
            nextRight = next.horizontalCenter() + width / 2f;
        }
        // Linear interpolation: with left 100, nextLeft 300 and offset 0.25, the left edge is 150.
        mRect.left = left + (nextLeft - left) * positionOffset;
        mRect.right = right + (nextRight - right) * positionOffset;
        // The rect is anchored to the bottom, and its height is the bitmap's height, so the width
        // modes stretch the bitmap only horizontally.
        mRect.bottom = getHeight() - mYOffset;
        mRect.top = mRect.bottom - mBitmap.getHeight();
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
}
