/*
 * Schedules two tips on Handlers bound to the calling thread's Looper. startView shows an animated
 * count message after 10 seconds and hides it 3 seconds after its entrance animation ends.
 * showCollectionTip fades in a tip view and hides it 3 seconds later. Both methods share
 * hindhandler, so closeHandler cancels the pending shows and hides from either method and drops
 * the handler and runnable references. startView schedules anything only between 09:30 and 22:00
 * local time.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.ralravik.lyj.searchhouse.R;

import java.util.Calendar;
import java.util.Random;

public class TipsUtil {

    private static long showLong = 10000;// 显示前的延迟时间
    private static long hindLong = 3000;// 显示后到隐藏的停留时间
    private Handler showhandler;
    private Handler hindhandler;
    private Runnable showRunnable;
    private Runnable hindRunnable;
    /**
     * Holds the tip passed to the last showCollectionTip call, so that closeHandler can hide it.
     */
    private View collectionTip;

    public void startView(Context context, TextView view) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Minutes since midnight, e.g. 09:30 gives 570 and 22:00 gives 1320. Both ends fall inside
        // the window, while 22:01 (1321) does not.
        int time = hour * 60 + minute;

        if (time < 9 * 60 + 30 || time > 22 * 60) {

        } else {
            // The Handlers are created once and reused by later calls. closeHandler nulls them, so
            // the next call builds new ones.
            if (showhandler == null)
                showhandler = new Handler();
            if (hindhandler == null)
                hindhandler = new Handler();
            showRunnable = new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    Random rand = new Random();
                    // nextInt(15) yields 0 to 14 and 0 is bumped to 1, so the shown number is 1 to
                    // 14, with 1 twice as likely as the others.
                    int number = rand.nextInt(15);
                    if (number == 0)
                        number = number + 1;
                    view.setText(String.format(context.getString(R.string.searchhouse_house_details_im_tips), number));

                    // Width grows from 0 to full with the pivot at the right edge, so the tip
                    // expands leftwards while its height stays unchanged.
                    ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                    sa.setInterpolator(new DecelerateInterpolator());
                    sa.setDuration(500);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setInterpolator(new BounceInterpolator());

                    // With sharing set to true, the set applies its own interpolator to both child
                    // animations.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(sa);
                    view.startAnimation(animationSet);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The hide is queued only after the entrance finishes and reads the
                            // hindRunnable field at that moment. If closeHandler runs in between,
                            // hindhandler is null and nothing is queued.
                            if (hindhandler != null)
                                hindhandler.postDelayed(hindRunnable, hindLong);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            };
            hindRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reverses the entrance: width shrinks to 0 toward the right edge while the
                    // tip fades out over 500 ms.
                    ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                    sa.setInterpolator(new DecelerateInterpolator());
                    sa.setDuration(500);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(500);

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(sa);
                    view.startAnimation(animationSet);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // INVISIBLE rather than GONE keeps the tip's space in the layout.
                            view.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            };

            // Only the show is queued here, because the hide is chained from the end of the
            // entrance animation.
            showhandler.postDelayed(showRunnable, showLong);
        }
    }


    public void closeHandler() {
        if (showhandler != null) {
            // Passing null removes every pending callback and message on this handler.
            showhandler.removeCallbacksAndMessages(null);
            showhandler = null;
            showRunnable = null;
        }
        if (hindhandler != null) {
            hindhandler.removeCallbacksAndMessages(null);
            hindhandler = null;
            hindRunnable = null;
        }
        // The pending hide of the collection tip was removed above, so the tip is hidden now.
        if (collectionTip != null) {
            collectionTip.setVisibility(View.GONE);
            collectionTip.clearAnimation();
            collectionTip = null;
        }
    }

    /*
     * 提示收藏成功
     */
    public void showCollectionTip(View collection, View tipView) {
        if (collection != null) {
            // Reuses any hindhandler left by startView, so a later closeHandler acts on this
            // one.
            if (hindhandler == null)
                hindhandler = new Handler();
            collectionTip = tipView;

            int[] location = new int[2];
            collection.getLocationOnScreen(location);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            // Fill-after keeps the tip at full opacity once the fade-in ends instead of snapping
            // back.
            alphaAnimation.setFillAfter(true);
            tipView.setVisibility(View.VISIBLE);
            tipView.startAnimation(alphaAnimation);

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the tip 3000 ms after the fade-in completes. This is skipped if the
                    // handler has already been nulled by closeHandler.
                    if (hindhandler != null && tipView != null) {
                        hindhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipView.setVisibility(View.GONE);
                                tipView.clearAnimation();
                            }
                        }, 3000);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }
}
