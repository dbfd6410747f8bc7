/*
 * Maps each lowercase ASCII letter to uppercase at display time only. The stored text keeps its
 * original case, so code that reads the field must uppercase it itself.
 */
package com.ralravik.lyj.deal.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 税号输入框：小写字母显示为大写(提交时再转大写)
 */
public class TransInformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
