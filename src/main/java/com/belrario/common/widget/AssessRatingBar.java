/*
 * Rating bar fixed at 5 stars with whole-star steps and user input enabled. Every rating change is
 * forwarded to an optional listener set with setOnRatingBarListener. The shorter constructors
 * chain to the three-argument one, so every creation path applies these settings.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评价用的星级条：5 颗星，每次一整颗，评分变化时回调
 */
public class AssessRatingBar extends AppCompatRatingBar {

    private OnRatingBarListener mOnRatingBarListener;

    public AssessRatingBar(Context context) {
        this(context, null);
    }

    public AssessRatingBar(Context context, AttributeSet attrs) {
        // Passing the AppCompat ratingBarStyle attribute keeps the theme's standard rating bar
        // look for bars inflated from XML.
        this(context, attrs, android.support.v7.appcompat.R.attr.ratingBarStyle);
    }

    public AssessRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        setStepSize(1f);
        setIsIndicator(false);
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so ratings set from code also reach the listener.
                // Before a listener is set, changes are dropped.
                if (mOnRatingBarListener != null) {
                    mOnRatingBarListener.onRating(rating);
                }
            }
        });
    }

    public void setOnRatingBarListener(OnRatingBarListener listener) {
        mOnRatingBarListener = listener;
    }

    /**
     * 评分回调
     */
    public interface OnRatingBarListener {
        /** num 为选中的星数，0 表示未评分 */
        void onRating(float num);
    }
}
