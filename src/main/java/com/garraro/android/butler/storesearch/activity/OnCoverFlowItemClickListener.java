package com.garraro.android.butler.storesearch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击封面流中的经纪人：打开可委托的经纪人详情；在那里委托成功后本页也关闭
 */
class OnCoverFlowItemClickListener implements AdapterView.OnItemClickListener {
	/** 与ChooseBrokerActivity.CHOOSE_BROKER_REQUEST相同 */
	private static final int CHOOSE_BROKER_REQUEST = 0x0a;
	private final ChooseBrokerActivity activity;

	OnCoverFlowItemClickListener(ChooseBrokerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.brokers.size()) {
			return;
		}
		Intent intent = new Intent(activity, EntrustBrokerInfoActivity.class);
		intent.putExtra("brokerInfo", activity.brokers.get(position));
		intent.putExtra("entrustId", activity.entrustId);
		intent.putExtra("entrustType", activity.entrustType);
		intent.putExtra("userTel", activity.userPhone);
		intent.putExtra("brokerflag", 1);
		activity.startActivityForResult(intent, CHOOSE_BROKER_REQUEST);
	}
}
