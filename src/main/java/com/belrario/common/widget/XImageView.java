/*
 * Draws its drawable scaled to cover the view and shifts it sideways by a progress value, which
 * updateProgress stores and the next draw applies. setGyroscopeManager registers the view through
 * the manager's addView.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 全景图片：图片按高度铺满，宽出的部分随手机左右转动而平移（由 GyroscopeManager 驱动）
 */
public class XImageView extends AppCompatImageView {

    /** -1 显示图片最左边，1 显示最右边 */
    private float progress;

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGyroscopeManager(GyroscopeManager gyroscopeManager) {
        if (gyroscopeManager != null) {
            gyroscopeManager.addView(this);
        }
    }

    void updateProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable of real size, or before layout, normal ImageView drawing is used.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The larger ratio makes the image cover the view. Example: a 1000 x 1000 image in a 1080
        // x 1920 view scales by 1.92 to 1920 x 1920, so maxOffset is 420; progress 1 gives left
        // -840, which lines up the image's right edge with the view's.
        float scale = Math.max(getHeight() / (float) drawable.getIntrinsicHeight(),
                getWidth() / (float) drawable.getIntrinsicWidth());
        int drawWidth = (int) (drawable.getIntrinsicWidth() * scale);
        int drawHeight = (int) (drawable.getIntrinsicHeight() * scale);
        int maxOffset = (drawWidth - getWidth()) / 2;
        int left = (getWidth() - drawWidth) / 2 - (int) (maxOffset * progress);
        int top = (getHeight() - drawHeight) / 2;
        drawable.setBounds(left, top, left + drawWidth, top + drawHeight);
        drawable.draw(canvas);
    }
}
