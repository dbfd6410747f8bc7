/*
 * Shows visit records as rows built in code, recycled through a ViewHolder kept in each row's tag.
 * Each row has a 40dp avatar, a name that takes the remaining width, and a visit count followed by
 * the last visit date. The showAll flag only caps getCount. getItem still indexes the full list,
 * so the preview rows are always the first records of that list.
 */
package com.garraro.android.butler.housesearch.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.housesearch.entity.Kfr;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 带看记录列表：经纪人头像、姓名、带看次数和最近带看日期。
 * showAll为false时（详情页）最多显示前3条，带看记录页显示全部。
 */
public class HouseKfrAdapter extends BaseAdapter {
	private static final int PREVIEW_COUNT = 3;
	private final Context context;
	private final List<Kfr> kfrList;
	private final boolean showAll;

	public HouseKfrAdapter(Context context, List<Kfr> kfrList, boolean showAll) {
		this.context = context;
		this.kfrList = kfrList;
		this.showAll = showAll;
	}

	@Override
	public int getCount() {
		// With showAll false, 5 records give min(3, 5) = 3 rows and 2 records give 2 rows.
		return showAll ? kfrList.size() : Math.min(PREVIEW_COUNT, kfrList.size());
	}

	@Override
	public Kfr getItem(int position) {
		return kfrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder's views are created only for a new row. Later binds reach them through the
		// tag instead of searching the view tree.
		if (convertView == null) {
			int padding = dp(10);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.headView = new ImageView(context);
			holder.headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(holder.headView, new LinearLayout.LayoutParams(dp(40), dp(40)));
			holder.nameView = new TextView(context);
			holder.nameView.setPadding(padding, 0, 0, 0);
			// Width 0 with weight 1 lets the name fill the space between the avatar and the count
			// text.
			row.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.countView = new TextView(context);
			row.addView(holder.countView);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Kfr kfr = getItem(position);
		holder.nameView.setText(kfr.getWorkerName());
		// The time is treated as milliseconds since the epoch. A value of 0 or less leaves the
		// date empty, so the text ends right after the count and a space.
		String date = kfr.getLastSeeTime() > 0
				? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(kfr.getLastSeeTime())) : "";
		holder.countView.setText(String.format(Locale.CHINA, "带看%d次 %s", kfr.getSeeCount(), date));
		ImageLoader.getInstance().displayImage(kfr.getHeadPic(), holder.headView);
		return convertView;
	}

	private int dp(int value) {
		// Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. At density
		// 2.0, dp(10) is 20 and dp(40) is 80.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static class ViewHolder {
		ImageView headView;
		TextView nameView;
		TextView countView;
	}
}
