/*
 * List adapter for resale listings, building each row in code as title, estate name with layout
 * and area, and sale price ending in 万. Rows are recycled through a ViewHolder kept in the row's
 * tag, and number formatting is left to ToastUtils.
 */
package com.garraro.android.butler.housesearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.housesearch.entity.ResoldListItemBean;
import com.garraro.android.butler.utils.ToastUtils;

import java.util.List;

/**
 * 二手房列表：标题、小区和户型面积、售价（万元）
 */
public class BrokerAdapter extends BaseAdapter {
	private final Context context;
	private final List<ResoldListItemBean> houses;

	public BrokerAdapter(Context context, List<ResoldListItemBean> houses) {
		this.context = context;
		this.houses = houses;
	}

	@Override
	public int getCount() {
		// Reads the list directly, so after changing it the owner must call notifyDataSetChanged.
		return houses.size();
	}

	@Override
	public ResoldListItemBean getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is built only when nothing is recycled; otherwise the holder from its tag is
		// reused.
		if (convertView == null) {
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
		ResoldListItemBean house = getItem(position);
		StringBuilder price = new StringBuilder();
		holder.titleView.setText(house.getTitle());
		// A null estate name adds nothing; a present one is followed by two spaces, e.g. 3 rooms
		// and 2 halls then read "name  3室2厅  ".
		StringBuilder info = new StringBuilder(house.getDicName() == null ? "" : house.getDicName() + "  ");
		info.append(house.getRoom()).append("室").append(house.getHall()).append("厅  ");
		ToastUtils.appendNumber(info, house.getBuildArea());
		holder.infoView.setText(info.append("㎡").toString());
		ToastUtils.appendPrice(price, house.getSalePrice());
		// The sale price text ends with 万; AgentListAdapter follows the same steps but ends with
		// 元/月.
		holder.priceView.setText(price.append("万").toString());
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView infoView;
		TextView priceView;
	}
}
