/*
 * Lazily created singleton that owns a separate Volley request queue and hands requests to it. It
 * is separate from GlobalRequest's queue.
 */
package com.belrario.mobile.datastatistics;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用级错误上报用的单独请求队列，不与页面统计排队
 */
public class GlobalApplicationRequest {

    private static GlobalApplicationRequest mInstance;

    private RequestQueue mRequestQueue;

    private GlobalApplicationRequest(Context context) {
        // The application context is preferred, so the queue does not keep a short-lived context
        // alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * synchronized makes creation happen once. The context passed on later calls is ignored.
     */
    public static synchronized GlobalApplicationRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GlobalApplicationRequest(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
