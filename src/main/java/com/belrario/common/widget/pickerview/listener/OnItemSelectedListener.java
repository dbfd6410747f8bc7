/*
 * Receives the index a wheel settles on after a drag snaps.
 */
package com.belrario.common.widget.pickerview.listener;

/**
 * 滚轮停下时选中项的回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
