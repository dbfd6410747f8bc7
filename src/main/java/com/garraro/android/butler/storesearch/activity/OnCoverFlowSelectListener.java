package com.garraro.android.butler.storesearch.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.storesearch.entity.AgentInfo;

import java.util.Locale;

/**
 * 封面流选中经纪人：记下选中的位置并显示该经纪人的姓名、商圈、好评率、带看和服务记录数
 */
class OnCoverFlowSelectListener implements AdapterView.OnItemSelectedListener {
	private final ChooseBrokerActivity activity;

	OnCoverFlowSelectListener(ChooseBrokerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.brokers.size()) {
			return;
		}
		activity.selectedIndex = position;
		AgentInfo broker = activity.brokers.get(position);
		activity.brokerWorkerId = broker.getWorkerId();
		activity.brokerNameView.setText(broker.getWorkerName());
		activity.serviceAreaView.setText(broker.getServiceArea());
		double rate = broker.getHaoRate() <= 1 ? broker.getHaoRate() * 100 : broker.getHaoRate();
		activity.haoRateView.setText(String.format(Locale.CHINA, "%.0f%%", rate));
		activity.shopViewCountView.setText(broker.getShopViewCount());
		activity.fwRecordsCountView.setText(broker.getFwRecordsCount());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
