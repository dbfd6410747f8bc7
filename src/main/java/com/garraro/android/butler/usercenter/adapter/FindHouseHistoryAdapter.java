/*
 * Adapts a list of FindHouseHistoryBean to rows built in code. The first line shows the search
 * conditions (district, price and room text), and the second shows the creation time and how many
 * brokers replied. Rows are reused through a ViewHolder kept in the row's tag, and the item id is
 * just the position.
 */
package com.garraro.android.butler.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.quicksearch.entity.FindHouseHistoryBean;
import com.garraro.android.butler.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 意向记录列表：找房条件（区域、价格、户型）、时间和回复的经纪人数
 */
public class FindHouseHistoryAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, so changes to the list appear only after notifyDataSetChanged.
	 */
	private final List<FindHouseHistoryBean> histories;

	public FindHouseHistoryAdapter(Context context, List<FindHouseHistoryBean> histories) {
		this.context = context;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public FindHouseHistoryBean getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 10dp in pixels, rounded: at density 1.5 it is 15 + 0.5 = 15.5, truncated to 15; at
			// density 2 it is 20.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.conditionView = new TextView(context);
			holder.infoView = new TextView(context);
			row.addView(holder.conditionView);
			row.addView(holder.infoView);
			// The holder is kept in the tag so a recycled row skips creating views; the else
			// branch relies on every row carrying this tag.
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FindHouseHistoryBean history = getItem(position);
		// Joins district and price with a full-width comma, then appends the room text produced by
		// ToastUtils.formatRoom.
		holder.conditionView.setText(history.getDistrictDesc() + "，" + history.getPriceDesc() + " 的"
				+ ToastUtils.formatRoom(history.getRoom()));
		// createTime is taken as epoch milliseconds and formatted to the minute; zero or less
		// leaves the time blank.
		String time = history.getCreateTime() > 0
				? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(history.getCreateTime())) : "";
		// The count is shown even when it is zero, for example 0位经纪人回复.
		holder.infoView.setText(time + "  " + history.getBrokerCount() + "位经纪人回复");
		return convertView;
	}

	static class ViewHolder {
		TextView conditionView;
		TextView infoView;
	}
}
