// Stand-in for the NIM UI kit: pinyin table for sorting contacts (no table is loaded here).
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static Context context;

    public static void init(Context context) {
        PinYin.context = context.getApplicationContext();
    }

    /** Whether init has run. */
    public static boolean validate() {
        return context != null;
    }
}
