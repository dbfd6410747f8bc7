/*
 * Floats a heart image up from the bottom center along a random curve, fading it out, once per
 * addFavor call. Each call adds its own ImageView and ValueAnimator. The animator moves the view
 * through translations for 3 s, then removes it. setDrawableIds changes the image pool that later
 * calls pick from at random.
 */
package com.example.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.live.R;

import java.util.Random;

/**
 * 点赞飘心：每次addFavor从底部中间飘出一颗心，沿曲线上升并渐隐
 */
public class TCHeartLayout extends RelativeLayout {
    /**
     * Milliseconds for one heart to rise and fade.
     */
    private static final long DURATION = 3000;
    private final Random mRandom = new Random();
    /**
     * Default pool of one image. The array is used as given, not copied.
     */
    private int[] mDrawableIds = new int[]{R.mipmap.live_like_1};

    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCHeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置心的图片，每次随机取一张
     */
    public void setDrawableIds(int[] drawableIds) {
        // Null or empty input is ignored, so the pool is never empty for nextInt.
        if (drawableIds != null && drawableIds.length > 0) {
            mDrawableIds = drawableIds;
        }
    }

    /**
     * 飘一颗心
     */
    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        // Picks a random index in the pool: with 3 images, 0, 1 or 2.
        heart.setImageResource(mDrawableIds[mRandom.nextInt(mDrawableIds.length)]);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The heart rests at bottom center. All later movement is translation from this spot, so
        // the curve starts at (0, 0) and negative y means up.
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        addView(heart, lp);

        // The size is read once per call. Before layout both are 0, and the heart then fades
        // without moving.
        final int width = getWidth();
        final int height = getHeight();
        //三阶贝塞尔曲线：起点底部中间，终点顶部随机位置
        final PointF start = new PointF(0, 0);
        // The control points sit at one third and two thirds of the height with random x, so each
        // heart sways differently.
        final PointF control1 = new PointF(randomOffset(width), -height / 3f);
        final PointF control2 = new PointF(randomOffset(width), -height * 2 / 3f);
        final PointF end = new PointF(randomOffset(width), -height);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // A linear interpolator gives an even rise and fade over the full duration.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // Cubic Bezier with weights u³, 3u²t, 3ut², t³. For height 900 and t = 0.5: y =
                // 0.375·(−300) + 0.375·(−600) + 0.125·(−900) = −450, halfway up.
                float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
                float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
                heart.setTranslationX(x);
                heart.setTranslationY(y);
                // Opacity drops linearly from 1 to 0 as t goes from 0 to 1.
                heart.setAlpha(1 - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing on end keeps finished hearts from piling up as children.
                removeView(heart);
            }
        });
        animator.start();
    }

    private float randomOffset(int width) {
        // A width of 0 or less returns 0, because nextInt throws for a bound that is not positive.
        if (width <= 0) {
            return 0;
        }
        // Offsets span [−w/2, w/2): for width 400, nextInt gives 0..399, minus 200, so −200..199.
        return mRandom.nextInt(width) - width / 2f;
    }
}
