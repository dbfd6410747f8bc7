package com.belrario.common.callback;

public interface ImLoginSucceedCallBack {
    /**
     * 环信登录成功回调
     */
    void onSucceed();

    /**
     * 环信登录失败
     *
     * @param code 错误码
     */
    void onFailure(int code);
}
