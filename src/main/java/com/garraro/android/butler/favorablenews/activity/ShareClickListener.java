/*
 * Opens the system chooser to share the news title as the subject, and the title plus the current
 * URL as the text.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.content.Intent;
import android.view.View;

/**
 * 资讯详情的分享：把标题和当前页面地址交给系统分享
 */
class ShareClickListener implements View.OnClickListener {
	private final NewsDetailActivity activity;

	ShareClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.title);
		// getUrl gives the page showing now, which can differ from the one first opened after
		// in-page navigation.
		intent.putExtra(Intent.EXTRA_TEXT, activity.title + " " + activity.webView.getUrl());
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
