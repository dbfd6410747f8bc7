// Stand-in for the Umeng update SDK (obfuscated name com.umeng.update.c_2): the update server is not reachable, so no update is found.
package com.umeng.update;

import android.content.Context;

public class c_2 {

    private static boolean updateOnlyWifi;
    private static Object updateListener;

    public static void c(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void a(Object listener) {
        updateListener = listener;
    }

    public static void c(Context context) {
        // no update server here: no update to report
    }
}
