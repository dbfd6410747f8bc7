/*
 * Shows a list of nearby estates, one row per item of the given list, each row built in code as a
 * vertical LinearLayout holding two TextViews. getView builds a row and its ViewHolder only when
 * there is no view to recycle; otherwise it reuses the holder stored in the row's tag, then fills
 * both texts from getItem.
 */
package com.garraro.android.butler.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.housesearch.entity.NearAreaBean;

import java.util.List;

/**
 * 附近小区列表：小区名和“区域-片区”
 */
public class NearAreaAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged.
	 */
	private final List<NearAreaBean> areas;

	public NearAreaAdapter(Context context, List<NearAreaBean> areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public NearAreaBean getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 10dp in pixels, rounded: at density 1.5 this is 15 + 0.5 = 15.5, cast to 15.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.nameView = new TextView(context);
			holder.districtView = new TextView(context);
			row.addView(holder.nameView);
			row.addView(holder.districtView);
			// The holder rides in the tag so a recycled row skips building its views again.
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearAreaBean area = getItem(position);
		holder.nameView.setText(area.getComName());
		// String concatenation turns a null area or place name into the text "null".
		holder.districtView.setText(area.getAreaName() + "-" + area.getPlaceName());
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView districtView;
	}
}
