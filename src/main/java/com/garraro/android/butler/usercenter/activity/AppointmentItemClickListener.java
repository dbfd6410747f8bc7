/*
 * Opens the entrust detail screen with entrustType 1 and the clicked item's id, for either of the
 * two appointment lists. The item's class picks the branch. AppointmentInfo rows use the activity
 * from the first constructor and ask for a result under its request code. HousesListItemBean rows
 * use the second constructor's activity and start without a result.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.housesearch.entity.HousesListItemBean;
import com.garraro.android.butler.usercenter.bean.AppointmentInfo;

/**
 * 我的预约列表的点击：打开预约详情（entrustType 1、entrustId）。
 * 新版列表以请求码11打开，详情返回RESULT_OK时刷新列表
 */
class AppointmentItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Set by the first constructor and read only in the AppointmentInfo branch.
	 */
	private NewMyAppointmentActivity newListActivity;
	/**
	 * Set by the second constructor and read only in the HousesListItemBean branch.
	 */
	private MyAppointmentActivity listActivity;

	AppointmentItemClickListener(NewMyAppointmentActivity activity) {
		this.newListActivity = activity;
	}

	AppointmentItemClickListener(MyAppointmentActivity activity) {
		this.listActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An item of any other class, including null, matches neither branch, so the click does
		// nothing.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AppointmentInfo) {
			Intent intent = new Intent(newListActivity, EntrustDetailsActivity.class);
			intent.putExtra("entrustType", 1);
			intent.putExtra("entrustId", ((AppointmentInfo) item).getId());
			newListActivity.startActivityForResult(intent, NewMyAppointmentActivity.REQUEST_CODE_APPOINTMENT);
		} else if (item instanceof HousesListItemBean) {
			Intent intent = new Intent(listActivity, EntrustDetailsActivity.class);
			intent.putExtra("entrustType", 1);
			intent.putExtra("entrustId", (int) ((HousesListItemBean) item).getId());
			listActivity.startActivity(intent);
		}
	}
}
