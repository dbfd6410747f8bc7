/*
 * Callback interface that LoopView.setListener adapts to the pickerview listener type.
 */
package com.belrario.common.widget.wheelview;

/**
 * LoopView 停下时选中项的回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
