// Stand-in for the NIM IM SDK: a call whose result is already known; the callback gets it when set, on the main thread.
package com.netease.nimlib.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

public class LocalFuture<T> implements AbortableFuture<T> {
    private final boolean success;
    private final T result;
    private final int code;
    private volatile boolean aborted;

    private LocalFuture(boolean success, T result, int code) {
        this.success = success;
        this.result = result;
        this.code = code;
    }

    public static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(true, result, ResponseCode.RES_SUCCESS);
    }

    public static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(false, null, code);
    }

    /**
     * As the SDK does, the callback runs on the main thread, where its callers touch views: at once
     * when set there, else posted to it, so that calls made on other threads are answered one at a
     * time too.
     */
    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null || aborted) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!aborted) {
                        deliver(callback);
                    }
                }
            });
        }
    }

    private void deliver(RequestCallback<T> callback) {
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
