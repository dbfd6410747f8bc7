/*
 * Opens NewsDetailActivity for a tapped news row, passing its id and title as extras named "id"
 * and "title".
 */
package com.garraro.android.butler.favorablenews.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.favorablenews.entity.NewsListItemBean;

/**
 * 点击资讯：打开资讯详情（id、title）
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	private final NewsIndexActivity activity;

	NewsItemClickListener(NewsIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition works in the list's own positions, header rows included. A tap on any
		// row whose item is not a NewsListItemBean, including a null item, is ignored.
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof NewsListItemBean)) {
			return;
		}
		NewsListItemBean news = (NewsListItemBean) item;
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra("id", news.getId());
		intent.putExtra("title", news.getTitle());
		activity.startActivity(intent);
	}
}
