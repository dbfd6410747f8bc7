/*
 * Draws the image with only its top corners rounded by the configured radius. On each draw, onDraw
 * passes the drawable's bitmap to getRoundBitmap. That method masks it to a rounded rectangle,
 * then cuts off the bottom radius rows to remove the rounded bottom corners. The result is
 * stretched to fill the whole view. Any exception on this path falls back to the normal ImageView
 * drawing.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralravik.lyj.searchhouse.R;

/**
 * 上半部分圆角的ImageView
 */
public class RoundHalfRectImageView extends AppCompatImageView {

    /**
     * Radius in pixels, read from the roundHalfRadius attribute. The fallback value of 14 is also
     * in pixels.
     */
    private int roundRadius = 14;
    private Paint paint;
    private Rect rectSrc;
    private Rect rectDest;


    public RoundHalfRectImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundHalfRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundHalfRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.RoundHalfRectImageView);
        roundRadius = (int) ta.getDimension(R.styleable.RoundHalfRectImageView_roundHalfRadius, 14);
        ta.recycle();
        paint = new Paint();
        rectSrc = new Rect(0, 0, 0, 0);
        rectDest = new Rect(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        BitmapDrawable bd = null;

        try {
            if (drawable == null) {
                super.onDraw(canvas);
                return;
            }
            // A drawable that is not a BitmapDrawable throws ClassCastException here and is drawn
            // by super.onDraw in the catch block. A bitmap no taller than the radius is handled
            // the same way, because its crop throws.
            bd = (BitmapDrawable) drawable;
            Bitmap bmp = getRoundBitmap(bd.getBitmap(), roundRadius);

            // Both rects are updated whenever the bitmap or view size changes.
            if (rectSrc.right != bmp.getWidth() || rectSrc.bottom != bmp.getHeight()) {
                rectSrc.right = bmp.getWidth();
                rectSrc.bottom = bmp.getHeight();
            }
            if (rectDest.right != getWidth() || rectDest.bottom != getHeight()) {
                rectDest.right = getWidth();
                rectDest.bottom = getHeight();
            }

            paint.reset();
            // The whole cropped bitmap is scaled into the view's bounds, so the view's scaleType
            // is not applied and the image is stretched to the view's aspect ratio.
            canvas.drawBitmap(bmp, rectSrc, rectDest, paint);
            // A new rounded copy is made on every draw, so it is recycled right after drawing. The
            // drawable's own bitmap is not touched.
            bmp.recycle();
        } catch (Exception e) {
            super.onDraw(canvas);
        }
    }

    /**
     * 将原图根据设置的圆角度数构造为圆角图片
     *
     * @return bitmap 圆角图片
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // SRC_IN keeps the source bitmap only where the round rect was already painted, which
        // leaves the corners transparent.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);

        // Dropping the bottom pixels rows removes the two lower rounded corners, since each corner
        // spans that many rows. For example, a 200×100 bitmap with radius 14 becomes 200×86 with
        // only the top corners rounded.
        resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, w, h - pixels);
        return resultBitmap;
    }
}
