/*
 * Lazily created singleton holding the Volley request queue shared by the statistics module.
 * Callers enqueue requests through addToRequestQueue.
 */
package com.belrario.mobile.datastatistics;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 统计模块共用的 Volley 请求队列
 */
public class GlobalRequest {

    private static GlobalRequest mInstance;

    private RequestQueue mRequestQueue;

    private GlobalRequest(Context context) {
        // Uses the application context when available, so the long-lived queue does not hold an
        // Activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Only the first caller's context builds the queue. Later contexts are ignored.
     */
    public static synchronized GlobalRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GlobalRequest(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
