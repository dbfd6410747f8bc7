/*
 * Click handler for the phone button on either broker detail page. It first uses the phone from
 * the loaded detail of BrokerInfoActivity or EntrustBrokerInfoActivity. If that gives nothing, it
 * falls back to the brokerInfo extra of the starting intent. The confirm-and-call dialog opens
 * only for a non-blank number.
 */
package com.garraro.android.butler.storesearch.activity;

import android.app.Activity;
import android.view.View;

import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.utils.CallDialogUtils;
import com.garraro.android.butler.utils.ToastUtils;

/**
 * 经纪人详情的电话按钮：确认后拨打经纪人电话（详情已加载时用详情里的，否则用页面的brokerInfo）
 */
class BrokerPhoneClickListener implements View.OnClickListener {
	private final Activity activity;

	BrokerPhoneClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = null;
		if (activity instanceof BrokerInfoActivity && ((BrokerInfoActivity) activity).detailInfo != null) {
			phone = ((BrokerInfoActivity) activity).detailInfo.getShowPhone();
		} else if (activity instanceof EntrustBrokerInfoActivity && ((EntrustBrokerInfoActivity) activity).agentDetail != null) {
			phone = ((EntrustBrokerInfoActivity) activity).agentDetail.getShowPhone();
		}
		// Reached when the activity is another type, its detail has not loaded yet, or the detail
		// has no phone.
		if (phone == null) {
			AgentInfo agentInfo = (AgentInfo) activity.getIntent().getSerializableExtra("brokerInfo");
			phone = agentInfo == null ? null : agentInfo.getShowPhone();
		}
		// Whitespace-only numbers count as missing and show the failure toast.
		if (phone == null || phone.trim().length() == 0) {
			ToastUtils.show(activity, "电话号码获取失败");
			return;
		}
		CallDialogUtils.showCallDialog(activity, "是否立即拨打", phone);
	}
}
