/*
 * Adapts a list of DelegateBean to rows built in code: a vertical LinearLayout with a title line
 * and a line joining the status name and the creation date. Rows are reused through a ViewHolder
 * kept in the row's tag, and the item id is just the position. The status mapping matches the
 * appointment list's.
 */
package com.garraro.android.butler.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.usercenter.bean.DelegateBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的委托列表：标题、状态和委托日期
 */
public class DelegateAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, so changes to the list appear only after notifyDataSetChanged.
	 */
	private final List<DelegateBean> items;

	public DelegateAdapter(Context context, List<DelegateBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DelegateBean getItem(int position) {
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
		DelegateBean item = getItem(position);
		holder.titleView.setText(item.getTitle());
		// The two spaces are always added, even when formatDate returns an empty string.
		holder.statusView.setText(statusName(item.getStatus()) + "  " + formatDate(item.getCreateTime()));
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
		default:
			// Any other code, including 0, gives an empty status.
			return "";
		}
	}

	/**
	 * Treats time as epoch milliseconds and formats it as yyyy-MM-dd in the default time zone;
	 * zero or a negative value gives an empty string. A new SimpleDateFormat is created on each
	 * call.
	 */
	static String formatDate(long time) {
		return time > 0 ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time)) : "";
	}

	static class ViewHolder {
		TextView titleView;
		TextView statusView;
	}
}
