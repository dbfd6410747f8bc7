/*
 * Opens the order detail screen for a tapped list row and passes the row's OrderListItemBean along
 * as the "OrderListItemBean" extra.
 */
package com.garraro.android.butler.houseorder.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.houseorder.entity.OrderListItemBean;

/**
 * 点击代办：打开订单详情（OrderListItemBean）
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	private final OrderIndexActivity activity;

	OrderItemClickListener(OrderIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A row whose item is null or of another type opens nothing.
		if (!(item instanceof OrderListItemBean)) {
			return;
		}
		// The activity given at construction is both the Intent's context and the one that starts
		// the detail screen.
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("OrderListItemBean", (OrderListItemBean) item);
		activity.startActivity(intent);
	}
}
