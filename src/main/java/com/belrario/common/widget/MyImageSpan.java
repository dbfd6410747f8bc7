/*
 * An ImageSpan that centers its drawable on the text line instead of sitting it on the baseline.
 * getSize reserves the line height and draw places the image.
 */
package com.belrario.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的 ImageSpan
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.bottom - fontMetrics.top;
            int drawableHeight = rect.bottom - rect.top;
            // Spreads the drawable height around the baseline. Example: drawable 60 and font 40
            // give top 20 and bottom 40, so ascent is -40 and descent is 20. That reserves exactly
            // 60 px for the line. The returned width assumes the bounds start at 0.
            int top = drawableHeight / 2 - fontHeight / 4;
            int bottom = drawableHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // 图片中心与文字中心对齐
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text center is y plus the average of ascent and descent. Example: y 100, ascent -30,
        // descent 8 gives 89, and a 40 px drawable is shifted to 69.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        // Restoring undoes the translate, so later spans draw at their own positions.
        canvas.restore();
    }
}
