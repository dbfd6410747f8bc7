/*
 * Text watcher for the third code box: it records whether the box holds text in ispwd_three and,
 * once it does, passes focus to the fourth box.
 */
package com.garraro.android.butler.houseorder.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 查询验证第3位：输入后记下已填，焦点移到下一位
 */
class ResendClickListener implements TextWatcher {
	private final OrderVerifyActivity activity;

	ResendClickListener(OrderVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reassigned on every edit, so an emptied box flips the flag back to false.
		activity.ispwd_three = s.length() > 0;
		if (activity.ispwd_three) {
			// Focusability is ensured before requestFocus, which has no effect on a view that
			// cannot take focus.
			activity.et_pwd_four.setFocusable(true);
			activity.et_pwd_four.requestFocus();
		}
	}
}
