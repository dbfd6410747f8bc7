/*
 * Plain snapshot of one thumb's value and label text, filled by RangeSeekBar.getRangeSeekBarState.
 */
package com.belrario.uilibrary.rangebar;

/**
 * 一个滑块的当前状态
 */
public class SeekBarState {

    /**
     * 当前值
     */
    public float value;

    /**
     * 显示在滑块上方的文字
     */
    public String indicatorText;

    @Override
    public String toString() {
        return "indicatorText: " + indicatorText + " ,value: " + value;
    }
}
