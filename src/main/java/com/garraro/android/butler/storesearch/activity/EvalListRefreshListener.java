/*
 * Pull-to-refresh callback for the evaluation list. It starts LoadFirstEvalTask and does not
 * change pageNum itself.
 */
package com.garraro.android.butler.storesearch.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 评价列表下拉刷新：重新加载第一页
 */
class EvalListRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final GetAgentEvalListActivity activity;

	EvalListRefreshListener(GetAgentEvalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.new LoadFirstEvalTask().execute();
	}
}
