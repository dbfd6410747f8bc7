/*
 * Click handler for the store list that opens StoreDetailActivity with the tapped store as the
 * "store" extra.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击门店：打开门店详情（store）
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final StoreIndexActivity activity;

	ItemClickListener(StoreIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows, so those rows are subtracted. For example, with one
		// header, position 3 is store 2. Taps on a header, or past the last store, are ignored.
		int index = position - activity.storeList.getHeaderViewsCount();
		if (index < 0 || index >= activity.stores.size()) {
			return;
		}
		Intent intent = new Intent(activity, StoreDetailActivity.class);
		intent.putExtra("store", activity.stores.get(index));
		activity.startActivity(intent);
	}
}
