/*
 * Increments the activity's shared pageNum before starting its LoadMoreTask with the stored
 * userPhone, so the counter already holds the next page.
 */
package com.garraro.android.butler.usercenter.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 我的预约加载更多：加载下一页
 */
class AppointmentLoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
	private final NewMyAppointmentActivity activity;

	AppointmentLoadMoreListener(NewMyAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.new LoadMoreTask().execute(new String[] { activity.userPhone });
	}
}
