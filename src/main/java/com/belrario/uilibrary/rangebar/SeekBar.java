/*
 * Holds one RangeSeekBar thumb's value, which that view writes directly, and the typeface of its
 * label.
 */
package com.belrario.uilibrary.rangebar;

import android.graphics.Typeface;

/**
 * RangeSeekBar 的一个滑块：当前值和上方提示文字的字体
 */
public class SeekBar {

    float value;

    Typeface typeface = Typeface.DEFAULT;

    public void setTypeface(Typeface typeface) {
        // Null falls back to the default typeface, so drawing always has a typeface to use.
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getValue() {
        return value;
    }
}
