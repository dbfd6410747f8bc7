package com.garraro.android.butler.usercenter.activity;

import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 从委托详情打开与专属顾问的聊天后，在后台通知服务器（用户名、经纪人编号）
 */
class ChatNotifyTask implements Runnable {
	private final EntrustDetailsActivity activity;

	ChatNotifyTask(EntrustDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.entrustList == null || activity.entrustList.isEmpty()) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", JJSAplication.getInstance().getImUserName());
		params.put("workerNo", activity.entrustList.get(0).getWorkerNo());
		HttpUtils.post(ApiUrls.CHAT_NOTIFY_URL, params);
	}
}
