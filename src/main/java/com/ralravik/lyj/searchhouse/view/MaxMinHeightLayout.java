/*
 * A RelativeLayout whose measured height is capped. The cap is a fraction of the screen height
 * (0.5 by default), or an explicit dimension from XML when that is smaller. The minimum height is
 * fixed at 20% of the screen height. The cap is computed in init and can be narrowed by
 * setmMaxRatio; onMeasure applies it.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belrario.common.utils.DeviceUtil;
import com.ralravik.lyj.searchhouse.R;

public class MaxMinHeightLayout extends RelativeLayout {
    /**
     * The value 0 means no explicit dimension, so init falls back to the ratio alone.
     */
    private static final float DEFAULT_MAX_HEIGHT = 0;
    private static final float DEFAULT_MAX_RATIO = 0.5f;     //最大高度占屏幕高度的比例

    private float mMaxRatio = DEFAULT_MAX_RATIO;
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public MaxMinHeightLayout(Context context) {
        super(context);
        init();
    }

    public MaxMinHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public MaxMinHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray
                = context.obtainStyledAttributes(attrs, R.styleable.MaxMinHeightLayout);
        // Only attributes actually given in XML are visited, so missing ones keep their defaults.
        final int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.MaxMinHeightLayout_mhv_HeightRatio) {
                mMaxRatio = typedArray.getFloat(index, DEFAULT_MAX_RATIO);
            } else if (index == R.styleable.MaxMinHeightLayout_mhv_HeightDimen) {
                mMaxHeight = typedArray.getDimension(index, DEFAULT_MAX_HEIGHT);
            }
        }
        typedArray.recycle();
    }

    /**
     * Takes the smaller of the current cap and the new ratio times the screen height. On a 2000 px
     * screen with the default cap of 1000, calling this with 0.7 gives min(1000, 1400) = 1000, so
     * a larger ratio does not raise the cap.
     */
    public void setmMaxRatio(float mMaxRatio) {
        this.mMaxRatio = mMaxRatio;
        if (mMaxHeight <= 0) {
            mMaxHeight = this.mMaxRatio * DeviceUtil.getScreenHeight(getContext());
        } else {
            mMaxHeight = Math.min(mMaxHeight, this.mMaxRatio * DeviceUtil.getScreenHeight(getContext()));
        }
        setMinimumHeight((int) (DeviceUtil.getScreenHeight(getContext()) * 0.2));

        invalidate();
    }

    private void init() {
        // On a 2000 px screen with ratio 0.5: with no dimension the cap is 1000; with a dimension
        // of 800 it is min(800, 1000) = 800. The minimum height is 400.
        if (mMaxHeight <= 0) {
            mMaxHeight = mMaxRatio * DeviceUtil.getScreenHeight(getContext());
        } else {
            mMaxHeight = Math.min(mMaxHeight, mMaxRatio * DeviceUtil.getScreenHeight(getContext()));
        }

        setMinimumHeight((int) (DeviceUtil.getScreenHeight(getContext()) * 0.2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In EXACTLY and AT_MOST a height above the cap is clamped to it, and the mode is passed
        // on unchanged. UNSPECIFIED, as in a scrolling parent, becomes AT_MOST the cap.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY && !(height <= mMaxHeight)) {
            height = (int) mMaxHeight;
        }

        if (mode == MeasureSpec.UNSPECIFIED) {
            height = (int) mMaxHeight;
            mode = MeasureSpec.AT_MOST;
        }

        if (mode == MeasureSpec.AT_MOST && !(height <= mMaxHeight)) {
            height = (int) mMaxHeight;
        }

        // The width spec is passed through untouched; only the height spec is rebuilt.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }
}
