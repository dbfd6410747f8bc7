/*
 * Single-method callback notified when loading earlier messages succeeds.
 */
package com.belrario.common.callback;

public interface OnLoadingMsgCallBack {
    /**
     * 加载历史消息成功
     */
    void onLoadingSucceed();
}
