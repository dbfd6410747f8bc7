/*
 * String ArrayAdapter for the price options in the house filter bar; it forwards the layout, text
 * view id and list to ArrayAdapter.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 找房筛选栏的价格列表
 */
class PriceAdapter extends ArrayAdapter<String> {

	PriceAdapter(BaseHouseIndexActivity activity, Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}
}
