/*
 * Wraps one built Request and runs it asynchronously on the singleton OkHttpClient. execute
 * enqueues a new Call, the worker thread lets the callback parse the response, and the outcome is
 * posted through OkHttpUtils.runOnMainThread to onResponse or onError. The response body is closed
 * in every case.
 */
package com.belrario.mobile.okhttp.request;

import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次构建好的请求：execute 异步执行，结果交回主线程
 */
public class RequestCall {

    private Request request;

    private Call call;

    public RequestCall(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces any value already set under that name; entries with a null
                    // key or value are skipped.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // The Request is built once here, so each execute reuses it and creates a fresh Call;
        // getCall and cancel see only the latest one.
        request = builder.build();
    }

    public Call getCall() {
        return call;
    }

    public void execute(final Callback callback) {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A cancel that lands after the response has arrived is still reported as an
                    // error, and parsing is skipped.
                    if (call.isCanceled()) {
                        sendFailResult(call, new IOException("Canceled!"), callback);
                        return;
                    }
                    // 非2xx也交给 parseNetworkResponse，回调按状态码处理（如460未登录），结果再交给 onError
                    Object o = callback == null ? null : callback.parseNetworkResponse(response);
                    // The parse result is dropped for status codes outside 2xx; e.g. a 404 that
                    // parses without throwing still ends in onError with 404 in the message.
                    if (!response.isSuccessful()) {
                        sendFailResult(call, new IOException("request failed, response's code is : " + response.code()), callback);
                        return;
                    }
                    sendSuccessResult(o, callback);
                } catch (Exception e) {
                    // Exceptions from parseNetworkResponse land here, so a parse failure reaches
                    // onError with the parser's own exception.
                    sendFailResult(call, e, callback);
                } finally {
                    // Runs even when callback is null, so the body is always closed.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Does nothing before execute, because call is only set there.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * A null callback drops the result. errorMsg is e.getMessage(), which may be null.
     */
    private void sendFailResult(final Call call, final Exception e, final Callback callback) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, e.getMessage());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object object, final Callback callback) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }
}
