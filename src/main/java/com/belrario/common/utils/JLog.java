/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null"
 * before logging, and the one-argument d() uses the fixed tag JLog.
 */
package com.belrario.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class JLog {
    private static final String TAG = "JLog";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
