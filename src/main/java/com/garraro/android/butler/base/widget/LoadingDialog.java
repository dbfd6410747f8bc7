/*
 * Builds a ProgressDialog with an indeterminate spinner and a message, which the back key cannot
 * dismiss. Callers must show and dismiss it themselves; createDialog makes the same call.
 */
package com.garraro.android.butler.base.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 旧版的加载对话框：带一行提示文字的转圈对话框，不可取消
 */
public class LoadingDialog {

	public static Dialog create(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createDialog(Context context, String message) {
		return create(context, message);
	}
}
