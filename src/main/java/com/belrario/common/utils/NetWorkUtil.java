/*
 * Builds on NetUtils' connectivity check. isNetWorkConnected checks silently, while
 * isNetWorkAvailable also shows the network-unavailable string resource when offline.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.belrario.common.R;

public class NetWorkUtil {

    public static boolean isNetWorkConnected(Context context) {
        return NetUtils.isNetWorkConnected(context);
    }

    /**
     * 检查网络：网络可用时返回 true；不可用时提示网络不可用并返回 false
     */
    public static boolean isNetWorkAvailable(Context context) {
        if (NetUtils.isNetWorkConnected(context)) {
            return true;
        }
        // A null context skips the toast, which needs a context, and the result is still false.
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
