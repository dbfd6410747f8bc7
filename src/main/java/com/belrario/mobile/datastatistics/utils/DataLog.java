/*
 * Wraps android.util.Log so that nothing is printed unless the static isDebug switch is on; the
 * switch is off by default. Each level has three forms: one with a fixed default tag, one with a
 * tag from the caller, and one with a format string and arguments. The exception helpers also
 * print the full stack trace.
 */
package com.belrario.mobile.datastatistics.utils;

import android.util.Log;

public class DataLog {

    private static final String TAG = "datastatistics";
    /**
     * Public and static, so it can be set directly as well as through setIsDebug, and one value
     * applies to the whole process.
     */
    public static boolean isDebug = false;
    public static  void setIsDebug(boolean isDebug){
        DataLog.isDebug=isDebug;
    }

    /**
     * Turns the argument into text with toString and logs it under the fixed tag "datastatistics".
     */
    public static void v(Object string) {
        if (isDebug) {
            Log.v(TAG, string.toString());
        }
    }


    public static void v(String tag, Object string) {
        if (isDebug) {
            Log.v(tag, string.toString());
        }
    }

    /**
     * String.format runs only inside the check, so no formatting work happens while debug is off;
     * for example ("net", "%d ms", 12) logs "12 ms" under the tag net.
     */
    public static void v(String tag, String msg, Object... args) {
        if (isDebug) {
            Log.v(tag, String.format(msg, args));
        }
    }

    public static void d(Object string) {
        if (isDebug) {
            Log.d(TAG, string.toString());
        }
    }

    public static void d(String tag, Object string) {
        if (isDebug) {
            Log.d(tag, string.toString());
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (isDebug) {
            Log.d(tag, String.format(msg, args));
        }
    }

    public static void i(Object string) {
        if (isDebug) {
            Log.i(TAG, string.toString());
        }
    }

    public static void i(String tag, Object string) {
        if (isDebug) {
            Log.i(tag, string.toString());
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (isDebug) {
            Log.i(tag, String.format(msg, args));
        }
    }

    public static void w(Object string) {
        if (isDebug) {
            Log.w(TAG, string.toString());
        }
    }

    public static void w(String tag, Object string) {
        if (isDebug) {
            Log.w(tag, string.toString());
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (isDebug) {
            Log.w(tag, String.format(msg, args));
        }
    }

    public static void e(Object string) {
        if (isDebug) {
            Log.e(TAG, string.toString());
        }
    }


    public static void e(String tag, Object string) {
        if (isDebug) {
            Log.e(tag, string.toString());
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (isDebug) {
            Log.e(tag, String.format(msg, args));
        }
    }

    /**
     * Logs the exception text under the tag "exception", then printStackTrace writes the full
     * trace to standard error.
     */
    public static void logExc(Exception e) {
        if (isDebug) {
            Log.e("exception", e.toString());
            e.printStackTrace();
        }
    }

    public static void logExc(String tag, Exception e) {
        if (isDebug) {
            Log.e(tag, e.toString());
            e.printStackTrace();
        }
    }
}
