/*
 * Watches the fourth code box of the order verification form. It sets ispwd_four when the box has
 * text and moves focus to the confirm button.
 */
package com.garraro.android.butler.houseorder.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 查询验证第4位：输入后记下已填，焦点移到确认按钮
 */
class CodeTextWatcher implements TextWatcher {
	private final OrderVerifyActivity activity;

	CodeTextWatcher(OrderVerifyActivity activity) {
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
		// Recomputed on every change, so clearing the box sets the flag back to false.
		activity.ispwd_four = s.length() > 0;
		if (activity.ispwd_four) {
			activity.btn_id_confirm.requestFocus();
		}
	}
}
