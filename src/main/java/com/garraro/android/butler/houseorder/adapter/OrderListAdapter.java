/*
 * List adapter for the order list that builds each row in code rather than from a layout: a
 * fixed-size house picture on the left and three text lines on the right, for building and unit,
 * room layout with area, and order type with status. Rows are recycled through a ViewHolder stored
 * in the row's tag, and pictures are loaded asynchronously by Universal Image Loader after the URL
 * passes through TagViewUtils.formatImageUrl.
 */
package com.garraro.android.butler.houseorder.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.houseorder.entity.OrderListItemBean;
import com.garraro.android.butler.utils.TagViewUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 代办列表：房源图片、楼盘和门牌、户型面积、订单类型和状态
 */
public class OrderListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The list is kept as the same object the caller passed in, and getCount and getItem read it
	 * directly, so whoever changes it must call notifyDataSetChanged.
	 */
	private final List<OrderListItemBean> orders;

	public OrderListAdapter(Context context, List<OrderListItemBean> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public OrderListItemBean getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is built only when no recycled view is offered; otherwise its holder comes
		// back from the tag set below.
		if (convertView == null) {
			int padding = dp(10);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The picture keeps a fixed 90 by 68 dp box and is cropped to fill it.
			row.addView(holder.imageView, new LinearLayout.LayoutParams(dp(90), dp(68)));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(padding, 0, 0, 0);
			holder.nameView = new TextView(context);
			holder.infoView = new TextView(context);
			holder.statusView = new TextView(context);
			texts.addView(holder.nameView);
			texts.addView(holder.infoView);
			texts.addView(holder.statusView);
			// Zero width with weight 1 lets the text column take all the width left after the
			// picture.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderListItemBean order = getItem(position);
		holder.nameView.setText(order.getLpName() + " " + order.getDgName() + order.getFhName());
		StringBuilder info = new StringBuilder();
		// Room 3 and hall 2, for example, give "3室2厅  " before the area and the m² unit.
		info.append(order.getRoom()).append("室").append(order.getHall()).append("厅  ");
		ToastUtils.appendNumber(info, order.getBuildArea());
		holder.infoView.setText(info.append("m²").toString());
		holder.statusView.setText(order.getOrderTypeStr() + "  " + order.getStatusName());
		// Orders without house info pass an empty URL to the formatter instead of failing on null.
		String imageUrl = order.getOrderHouseInfo() == null ? "" : order.getOrderHouseInfo().getImageUrl();
		ImageLoader.getInstance().displayImage(TagViewUtils.formatImageUrl(imageUrl), holder.imageView);
		return convertView;
	}

	private int dp(int value) {
		// Converts dp to pixels, rounding to nearest; e.g. 10 dp at density 1.5 gives 15.5, which
		// truncates to 15, and 90 dp at density 2 gives 180.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static class ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView infoView;
		TextView statusView;
	}
}
