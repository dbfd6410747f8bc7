/*
 * Selection listener for the choose-broker cover flow. Each selection writes the broker's index
 * and worker id into the activity, then refreshes the labels under the flow with that broker's
 * name, area, rate and counts.
 */
package com.garraro.android.butler.storesearch.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.utils.StringUtils;

/**
 * 选择经纪人的封面流滑到某人：记下他（委托、聊天、电话都用他），显示姓名、服务区域、好评率、带看量和服务记录数
 */
class OnCoverFlowSelectListener implements AdapterView.OnItemSelectedListener {
	private final ChooseBrokerActivity activity;

	OnCoverFlowSelectListener(ChooseBrokerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Indexes activity.brokers directly by position, so this must be the same list, in the
		// same order, that the cover flow's adapter shows.
		AgentInfo broker = activity.brokers.get(position);
		activity.selectedIndex = position;
		activity.brokerWorkerId = broker.getWorkerId();
		activity.brokerNameView.setText(broker.getWorkerName());
		activity.serviceAreaView.setText(broker.getServiceArea());
		// The good rate goes through formatRate and gets a percent sign.
		activity.haoRateView.setText(StringUtils.formatRate(broker.getHaoRate() + "") + "%");
		activity.shopViewCountView.setText(broker.getShopViewCount());
		activity.fwRecordsCountView.setText(broker.getFwRecordsCount());
	}

	/**
	 * Nothing is cleared, so the last selected index and worker id stay in place.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
