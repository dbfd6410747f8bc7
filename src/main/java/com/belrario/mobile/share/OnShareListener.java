/*
 * Implemented by the caller to receive the outcome of each share or login, tagged with its type.
 */
package com.belrario.mobile.share;

/**
 * 分享、登录结果回调，platformType 为分享/登录类型
 */
public interface OnShareListener {

    void onComplete(int platformType, String message);

    void onCancel(int platformType, String message);

    void onError(int platformType, String message);
}
