/*
 * Keeps at most one step of the order step list open: when a group expands, every other expanded
 * group is collapsed.
 */
package com.garraro.android.butler.houseorder.activity;

import android.widget.ExpandableListView;

/**
 * 订单流程展开一步时收起其余各步
 */
class OrderGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final OrderDetailActivity activity;

	OrderGroupExpandListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Walks all groups the adapter reports, skipping the one just expanded; e.g. with group 2
		// open and group 4 expanding, only group 2 is collapsed.
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
			if (i != groupPosition && activity.statusList.isGroupExpanded(i)) {
				activity.statusList.collapseGroup(i);
			}
		}
	}
}
