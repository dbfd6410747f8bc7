/*
 * Adapter for a broker's evaluation list. Each row is built in code as a vertical stack of three
 * text views, and a ViewHolder kept in the row's tag lets recycled rows skip the lookup. Each bind
 * shows the user with a one-decimal score, the building with the look date, and the content.
 */
package com.garraro.android.butler.storesearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 经纪人的服务评价列表：评价人、评分、看房楼盘和时间、评价内容
 */
public class EvalListAdapter extends BaseAdapter {
	private final Context context;
	private final List<AgentEvalBean> evals;

	public EvalListAdapter(Context context, List<AgentEvalBean> evals) {
		this.context = context;
		this.evals = evals;
	}

	@Override
	public int getCount() {
		return evals.size();
	}

	@Override
	public AgentEvalBean getItem(int position) {
		return evals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 10dp in pixels, rounded to the nearest pixel. At density 1.5 that is 15.5, which
			// truncates to 15.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.userView = new TextView(context);
			holder.buildingView = new TextView(context);
			holder.contentView = new TextView(context);
			row.addView(holder.userView);
			row.addView(holder.buildingView);
			row.addView(holder.contentView);
			row.setTag(holder);
			convertView = row;
		} else {
			// A recycled row already carries the holder set when it was built.
			holder = (ViewHolder) convertView.getTag();
		}
		AgentEvalBean eval = getItem(position);
		// The name, two spaces and the score to one decimal. For example, a score of 4 shows as
		// "4.0分".
		holder.userView.setText(String.format(Locale.CHINA, "%s  %.1f分", eval.getUserName(), eval.getBrokenScore()));
		// A look time of zero or less gives an empty date. A new formatter is created on each
		// bind.
		String time = eval.getLookTime() > 0
				? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(eval.getLookTime())) : "";
		// With no building name, only the date shows. Otherwise it is the building, two spaces,
		// then the date, which leaves trailing spaces when the date is empty.
		holder.buildingView.setText(eval.getBuildingName() == null ? time : eval.getBuildingName() + "  " + time);
		holder.contentView.setText(eval.getEvalcontent());
		return convertView;
	}

	/**
	 * Holds the three text views of one row.
	 */
	static class ViewHolder {
		TextView userView;
		TextView buildingView;
		TextView contentView;
	}
}
