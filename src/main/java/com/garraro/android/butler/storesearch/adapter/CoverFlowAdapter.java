/*
 * Adapter for the choose-broker cover flow. Each item is a square head image of one broker, and
 * the position doubles as the item id. The broker list is kept by reference, not copied.
 */
package com.garraro.android.butler.storesearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择经纪人的封面流：每项是经纪人的头像
 */
@SuppressWarnings("deprecation")
public class CoverFlowAdapter extends BaseAdapter {
	private final Context context;
	private final List<AgentInfo> brokers;

	public CoverFlowAdapter(Context context, List<AgentInfo> brokers) {
		this.context = context;
		this.brokers = brokers;
	}

	@Override
	public int getCount() {
		return brokers.size();
	}

	@Override
	public AgentInfo getItem(int position) {
		return brokers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views can only be ImageViews made below, so the cast holds.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// 90dp converted to pixels and rounded to the nearest pixel. At density 2.0 that is
			// 90*2+0.5 = 180.5, which truncates to 180.
			int size = (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f);
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		}
		// Runs for new and recycled views alike, so a reused view is given the current broker's
		// picture.
		ImageLoader.getInstance().displayImage(getItem(position).getHeadPic(), imageView);
		return imageView;
	}
}
