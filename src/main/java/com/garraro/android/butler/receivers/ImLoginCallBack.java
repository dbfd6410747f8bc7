/*
 * Easemob IM login callback for re-login after network recovery. It records the outcome as the
 * application-wide session validity flag.
 */
package com.garraro.android.butler.receivers;

import android.util.Log;

import com.easemob.EMCallBack;
import com.garraro.android.butler.base.JJSAplication;

/**
 * 网络恢复后重新登录环信的回调：登录失败时会话标记为无效
 */
public class ImLoginCallBack implements EMCallBack {
	private static final String TAG = "ImLoginCallBack";
	private final NetWorkerReciever reciever;

	public ImLoginCallBack(NetWorkerReciever reciever) {
		this.reciever = reciever;
	}

	@Override
	public void onSuccess() {
		JJSAplication.getInstance().setSessionValid(true);
	}

	@Override
	public void onError(int code, String message) {
		// The code and message are only logged; the flag set next is the only state change.
		Log.w(TAG, "IM login failed: " + code + " " + message);
		JJSAplication.getInstance().setSessionValid(false);
	}
}
