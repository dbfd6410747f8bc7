/*
 * Adapts a list of AppointmentInfo to rows built in code: a vertical LinearLayout with a title
 * line and a status line. The status line joins the status name with the worker's name. Rows are
 * reused through a ViewHolder kept in the row's tag, and the item id is just the position.
 */
package com.garraro.android.butler.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.usercenter.bean.AppointmentInfo;

import java.util.List;

/**
 * 我的预约列表：房源标题、状态和专属顾问
 */
public class AppointmentAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, so changes to the list appear only after notifyDataSetChanged.
	 */
	private final List<AppointmentInfo> items;

	public AppointmentAdapter(Context context, List<AppointmentInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AppointmentInfo getItem(int position) {
		return items.get(position);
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
			holder.titleView = new TextView(context);
			holder.statusView = new TextView(context);
			row.addView(holder.titleView);
			row.addView(holder.statusView);
			// The holder is kept in the tag so a recycled row skips creating views; the else
			// branch relies on every row carrying this tag.
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentInfo item = getItem(position);
		holder.titleView.setText(item.getTitle());
		// A null worker name shows only the status; otherwise two spaces separate the status from
		// the name, for example status 2 gives 联系看房 followed by two spaces and the name.
		String worker = item.getWorkerName() == null ? "" : "  " + item.getWorkerName();
		holder.statusView.setText(statusName(item.getStatus()) + worker);
		return convertView;
	}

	/** 1预约成功、2联系看房、3已实地看房 */
	static String statusName(int status) {
		switch (status) {
		case 1:
			return "预约成功";
		case 2:
			return "联系看房";
		case 3:
			return "已实地看房";
		// Any other code, including 0, gives an empty status.
		default:
			return "";
		}
	}

	static class ViewHolder {
		TextView titleView;
		TextView statusView;
	}
}
