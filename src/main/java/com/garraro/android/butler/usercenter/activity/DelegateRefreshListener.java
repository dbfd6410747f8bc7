/*
 * Resets the shared pageNum to 1 and reruns LoadDelegatesTask with the stored phone, so the next
 * load-more asks for page 2.
 */
package com.garraro.android.butler.usercenter.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 我的委托下拉刷新：从第一页重新加载
 */
class DelegateRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final NewDelegateActivity activity;

	DelegateRefreshListener(NewDelegateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNum = 1;
		activity.new LoadDelegatesTask().execute(activity.phone);
	}
}
