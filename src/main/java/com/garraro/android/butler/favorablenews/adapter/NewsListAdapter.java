/*
 * Builds each news row in code: a fixed-size image beside a column holding the title, a two-line
 * summary and the date, bound from the list passed in. Rows are reused through a ViewHolder kept
 * in the row's tag, and images are fetched by ImageLoader.
 */
package com.garraro.android.butler.favorablenews.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.favorablenews.entity.NewsListItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 优惠资讯列表：图片、标题、摘要和日期
 */
public class NewsListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Keeps the caller's list itself, so the owner changes it and then calls notifyDataSetChanged.
	 */
	private final List<NewsListItemBean> newsList;

	public NewsListAdapter(Context context, List<NewsListItemBean> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public NewsListItemBean getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is built; a recycled convertView already carries its holder in the tag.
		if (convertView == null) {
			int padding = dp(10);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image is 90 by 68 dp, which is 180 by 136 px at density 2.
			row.addView(holder.imageView, new LinearLayout.LayoutParams(dp(90), dp(68)));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(padding, 0, 0, 0);
			holder.titleView = new TextView(context);
			holder.summaryView = new TextView(context);
			holder.summaryView.setMaxLines(2);
			holder.dateView = new TextView(context);
			texts.addView(holder.titleView);
			texts.addView(holder.summaryView);
			texts.addView(holder.dateView);
			// Width 0 with weight 1 lets the text column take all the width left after the image.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsListItemBean news = getItem(position);
		holder.titleView.setText(news.getTitle());
		holder.summaryView.setText(news.getSummary());
		// createTime is read as milliseconds since the epoch, as Date(long) expects. A value of 0
		// or less shows an empty date.
		holder.dateView.setText(news.getCreateTime() > 0
				? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(news.getCreateTime())) : "");
		// Called on every bind, so a reused row is pointed at its current item's image.
		ImageLoader.getInstance().displayImage(news.getImageUrl(), holder.imageView);
		return convertView;
	}

	private int dp(int value) {
		// Adding 0.5 before truncating rounds dp to the nearest pixel.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView summaryView;
		TextView dateView;
	}
}
