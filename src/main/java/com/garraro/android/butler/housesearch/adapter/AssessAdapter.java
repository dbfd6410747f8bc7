/*
 * List adapter for assessment entries, each row an avatar loaded with the caller's
 * DisplayImageOptions beside a line with worker name and date and a line with the text. Views are
 * built in code and recycled through a ViewHolder in the row tag. A null list counts as empty.
 */
package com.garraro.android.butler.housesearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.housesearch.entity.Access;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 评测列表：经纪人头像（按options显示）、姓名和时间、评测内容
 */
public class AssessAdapter extends BaseAdapter {
	private final Context context;
	private final List<Access> assessList;
	private final DisplayImageOptions options;

	public AssessAdapter(Context context, List<Access> assessList, DisplayImageOptions options) {
		this.context = context;
		this.assessList = assessList;
		this.options = options;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never asks getItem or getView for an entry.
		return assessList == null ? 0 : assessList.size();
	}

	@Override
	public Access getItem(int position) {
		return assessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
			// The avatar side is four times the padding, about 40 dp; at density 2 that is 20 px
			// padding and an 80 px square.
			int size = padding * 4;
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(padding, padding, padding, padding);
			holder = new ViewHolder();
			holder.headView = new ImageView(context);
			holder.headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(holder.headView, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(padding, 0, 0, 0);
			holder.nameView = new TextView(context);
			holder.contentView = new TextView(context);
			texts.addView(holder.nameView);
			texts.addView(holder.contentView);
			// Zero width with weight 1 lets the text column fill what the avatar leaves.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Access access = getItem(position);
		// createTime is taken as milliseconds; zero or a negative value means no date and gives an
		// empty string.
		String date = access.getCreateTime() > 0
				? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(access.getCreateTime())) : "";
		// Name and date are separated by two spaces; with no date the line ends in those spaces.
		holder.nameView.setText(access.getWorkerName() + "  " + date);
		holder.contentView.setText(access.getContent());
		// Loaded asynchronously with the options given to the constructor, into the recycled
		// ImageView.
		ImageLoader.getInstance().displayImage(access.getHeadPic(), holder.headView, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView headView;
		TextView nameView;
		TextView contentView;
	}
}
