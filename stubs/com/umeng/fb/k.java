// Stand-in for the Umeng feedback SDK (obfuscated name com.umeng.fb.k): the feedback server is not reachable, so syncing finds no reply.
package com.umeng.fb;

import android.content.Context;

public class k {

    private final Context context;

    public k(Context context) {
        this.context = context;
    }

    public void c() {
        // no feedback server here: nothing to sync
    }
}
