/*
 * Expandable list adapter for an order's processing steps: each HouseOrderItemBean is one group,
 * shown as its name and handle time, and its single child is the same bean shown as worker, phone,
 * required papers and estimated days. Views are plain TextViews made in code and reused whenever
 * the recycled view is a TextView. A group is drawn enabled only when its status is 1, which
 * matches OrderGroupClickListener keeping other steps closed.
 */
package com.garraro.android.butler.houseorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garraro.android.butler.houseorder.entity.HouseOrderItemBean;

import java.util.List;

/**
 * 订单流程：每一步为一组（名称、办理时间），展开后是经办人、电话、所需资料和预计天数
 */
public class OrderStatusAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<HouseOrderItemBean> items;

	public OrderStatusAdapter(Context context, List<HouseOrderItemBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every step has exactly one child, its detail text.
		return 1;
	}

	@Override
	public HouseOrderItemBean getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public HouseOrderItemBean getChild(int groupPosition, int childPosition) {
		// The child is the group's own bean, so childPosition is ignored.
		return items.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not declared stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newText();
		HouseOrderItemBean item = getGroup(groupPosition);
		// A null handle time shows the name alone; otherwise two spaces separate name and time.
		String time = item.getHandleTime() == null ? "" : "  " + item.getHandleTime();
		view.setText(item.getName() + time);
		// Steps whose status is not 1 get the disabled look.
		view.setEnabled(item.getStatus() == 1);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newText();
		HouseOrderItemBean item = getChild(groupPosition, childPosition);
		StringBuilder sb = new StringBuilder();
		// Each null field is shown as empty text rather than the word null.
		sb.append("经办人：").append(nonNull(item.getWorkerName()));
		sb.append("\n电话：").append(nonNull(item.getWorkerTel()));
		sb.append("\n所需资料：").append(nonNull(item.getPreparInfo()));
		// The estimated days string is shown unparsed, followed by the 天 suffix.
		sb.append("\n预计：").append(nonNull(item.getEstimateDay())).append("天");
		view.setText(sb.toString());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private TextView newText() {
		// 10 dp in pixels, rounded; the left padding is twice the others so both group and child
		// text sit indented.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
		TextView view = new TextView(context);
		view.setPadding(padding * 2, padding, padding, padding);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	private static String nonNull(String text) {
		return text == null ? "" : text;
	}
}
