/*
 * Shows a confirm dialog with the message and, on the positive button, opens the dialer with the
 * number filled in.
 */
package com.garraro.android.butler.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 旧版的拨号确认框
 */
public class CallDialogUtils {

	/** 弹出message，确定后打开拨号界面拨phone */
	public static void showCallDialog(final Context context, String message, final String phone) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer and the user still places the call, so
						// no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						// Required when context is not an Activity, since such a context cannot
						// start an activity without this flag.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
