/*
 * Increments NewDelegateActivity's shared pageNum before starting LoadMoreDelegatesTask with the
 * stored phone, so the counter already names the next page.
 */
package com.garraro.android.butler.usercenter.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 我的委托加载更多：加载下一页
 */
class DelegateLoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
	private final NewDelegateActivity activity;

	DelegateLoadMoreListener(NewDelegateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.new LoadMoreDelegatesTask().execute(activity.phone);
	}
}
