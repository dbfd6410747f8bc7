/*
 * Chat button handler. On a broker or entrust broker page it calls that page's own chat method.
 * Otherwise it opens ChatActivity for the agent carried in the host activity's intent.
 */
package com.garraro.android.butler.storesearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.usercenter.activity.ChatActivity;

/**
 * 经纪人详情的聊天按钮：打开与该经纪人（页面的brokerInfo）的聊天
 */
class BrokerChatClickListener implements View.OnClickListener {
	private final Activity activity;

	BrokerChatClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof BrokerInfoActivity) {
			((BrokerInfoActivity) activity).openChat();
			return;
		}
		if (activity instanceof EntrustBrokerInfoActivity) {
			((EntrustBrokerInfoActivity) activity).chatWithBroker();
			return;
		}
		// This fallback needs the "brokerInfo" extra and does nothing without it. The chat is
		// addressed by the agent's worker number as userId.
		AgentInfo agentInfo = (AgentInfo) activity.getIntent().getSerializableExtra("brokerInfo");
		if (agentInfo == null) {
			return;
		}
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("userId", agentInfo.getWorkerNo());
		intent.putExtra("brokerInfo", agentInfo);
		activity.startActivity(intent);
	}
}
