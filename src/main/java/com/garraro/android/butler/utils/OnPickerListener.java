package com.garraro.android.butler.utils;

/**
 * usage: 选择器监听
 */

public interface OnPickerListener {
    /**
     * 确定
     */
    void onConfirm(int checkedInt0, int checkedInt1, int checkedInt2);
}
