/*
 * Lets a handler report cancel, complete or error, each with a message, to its relay page.
 */
package com.belrario.mobile.share.handler;

/**
 * handler 把结果交回中转页面
 */
public interface OnResultListener {

    void onCancel(String t);

    void onComplete(String t);

    void onError(String t);
}
