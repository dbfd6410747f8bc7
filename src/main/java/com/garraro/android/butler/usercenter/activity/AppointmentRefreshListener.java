/*
 * Resets the activity's shared pageNum to 1 and runs its RefreshTask with the stored userPhone, so
 * the next load-more asks for page 2.
 */
package com.garraro.android.butler.usercenter.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 我的预约下拉刷新：从第一页重新加载
 */
class AppointmentRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final NewMyAppointmentActivity activity;

	AppointmentRefreshListener(NewMyAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNum = 1;
		activity.new RefreshTask().execute(new String[] { activity.userPhone });
	}
}
