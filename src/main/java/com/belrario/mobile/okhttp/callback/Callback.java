package com.belrario.mobile.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在后台线程解析，其余方法都在主线程回调
 *
 * @param <T> 解析结果类型
 */
public abstract class Callback<T> {

    /**
     * 在后台线程中把响应解析成结果
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * 请求失败（网络错误、非2xx状态或解析异常）
     */
    public abstract void onError(Call call, Exception e, String errorMsg);

    /**
     * 请求成功
     */
    public abstract void onResponse(T response);

    /**
     * 下载进度，0..1
     */
    public void inProgress(float progress) {
    }
}
