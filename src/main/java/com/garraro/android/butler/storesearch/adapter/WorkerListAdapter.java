/*
 * Adapter for a store's broker list. Each row is built in code: a 48dp head image beside a
 * weighted text column of name, phone and good rate. A ViewHolder in the row's tag lets recycled
 * rows rebind without a lookup. The head image is loaded again on every bind, so a recycled row
 * shows the current broker.
 */
package com.garraro.android.butler.storesearch.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 门店详情的经纪人列表：头像、姓名、电话、好评率
 */
public class WorkerListAdapter extends BaseAdapter {
	private final Context context;
	private final List<AgentInfo> agents;

	public WorkerListAdapter(Context context, List<AgentInfo> agents) {
		this.context = context;
		this.agents = agents;
	}

	@Override
	public int getCount() {
		return agents.size();
	}

	@Override
	public AgentInfo getItem(int position) {
		return agents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int padding = dp(10);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.headView = new ImageView(context);
			holder.headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The head image is fixed at 48 by 48 dp, whatever the picture's own size.
			row.addView(holder.headView, new LinearLayout.LayoutParams(dp(48), dp(48)));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			// Left padding only, to separate the text from the image.
			texts.setPadding(padding, 0, 0, 0);
			holder.nameView = new TextView(context);
			holder.phoneView = new TextView(context);
			holder.rateView = new TextView(context);
			texts.addView(holder.nameView);
			texts.addView(holder.phoneView);
			texts.addView(holder.rateView);
			// Zero width with weight 1 makes the text column take all the width left beside the
			// image.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		} else {
			// A recycled row already carries the holder set when it was built.
			holder = (ViewHolder) convertView.getTag();
		}
		AgentInfo agent = getItem(position);
		holder.nameView.setText(agent.getWorkerName());
		holder.phoneView.setText(agent.getShowPhone());
		// Rates up to 1 are treated as fractions and multiplied by 100. Larger rates are treated
		// as percentages already. For example, 0.956 shows as "好评率:96%" and 87.4 as "好评率:87%". A
		// rate of exactly 1 becomes 100%.
		holder.rateView.setText(String.format("好评率:%.0f%%", agent.getHaoRate() <= 1 ? agent.getHaoRate() * 100 : agent.getHaoRate()));
		ImageLoader.getInstance().displayImage(agent.getHeadPic(), holder.headView);
		return convertView;
	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel. For example, 48 at density 3.0 gives
	 * 144.5, which truncates to 144.
	 */
	private int dp(int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Holds the head image and the three text views of one row.
	 */
	static class ViewHolder {
		ImageView headView;
		TextView nameView;
		TextView phoneView;
		TextView rateView;
	}
}
