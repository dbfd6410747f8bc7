// Stand-in for the NIM UI kit: base fragment of the kit's pages, with delayed tasks bound to its life.
package com.netease.nim.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int containerId;

    /** The view of the activity that holds this fragment. */
    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    protected final Handler getHandler() {
        return handler;
    }

    /** Runs the task on the main thread after the delay, unless the fragment is destroyed first. */
    protected final void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
