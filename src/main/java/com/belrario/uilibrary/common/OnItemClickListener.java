/*
 * Click callbacks for list rows; both extra methods default to doing nothing, so implementers
 * override only what they use.
 */
package com.belrario.uilibrary.common;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    /**
     * 条目内单独处理的控件被点击（如咨询、收藏）
     */
    default void onViewClick(View view) {
    }

    default void onViewClick(View view, int position) {
    }
}
