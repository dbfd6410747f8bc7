package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.usercenter.bean.AppointmentInfo;

/**
 * 我的预约的点击：打开该预约的详情（entrustType为1），返回RESULT_OK时列表刷新
 */
class AppointmentItemClickListener implements AdapterView.OnItemClickListener {
	/** 与NewMyAppointmentActivity.REQUEST_CODE_APPOINTMENT相同 */
	private static final int REQUEST_CODE_APPOINTMENT = 11;
	private final NewMyAppointmentActivity activity;

	AppointmentItemClickListener(NewMyAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof AppointmentInfo)) {
			return;
		}
		Intent intent = new Intent(activity, EntrustDetailsActivity.class);
		intent.putExtra("entrustType", 1);
		intent.putExtra("entrustId", ((AppointmentInfo) item).getId());
		activity.startActivityForResult(intent, REQUEST_CODE_APPOINTMENT);
	}
}
