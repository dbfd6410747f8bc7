/*
 * Adapter for the store list. Each row is built in code as a vertical stack of four text views:
 * name, area, address and phone. A ViewHolder in the row's tag lets recycled rows rebind without a
 * lookup. The store list is kept by reference, and the position doubles as the item id.
 */
package com.garraro.android.butler.storesearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.storesearch.entity.StoreListItemBean;

import java.util.List;

/**
 * 门店列表：门店名称、所在区域、地址和电话
 */
public class StoreListAdapter extends BaseAdapter {
	private final Context context;
	private final List<StoreListItemBean> stores;

	public StoreListAdapter(Context context, List<StoreListItemBean> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public StoreListItemBean getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 10dp in pixels, rounded to the nearest pixel. At density 3.0 that is 30.5, which
			// truncates to 30.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.nameView = new TextView(context);
			holder.districtView = new TextView(context);
			holder.addressView = new TextView(context);
			holder.phoneView = new TextView(context);
			row.addView(holder.nameView);
			row.addView(holder.districtView);
			row.addView(holder.addressView);
			row.addView(holder.phoneView);
			row.setTag(holder);
			convertView = row;
		} else {
			// A recycled row already carries the holder set when it was built.
			holder = (ViewHolder) convertView.getTag();
		}
		StoreListItemBean store = getItem(position);
		holder.nameView.setText(store.getDeptName());
		// The parent city, a dash, then the city. Through string concatenation, a null part
		// appears as "null".
		holder.districtView.setText(store.getParentCityName() + "-" + store.getCityName());
		holder.addressView.setText(store.getAddr());
		holder.phoneView.setText(store.getPhone());
		return convertView;
	}

	/**
	 * Holds the four text views of one row.
	 */
	static class ViewHolder {
		TextView nameView;
		TextView districtView;
		TextView addressView;
		TextView phoneView;
	}
}
