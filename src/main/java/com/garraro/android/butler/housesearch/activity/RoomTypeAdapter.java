/*
 * String ArrayAdapter over a fixed array of room type options for the house filter bar, passing
 * layout and text view ids straight to ArrayAdapter.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 找房筛选栏的户型列表
 */
class RoomTypeAdapter extends ArrayAdapter<String> {

	RoomTypeAdapter(BaseHouseIndexActivity activity, Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
	}
}
