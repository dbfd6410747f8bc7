/*
 * Callback that WheelView fires with the index where a snap animation finished.
 */
package com.belrario.uilibrary.pickerview.listener;

/**
 * 滚轮停在某一项时回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
