/*
 * Counts each broadcast received as one reply on the delegation wait page and shows the count.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 委托等待页：每收到一条经纪人的透传消息算一位经纪人回复，更新回复人数
 */
class CommandBroadcastReceiver extends BroadcastReceiver {
	private final DelegationWaitActivity activity;
	private int replyCount = 0;

	CommandBroadcastReceiver(DelegationWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For an ordered broadcast, keeps it from lower-priority receivers. replyCount lives in
		// this receiver instance, so a new receiver starts from zero.
		abortBroadcast();
		replyCount++;
		activity.replyCountView.setText(String.valueOf(replyCount));
		activity.brokerBgView.setVisibility(View.VISIBLE);
	}
}
