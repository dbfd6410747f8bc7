/*
 * Handles a next-page news reply. On success it appends the page, advances pageIndex and may end
 * load-more; on an error reply or a parse failure it only shows a toast.
 */
package com.garraro.android.butler.favorablenews.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.garraro.android.butler.R;
import com.garraro.android.butler.favorablenews.entity.NewsListItemBean;
import com.garraro.android.butler.utils.ToastUtils;

import java.util.List;

/**
 * 下一页资讯返回：追加到列表并前进页码；不足一页时关闭加载更多
 */
class MoreNewsResponseListener implements Response.Listener<String> {
	private final NewsIndexActivity activity;

	MoreNewsResponseListener(NewsIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Runs first so the footer is re-armed on every path, including the early return and the
		// catch.
		activity.listView.onLoadMoreComplete();
		try {
			JSONObject jo = JSON.parseObject(response);
			if (!jo.getBooleanValue("success")) {
				ToastUtils.show(activity, jo.getString("errorMsg"));
				return;
			}
			JSONArray data = jo.getJSONArray("data");
			List<NewsListItemBean> page = JSON.parseArray(data == null ? "[]" : data.toJSONString(),
					NewsListItemBean.class);
			// Advanced only after a good reply, so NewsLoadMoreListener asks for the same page
			// again after a failure.
			activity.pageIndex++;
			activity.newsList.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A short page means there is nothing more. For example, 7 items with pageSize 10
			// hides the footer.
			if (page.size() < activity.pageSize) {
				activity.listView.setCloseLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
		}
	}
}
