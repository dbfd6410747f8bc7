/*
 * Turns wired headset plug broadcasts and Bluetooth headset connection-state broadcasts into one
 * boolean callback on the listener given to the constructor. The code that registers the receiver
 * chooses which actions it gets.
 */
package com.ralravik.lyj.chat.receiver;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机(有线、蓝牙)插拔监听
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String ACTION_BLUETOOTH_HEADSET = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

    private HeadsetPlugListener mHeadsetPlugListener;

    public HeadsetPlugReceiver(HeadsetPlugListener headsetPlugListener) {
        this.mHeadsetPlugListener = headsetPlugListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener there is nobody to tell, so the broadcast is dropped.
        if (mHeadsetPlugListener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            //有线耳机 state 1:插入 0:拔出
            if (intent.hasExtra("state")) {
                mHeadsetPlugListener.onHeadsetPlug(intent.getIntExtra("state", 0) == 1);
            }
        } else if (ACTION_BLUETOOTH_HEADSET.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            // Only connected and disconnected are reported; the connecting and disconnecting
            // states in between give no callback, and a missing extra counts as disconnected.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                mHeadsetPlugListener.onHeadsetPlug(true);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                mHeadsetPlugListener.onHeadsetPlug(false);
            }
        }
    }

    public interface HeadsetPlugListener {
        void onHeadsetPlug(boolean isPlugIn);
    }
}
