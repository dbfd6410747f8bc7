package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.usercenter.bean.DelegateBean;

/**
 * 我的委托的点击：打开该委托的详情（entrustType为2），返回RESULT_OK时列表刷新
 */
class DelegateItemClickListener implements AdapterView.OnItemClickListener {
	/** 与NewDelegateActivity.REQUEST_CODE相同 */
	private static final int REQUEST_CODE = 12;
	private final NewDelegateActivity activity;

	DelegateItemClickListener(NewDelegateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof DelegateBean)) {
			return;
		}
		Intent intent = new Intent(activity, EntrustDetailsActivity.class);
		intent.putExtra("entrustType", 2);
		intent.putExtra("entrustId", ((DelegateBean) item).getId());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
