/*
 * Opens the entrust detail screen with entrustType 2 and the clicked DelegateBean's id. It uses
 * startActivityForResult with NewDelegateActivity.REQUEST_CODE, so the list activity receives the
 * detail screen's result.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.usercenter.bean.DelegateBean;

/**
 * 我的委托列表的点击：以请求码12打开委托详情（entrustType 2、entrustId），详情返回RESULT_OK时刷新列表
 */
class DelegateItemClickListener implements AdapterView.OnItemClickListener {
	private final NewDelegateActivity activity;

	DelegateItemClickListener(NewDelegateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Any other item, including null, is ignored.
		if (!(item instanceof DelegateBean)) {
			return;
		}
		Intent intent = new Intent(activity, EntrustDetailsActivity.class);
		intent.putExtra("entrustType", 2);
		intent.putExtra("entrustId", ((DelegateBean) item).getId());
		activity.startActivityForResult(intent, NewDelegateActivity.REQUEST_CODE);
	}
}
