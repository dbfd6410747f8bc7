package com.garraro.android.butler.storesearch.activity;

import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 从经纪人详情打开聊天后，在后台通知服务器（用户名、经纪人编号）
 */
class ChatOpenedRunnable implements Runnable {
	private final BrokerInfoActivity activity;

	ChatOpenedRunnable(BrokerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", JJSAplication.getInstance().getImUserName());
		params.put("workerNo", activity.agentInfo.getWorkerNo());
		HttpUtils.post(ApiUrls.CHAT_NOTIFY_URL, params);
	}
}
