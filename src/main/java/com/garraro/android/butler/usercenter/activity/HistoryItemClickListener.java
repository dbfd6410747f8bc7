package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.quicksearch.activity.VoiceSearchWaitActivity;
import com.garraro.android.butler.quicksearch.entity.FindHouseHistoryBean;

/**
 * 点击意向记录：以该条找房条件重新打开等待页，带上已回复的经纪人数和编号
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	private final FindHouseHistoryActivity activity;

	HistoryItemClickListener(FindHouseHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof FindHouseHistoryBean)) {
			return;
		}
		FindHouseHistoryBean history = (FindHouseHistoryBean) item;
		Intent intent = new Intent(activity, VoiceSearchWaitActivity.class);
		intent.putExtra("selectInfo", history);
		intent.putExtra("startActivity", "FindHouseHistoryActivity");
		intent.putExtra("count", history.getBrokerCount());
		intent.putExtra("brokers", history.getBrokers());
		activity.startActivity(intent);
	}
}
