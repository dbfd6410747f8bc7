/*
 * Callback base that hands the raw response body as a String to onResult, with exceptions thrown
 * from onResult caught and logged.
 */
package com.belrario.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrario.mobile.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 返回string
 */
public abstract class StringCallback extends Callback<String> {

    private Context mContext;

    private String url;

    private static final String LOGIN_OUT = "99999";

    /**
     * The no-argument constructor leaves mContext and url null.
     */
    public StringCallback() {
    }


    public StringCallback(Context mContext, String url, Map<String, String> params) {
        this.mContext = mContext;
        this.url = url;
    }


    /**
     * 网络失败
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResult(String json);

    @Override
    public void onError(Call call, Exception e, String errorMsg) {
        e.printStackTrace();
        onError(call,e);
    }

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        // The body is returned whatever the status code; no code is inspected here.
        return response.body().string();
    }

    @Override
    public void onResponse(String json) {
        // Exceptions thrown by onResult are caught and logged here. The message is logged
        // when Api.BUILD_TYPE is "offline"; otherwise the exception is logged with its stack trace.
        try {
            onResult(json);
        } catch (Exception e) {
            if (Api.BUILD_TYPE != null && "offline".equalsIgnoreCase(Api.BUILD_TYPE)) {
                Log.e("LYJ ERROR", !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "接口访问异常");
            } else {
                Log.e("LYJ ERROR", "接口访问异常", e);
            }
        }
    }

}
