/*
 * Click handler for the choose-broker cover flow. It opens EntrustBrokerInfoActivity for the
 * tapped broker, passing the entrust id and type, the user's phone and brokerflag 1. It then waits
 * for a result under CHOOSE_BROKER_REQUEST.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.storesearch.entity.AgentInfo;

/**
 * 选择经纪人的封面流点某人：打开该经纪人的详情（带委托按钮），在那里委托成功后选择页也关闭
 */
class OnCoverFlowItemClickListener implements AdapterView.OnItemClickListener {
	private final ChooseBrokerActivity activity;

	OnCoverFlowItemClickListener(ChooseBrokerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, EntrustBrokerInfoActivity.class);
		// The cast relies on cover flow items being AgentInfo, which is what
		// CoverFlowAdapter.getItem returns.
		intent.putExtra("brokerInfo", (AgentInfo) parent.getItemAtPosition(position));
		intent.putExtra("entrustId", activity.entrustId);
		intent.putExtra("entrustType", activity.entrustType);
		intent.putExtra("userTel", activity.userPhone);
		intent.putExtra("brokerflag", 1);
		activity.startActivityForResult(intent, ChooseBrokerActivity.CHOOSE_BROKER_REQUEST);
	}
}
