/*
 * Reports the connection type and notifies listeners when connectivity changes. getNetState reads
 * the active network and maps it to one of three constants. registerNetState attaches one
 * broadcast receiver per Context and records it in a static map, so unregisterNetState can find
 * and remove it. Each register needs a matching unregister on the same Context, for example in
 * onDestroy.
 */
package com.example.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态监听：注册后网络变化时回调当前网络类型
 */
public class NetStateUtil {
    /**
     * 没有网络
     */
    public static final int NET_NONE = 997;
    /**
     * WIFI
     */
    public static final int NET_WIFI = 998;
    /**
     * 移动网络
     */
    public static final int NET_MOBILE = 999;

    /**
     * Maps each Context to its receiver. A Context stays referenced here until unregisterNetState
     * is called for it.
     */
    private static final Map<Context, BroadcastReceiver> sReceivers = new HashMap<>();

    /**
     * Receives one of the NET_ constants.
     */
    public interface NetChangeListener {
        void onNetStateChange(int state);
    }

    /**
     * 当前网络类型
     */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when there is no network; a missing manager is handled
        // the same way.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than TYPE_WIFI is reported as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /**
     * 注册网络监听，同一个context重复注册时先注销之前的
     */
    public static void registerNetState(Context context, final NetChangeListener listener) {
        // Re-registering the same Context first drops its old receiver, so at most one receiver
        // per Context is live.
        unregisterNetState(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is read fresh on each broadcast through the receiver's own context. A
                // null listener is tolerated and simply gets nothing.
                if (listener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    listener.onNetStateChange(getNetState(context));
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Recorded after the system registration succeeds, so the map never holds a receiver that
        // was not registered.
        sReceivers.put(context, receiver);
    }

    /**
     * 注销网络监听
     */
    public static void unregisterNetState(Context context) {
        // remove returns null for a Context never registered, and then nothing is unregistered.
        BroadcastReceiver receiver = sReceivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
