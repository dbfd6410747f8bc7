/*
 * Builds view animations. Factory methods return translate, alpha and scale Animations that hold
 * their end state. The expand and collapse helpers animate a view's layout height by rewriting
 * LayoutParams.height on each frame and requesting layout. Their duration is the height change in
 * pixels divided by screen density, so they run at about one dp per millisecond, and a zero change
 * gives a zero-length animation. rotationView uses ObjectAnimator on the rotation property
 * instead.
 */
package com.belrario.common.utils;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * Title View帮助类
 * Description 主要用于View的各动画效果的样式集合
 * <p>
 */
public class ViewAnimtionUtils {
    public static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * A tension of 4 gives a larger overshoot than the default of 2.
     */
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    /**
     * Durations are in milliseconds; translations use 200, while alpha and scale use DURATION.
     */
    public static final int TRANSLATE_DURATION = 200;
    public static final int ALPHA_DURATION = 300;
    public static final int DURATION = 500;

    //属性平移动画
    public static Animation createTranslationAnimation(float fromY, float toY, boolean reverse) {
        // Y values are fractions of the view's own height, so fromY 1 and toY 0 slide it up from
        // one full height below into place; X stays fixed.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        translateAnimation.setDuration(TRANSLATE_DURATION);
        // Fill-after keeps the drawn end state after the animation finishes; the layout position
        // itself does not move.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    //属性透明度方法封装
    public static Animation createAlphaAnimation(float fromAlpha, float toAlpha, boolean reverse) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);

        alphaAnimation.setDuration(DURATION);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    //属性缩放动画
    public static Animation createScaleAnimation(float fromX, float toX,
                                                 float fromY, float toY,
                                                 int pivotXType, float pivotXValue,
                                                 int pivotYType, float pivotYValue) {
        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromX, toX,
                fromY, toY,
                pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setDuration(DURATION);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    //展开
    public static void expand(final View v) {
        // Measures at the parent's current width with unbounded height to learn the full content
        // height, so the parent must already have a width.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Setting the height to 1 pixel before showing the view stops it from appearing at its old
        // height before the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT, so later content changes
                // still resize the view. Before that, it grows linearly: at 0.5 of a 300 px target
                // it is 150 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    //收起
    public static void collapse(final View v) {
        // Uses the last measured height, so the view must already have been laid out. On the final
        // frame the view is set to GONE rather than height 0; expand sets the height again before
        // showing it.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    //展开：从起始高度增加指定的变化高度
    public static void expand(final View v, final int finalHeight, final int beginHeight) {

        // finalHeight is the amount added, not the end height. With beginHeight 100 and
        // finalHeight 200 the height is 200 halfway through, and on the last frame WRAP_CONTENT
        // replaces it instead of 300.
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : beginHeight + (int) (finalHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (finalHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    //收起
    public static void collapse(final View v, final int finalHeight, final int beginHeight) {

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Shrinks from beginHeight by finalHeight times progress, so 300 and 200 end at
                // 100, and the view stays visible at that height.
                v.getLayoutParams().height = (int) (beginHeight - finalHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (finalHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    //旋转属性动画
    public static void rotationView(View view, int begin, int end, int duration, TimeInterpolator interpolator) {
        // Rotates in degrees around the view's pivot. Unlike the Animation helpers, this changes
        // the real property, so the rotation remains after the animator ends.
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, "rotation", begin, end);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.start();
    }
}
