/*
 * Builds an IMUserRecord for a broker from the launch intent, hands it to P2PMessageActivity and
 * then finishes at once. The userId extra becomes the work number. The brokerInfo extra, when
 * present, adds the worker id, name, portrait and display phone; when it is absent only the work
 * number is set.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;

import com.belrario.common.db.IMUserRecord;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;

/**
 * 与经纪人聊天：userId为经纪人编号，brokerInfo为经纪人信息（AgentInfo）。
 * 聊天本身在P2PMessageActivity中进行，这里只是转到与该经纪人的单聊并关闭自己。
 */
public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IMUserRecord imUser = new IMUserRecord();
		imUser.setWorkNo(getIntent().getStringExtra("userId"));
		AgentInfo broker = (AgentInfo) getIntent().getSerializableExtra("brokerInfo");
		if (broker != null) {
			imUser.setWorkId(broker.getWorkerId());
			imUser.setBrokerName(broker.getWorkerName());
			imUser.setBrokerPortrait(broker.getHeadPic());
			imUser.setBrokerMobile(broker.getShowPhone());
		}
		P2PMessageActivity.start(this, imUser);
		finish();
	}
}
