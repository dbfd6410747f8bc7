/*
 * Lists new-house projects as vertical rows of three text views, built in code and recycled
 * through a ViewHolder kept in the row's tag. Each row shows the project name, the address and the
 * average price. The price is written by ToastUtils.appendPrice into a builder, followed by the
 * per-square-metre unit. addItems appends to the same list the adapter reads and then redraws.
 */
package com.garraro.android.butler.housesearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.housesearch.entity.HousesListItemBean;
import com.garraro.android.butler.utils.ToastUtils;

import java.util.List;

/**
 * 新房列表（也是旧版我的预约的列表）：楼盘名、地址、均价（元/平米）
 */
public class NewHouseAdapter extends BaseAdapter {
	private final Context context;
	private final List<HousesListItemBean> houses;

	public NewHouseAdapter(Context context, List<HousesListItemBean> houses) {
		this.context = context;
		this.houses = houses;
	}

	/** 追加一批楼盘并刷新列表 */
	public void addItems(List<HousesListItemBean> items) {
		// Changes the list given to the constructor in place, so the caller holding that list sees
		// the new items too.
		houses.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public HousesListItemBean getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 10dp in pixels, rounded to nearest; at density 3.0 this gives 30.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.titleView = new TextView(context);
			holder.infoView = new TextView(context);
			holder.priceView = new TextView(context);
			row.addView(holder.titleView);
			row.addView(holder.infoView);
			row.addView(holder.priceView);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HousesListItemBean house = getItem(position);
		// A fresh builder on each bind keeps a recycled row from carrying the previous price or a
		// doubled unit suffix.
		StringBuilder price = new StringBuilder();
		holder.titleView.setText(house.getName());
		holder.infoView.setText(house.getAddr());
		ToastUtils.appendPrice(price, house.getAvgPrice());
		holder.priceView.setText(price.append("元/㎡").toString());
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView infoView;
		TextView priceView;
	}
}
