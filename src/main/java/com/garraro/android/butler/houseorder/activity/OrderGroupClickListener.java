/*
 * Group click handler for the order step list that decides, from each step's status, whether the
 * list may expand or collapse that group.
 */
package com.garraro.android.butler.houseorder.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 订单流程的组点击：尚未到达的步骤（status不为1）不展开
 */
class OrderGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final OrderDetailActivity activity;

	OrderGroupClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so a step whose status is not 1 never opens; status 1
		// returns false and the list toggles the group as usual.
		return activity.items.get(groupPosition).getStatus() != 1;
	}
}
