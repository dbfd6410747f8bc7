/*
 * Handles the first-page news reply. It replaces the list, shows or hides the empty view, and
 * turns load-more on or off based on page size. Error replies and parse failures only show a toast
 * and leave the list as it was.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.garraro.android.butler.R;
import com.garraro.android.butler.favorablenews.entity.NewsListItemBean;
import com.garraro.android.butler.utils.ToastUtils;

import java.util.List;

/**
 * 第一页资讯返回：替换列表内容；不足一页时关闭加载更多，没有资讯时显示空提示
 */
class NewsResponseListener implements Response.Listener<String> {
	private final NewsIndexActivity activity;

	NewsResponseListener(NewsIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.loadingView.setVisibility(View.GONE);
		// Ends the refresh on every path, including the early return and the catch.
		activity.listView.onRefreshComplete();
		try {
			JSONObject jo = JSON.parseObject(response);
			if (!jo.getBooleanValue("success")) {
				ToastUtils.show(activity, jo.getString("errorMsg"));
				return;
			}
			JSONArray data = jo.getJSONArray("data");
			List<NewsListItemBean> page = JSON.parseArray(data == null ? "[]" : data.toJSONString(),
					NewsListItemBean.class);
			// Cleared first because a refresh restarts from page one; appending would duplicate
			// rows.
			activity.newsList.clear();
			activity.newsList.addAll(page);
			activity.adapter.notifyDataSetChanged();
			activity.nullView.setVisibility(page.isEmpty() ? View.VISIBLE : View.GONE);
			if (page.size() < activity.pageSize) {
				activity.listView.setCloseLoadMore();
			} else {
				// Re-enables the footer, which an earlier short page may have closed.
				activity.listView.setCanLoadMore(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
		}
	}
}
