/*
 * ArrayAdapter for the district list that marks the row at the activity's selectedPosition as
 * selected and activated.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 区域选择的左侧列表：当前选中的区域行标为选中状态
 */
class DistrictAdapter extends ArrayAdapter<String> {
	private final NewDistrictSelectForVoiceActivity activity;

	DistrictAdapter(NewDistrictSelectForVoiceActivity activity, Context context, int resource,
			int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both states are set on every bind so a recycled row drops an old highlight. After
		// selectedPosition changes, the list must be refreshed for this to show.
		view.setSelected(position == activity.selectedPosition);
		view.setActivated(position == activity.selectedPosition);
		return view;
	}
}
