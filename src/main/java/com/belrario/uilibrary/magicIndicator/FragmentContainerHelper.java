/*
 * Drives one or more MagicIndicator instances through the same callbacks a ViewPager would send,
 * so a tab strip can follow page changes made some other way. A caller attaches indicators, then
 * reports each new index to handlePageSelected. That method sends a settling state and the
 * selection at once, then runs a ValueAnimator from the previous index to the new one. Each
 * animated frame is split into a whole position and a fractional offset and broadcast as a scroll;
 * the end of the animation sends the exact target and an idle state. Duration and interpolator are
 * read only when an animation starts.
 */
package com.belrario.uilibrary.magicIndicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有 ViewPager 时（如切换 Fragment）让一个或多个 MagicIndicator 以动画切到选中项
 */
public class FragmentContainerHelper {

    private List<MagicIndicator> mMagicIndicators = new ArrayList<>();

    private ValueAnimator mScrollAnimator;

    /**
     * Starts at 0, so a first call with index 0 is ignored as no change. It is updated before the
     * animation runs, so a later call compares against the newest target even mid-animation.
     */
    private int mLastSelectedIndex;

    private int mDuration = 150;

    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    /**
     * 选中 selectedIndex：先通知选中，再把指示器从上一个位置滑过去
     */
    public void handlePageSelected(int selectedIndex) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        if (mScrollAnimator != null) {
            // Cancelling runs the old animator's end listener, which sends its own target and idle
            // state and nulls the field; this happens before the new animator is assigned below,
            // so the new one is not lost.
            mScrollAnimator.cancel();
        }
        final int from = mLastSelectedIndex;
        final int to = selectedIndex;
        mLastSelectedIndex = selectedIndex;
        dispatchPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        dispatchPageSelected(to);
        mScrollAnimator = ValueAnimator.ofFloat(from, to);
        mScrollAnimator.setDuration(mDuration);
        mScrollAnimator.setInterpolator(mInterpolator);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The cast truncates toward zero, so 1.4 gives position 1 and offset 0.4, while
                // -0.3 gives 0 and -0.3, which the branch below corrects to position -1 and offset
                // 0.7.
                int position = (int) value;
                float offset = value - position;
                if (value < 0) {
                    position = position - 1;
                    offset = offset + 1.0f;
                }
                dispatchPageScrolled(position, offset, 0);
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchPageScrolled(to, 0, 0);
                dispatchPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                mScrollAnimator = null;
            }
        });
        mScrollAnimator.start();
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    private void dispatchPageSelected(int pageIndex) {
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageSelected(pageIndex);
        }
    }

    private void dispatchPageScrollStateChanged(int state) {
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    }

    private void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
