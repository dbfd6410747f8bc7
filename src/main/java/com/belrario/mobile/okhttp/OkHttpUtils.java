/*
 * Shares one OkHttpClient and a main-looper Handler across the library. get() and post() return
 * builders, and their build() yields a RequestCall. RequestCall.execute always takes its client
 * from getInstance(), so the singleton's client runs the requests and is the one that
 * setConnectTimeout and cancelTag act on. Responses arrive on OkHttp's worker threads and reach
 * callbacks through runOnMainThread.
 */
package com.belrario.mobile.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.belrario.mobile.okhttp.builder.GetBuilder;
import com.belrario.mobile.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * okhttp3 请求工具：OkHttpUtils.get()/post().url(..).params(..).headers(..).build().execute(callback)，
 * 结果在主线程回调
 */
public class OkHttpUtils {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile OkHttpUtils mInstance;

    private OkHttpClient mOkHttpClient;

    private Handler mDelivery;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }
        // Bound to the main looper, so every posted Runnable runs on the UI thread, whatever
        // thread posts it.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 修改连接超时，之后发出的请求生效
     */
    public void setConnectTimeout(long timeout, TimeUnit unit) {
        // The rebuilt client shares the dispatcher of the old one, so cancelTag still finds calls
        // started before the change; only calls created after this assignment use the new timeout.
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(timeout, unit).build();
    }

    public void runOnMainThread(Runnable runnable) {
        mDelivery.post(runnable);
    }

    /**
     * 取消 tag 相同的排队中和执行中的请求
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Queued calls are scanned before running ones. equals is called on the non-null argument,
        // so requests without a tag simply never match.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
