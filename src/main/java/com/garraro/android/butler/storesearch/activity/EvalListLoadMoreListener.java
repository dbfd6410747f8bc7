/*
 * Load-more callback for the evaluation list. It raises the activity's shared pageNum by one and
 * only then starts LoadMoreEvalTask, so the task starts with the page number already moved on.
 */
package com.garraro.android.butler.storesearch.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 评价列表加载更多：页码加一后加载下一页
 */
class EvalListLoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
	private final GetAgentEvalListActivity activity;

	EvalListLoadMoreListener(GetAgentEvalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.new LoadMoreEvalTask().execute();
	}
}
