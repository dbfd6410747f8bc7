/*
 * Single-method listener invoked to hide a view's overlay mask.
 */
package com.belrario.common.callback;

public interface OnViewHintCallBackListener {
    /**
     * 隐藏View蒙层
     */
    void onHintEvent();
}
