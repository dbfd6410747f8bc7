/*
 * Binds a list of house images to a grid, one square picture per cell. A recycled convertView is
 * reused when present. Each cell's side is the parent's width divided by the grid's column count.
 * The picture is loaded from the image's URL through Universal Image Loader's shared instance.
 */
package com.garraro.android.butler.housesearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 房源图片网格：每格一张正方形缩略图，宽度占网格的一列
 */
public class HouseImageAdapter extends BaseAdapter {
	private final Context context;
	private final List<BaseHouseImages> images;

	public HouseImageAdapter(Context context, List<BaseHouseImages> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public BaseHouseImages getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes that any recycled view passed back here is one of this adapter's
		// ImageViews.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		int columns = parent instanceof android.widget.GridView ? ((android.widget.GridView) parent).getNumColumns() : 1;
		// For example, a 720px-wide GridView with 3 columns gives 240x240 cells. A parent that is
		// not a GridView counts as one column and gets full-width squares. Before layout the width
		// is 0, and a non-positive column count also falls back, so both sides become
		// WRAP_CONTENT.
		int size = parent.getWidth() > 0 && columns > 0 ? parent.getWidth() / columns : AbsListView.LayoutParams.WRAP_CONTENT;
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		// The image is reloaded by URL on every bind, so a reused view gets the picture for its
		// new position.
		ImageLoader.getInstance().displayImage(getItem(position).getUrl(), imageView);
		return imageView;
	}
}
