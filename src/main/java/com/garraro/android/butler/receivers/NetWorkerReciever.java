/*
 * Reacts to connectivity-change broadcasts by setting the application's session-valid flag. When a
 * usable connection appears and a current IM user name is stored, it also starts an EMChatManager
 * login, and ImLoginCallBack receives the result.
 */
package com.garraro.android.butler.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.chat.EMChatManager;
import com.garraro.android.butler.base.JJSAplication;

public class NetWorkerReciever extends BroadcastReceiver {
	ConnectivityManager manager;
	NetworkInfo info;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			//获取网络信息***********************
			info = manager.getActiveNetworkInfo();
			// A null info means there is no active network. Only a connected network that is not a
			// failover counts as online.
			if (info != null && info.isConnected() && !info.isFailover()) {
				JJSAplication.getInstance().setSessionValid(true);
			    //登录环信****************************
				String currentUserIMUserName=JJSAplication.getInstance().getImUserName();
				// This guard covers only the login call. Without a stored IM user name, only the
				// session flag changes.
				if(currentUserIMUserName!=null)
				EMChatManager.getInstance().login(currentUserIMUserName, "<IM_PASSWORD>", new ImLoginCallBack(this));

			}else{
				JJSAplication.getInstance().setSessionValid(false);
			}
		}
	}
}
