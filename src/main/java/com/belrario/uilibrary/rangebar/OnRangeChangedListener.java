/*
 * Callbacks from RangeSeekBar for value changes and for the start and end of a thumb drag.
 */
package com.belrario.uilibrary.rangebar;

/**
 * RangeSeekBar 的回调
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
