/*
 * Makes text look slightly heavier than regular but lighter than bold. Before each draw, the
 * view's own text paint is switched to fill-and-stroke with a thin outline, and then the normal
 * TextView drawing runs.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 中粗字体的 TextView：用描边加粗文字，比 bold 细一些
 */
public class MidBlackTextView extends AppCompatTextView {

    /** 描边宽度 */
    private static final float STROKE_WIDTH = 0.8f;

    public MidBlackTextView(Context context) {
        super(context);
    }

    public MidBlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MidBlackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // Paint stroke width is in pixels, so this 0.8 px outline adds less visible weight on
        // denser screens.
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
