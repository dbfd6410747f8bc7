/*
 * Image span that draws its drawable with its bottom edge at the vertical middle of the text line
 * rather than on the baseline.
 */
package com.garraro.android.butler.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyUpImageSpan extends ImageSpan {
    public MyUpImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Drawable b = getDrawable();
        // The middle is the average of baseline plus descent and baseline plus ascent: y=100,
        // ascent=-40, descent=10 gives 85, so an image with bounds 0 to 30 spans 55 to 85.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom;
        //这里是关键实现
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
