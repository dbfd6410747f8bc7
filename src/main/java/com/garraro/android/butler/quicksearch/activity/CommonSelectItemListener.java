/*
 * Returns the tapped entry of a generic selection list. It first notifies the host context if that
 * context implements ItemSelectListener. It then puts the position and text into the activity's
 * own intent as the OK result and finishes.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * 通用选择列表的点击：把选中的位置和文字放进结果（position、commonStr）返回给调用方并关闭
 */
class CommonSelectItemListener implements AdapterView.OnItemClickListener {
	private final CommonSelectActivity activity;

	CommonSelectItemListener(CommonSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires the list's adapter to hold Strings.
		String commonStr = (String) parent.getItemAtPosition(position);
		if (activity.hostContext instanceof CommonSelectActivity.ItemSelectListener) {
			((CommonSelectActivity.ItemSelectListener) activity.hostContext).onItemSelected(position, commonStr);
		}
		activity.intent.putExtra("position", position);
		activity.intent.putExtra("commonStr", commonStr);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
