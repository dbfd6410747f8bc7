/*
 * Background task, run after a chat with a broker is opened, that posts the signed-in IM user name
 * and the broker's worker number to the chat-notify URL. Nothing here uses the result of the post.
 */
package com.garraro.android.butler.storesearch.activity;

import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开与经纪人的聊天后，在后台通知服务器（用户名、经纪人编号）。
 * 经纪人详情、委托经纪人详情、选择经纪人和预约/委托详情打开聊天后都用它
 */
public class ChatOpenedRunnable implements Runnable {
	private final String workerNo;

	/**
	 * Reads the worker number when the task is built, so the activity's agentInfo must already be
	 * set at that point.
	 */
	ChatOpenedRunnable(BrokerInfoActivity activity) {
		this(activity.agentInfo.getWorkerNo());
	}

	public ChatOpenedRunnable(String workerNo) {
		this.workerNo = workerNo;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", JJSAplication.getInstance().getImUserName());
		params.put("workerNo", workerNo);
		HttpUtils.post(ApiUrls.CHAT_NOTIFY_URL, params);
	}
}
