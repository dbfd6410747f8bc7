/*
 * Expands one step group of the order's status list when run. A position at or past the adapter's
 * current group count is skipped.
 */
package com.garraro.android.butler.houseorder.activity;

/**
 * 展开订单流程中的某一步
 */
class ExpandGroupRunnable implements Runnable {
	private final OrderDetailActivity activity;
	private final int groupPosition;

	ExpandGroupRunnable(OrderDetailActivity activity, int groupPosition) {
		this.activity = activity;
		this.groupPosition = groupPosition;
	}

	@Override
	public void run() {
		if (groupPosition < activity.adapter.getGroupCount()) {
			activity.statusList.expandGroup(groupPosition);
		}
	}
}
