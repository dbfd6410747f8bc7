/*
 * Callback base that parses each response body with fastjson into the model class given to the
 * constructor, and on a network failure reports the error through DSAgent before passing it to the
 * subclass's two-argument onError.
 */
package com.belrario.common.http;

import com.alibaba.fastjson.JSON;
import com.belrario.common.entity.Result;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求返回 model 类的 {@link Callback}
 *
 * @param <T> model类
 */
public abstract class BelraRioFastJsonCallback<T extends Result> extends Callback<T> {

    private Class<T> mClass;

    public BelraRioFastJsonCallback(Class<T> cls) {
        this.mClass = cls;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // string() consumes the body, so it can be read only once here.
        String result = response.body().string();
        return JSON.parseObject(result, mClass);
    }

    /**
     * 网络失败
     *
     * @param call
     * @param e
     */
    public abstract void onError(Call call, Exception e);


    @Override
    public void onError(Call call, Exception e, String errorMsg) {
        DSAgent.onNetError(errorMsg, e);
        onError(call, e);
    }
}
