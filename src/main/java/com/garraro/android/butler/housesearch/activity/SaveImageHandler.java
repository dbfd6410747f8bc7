/*
 * Main-thread handler that receives the save result from SaveImageRunnable, closes the saving
 * dialog if it is showing, and toasts either success with the file path or failure.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garraro.android.butler.utils.ToastUtils;

/**
 * 保存图片的结果（主线程）：关闭保存对话框并提示
 */
class SaveImageHandler extends Handler {
	private final HouseZoomInPhotoActivity activity;

	SaveImageHandler(HouseZoomInPhotoActivity activity) {
		// Bound to the main looper so messages sent from the download thread are handled where the
		// dialog and toasts may be used.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
			activity.saveDialog.dismiss();
		}
		// what 1 carries the saved path in obj; every other value counts as failure.
		if (msg.what == 1) {
			ToastUtils.show(activity, "图片已保存到" + msg.obj);
		} else {
			ToastUtils.show(activity, "图片保存失败");
		}
	}
}
