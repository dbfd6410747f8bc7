/*
 * Lists residential areas near the device's last known position and shows them in a list that
 * supports pull-to-refresh and loading more pages as the user scrolls. onCreate binds the views,
 * and initData then reads the position and city number and starts FirstPageTask unless no position
 * is known. Both tasks post a form to the server on a background thread and handle the JSON reply
 * on the UI thread. FirstPageTask replaces the contents of areaList with page one, and
 * SearchAreaTask appends later pages to it. The two tasks share pageNum, searchMode and
 * searchContext, and handleSearchResult relies on the nearAreaAdapter that only handleFirstPage
 * assigns.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.SingleLayoutListView;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.housesearch.entity.NearAreaBean;
import com.garraro.android.butler.usercenter.adapter.NearAreaAdapter;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.StringUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNearAreaActivity extends BaseActivity2 {
	private NearAreaAdapter nearAreaAdapter;
	private SingleLayoutListView nearListView;
	EditText searchEditText;

	ImageView searchClearButton;
	private Button cancelButton;

	TextView noticeText;
	TextView nearAreaText;

	private int searchType;
	private double longitude;// 经度
	private double latitude;// 纬度
	private String cityNo;// 城市编号
	
	// context为输入的搜索关键字。
	// pageNum为页码
	String searchContext = "";
	/**
	 * Holds only the most recently parsed page, while areaList accumulates every page and is the
	 * list the adapter displays.
	 */
	private List<NearAreaBean> latestResults = new ArrayList<NearAreaBean>();
	List<NearAreaBean> areaList = new ArrayList<NearAreaBean>();
	
	public LocationClient locationClient;	
	
	/**
	 * A value of 1 queries by position within a radius of 1000, and any other value queries by
	 * keyword and city.
	 */
	int searchMode = 1;
	/**
	 * Page number sent with each request; a successful first-page reply resets it to 1.
	 */
	int pageNum = 1;// default first page
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchneararea);
		initViews();
		initData();
	}

	private void initViews() {
		nearListView = (SingleLayoutListView) findViewById(R.id.nearListView);
		searchEditText = (EditText) findViewById(R.id.edt_searchinfo);
		searchClearButton = (ImageView) findViewById(R.id.search_delete);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		nearAreaText = (TextView) findViewById(R.id.tvNear);
		noticeText = (TextView) findViewById(R.id.notice);
		nearListView.setAutoLoadMore(true);
	}

	private void initData() {
		searchType = getIntent().getIntExtra("type", 0);
		latitude = JJSAplication.getInstance().latitude;
		longitude = JJSAplication.getInstance().longitude;
		// City number stored under "cityno", sent as "city" in keyword queries.
		cityNo = PreferenceUtils.getString(SearchNearAreaActivity.this, "cityno");

		// A position of exactly 0,0 is treated as unknown, so the notice is shown and no request
		// is made; the listeners below are attached either way.
		if (latitude == 0 && longitude == 0) {
			noticeText.setVisibility(View.VISIBLE);	
		}else{
			noticeText.setVisibility(View.GONE);
			nearAreaText.setVisibility(View.VISIBLE);
			// The first request is sent with the still-empty searchContext, so in mode 1 it is a
			// plain nearby query.
			new FirstPageTask().execute(new String[] { searchContext });
		}

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchClearButton.setOnClickListener(new ClearSearchClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		nearListView.setOnItemClickListener(new NearAreaItemClickListener(this));
		nearListView.setOnRefreshListener(new NearAreaRefreshListener(this));
		nearListView.setOnLoadListener(new NearAreaLoadMoreListener(this));
	}

	class FirstPageTask extends AsyncTask {

		/**
		 * Runs on the background thread and returns the raw response body. A keyword query always
		 * asks for page "1", but a position query sends the current pageNum.
		 */
		protected String fetchFirstPage(String... querys) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(ApiUrls.NEAR_AREA_URL);
			Map<String, String> map = new HashMap<String, String>();

			if (searchMode == 1) {// get neararea
				map.put("lat", "" + latitude);
				map.put("lng", "" + longitude);
				map.put("radius", "1000");
				map.put("pageNum", "" + pageNum);
			} else {
				// The keyword is stored in the shared field so that the rest of the activity sees
				// the last query.
				searchContext = querys[0];
				if(StringUtils.isEmpty(searchContext)){
					//输入框为空时，搜索附近小区
					map.put("lat", "" + latitude);
					map.put("lng", "" + longitude);
					map.put("radius", "1000");
					map.put("pageNum", "" + pageNum);
				}else{
					map.put("context", searchContext);
					map.put("city", cityNo);
					map.put("pageNum", "1");
				}
			}
			String httpPostResult = HttpUtils.post(buffer.toString(), map);

			return httpPostResult;
		}

		/**
		 * Runs on the UI thread. On success, the list contents are replaced by the "datas" array,
		 * and loading more stays enabled only while pageNum is below "totalPage". For example,
		 * with pageNum 1 and totalPage 3 more pages can load. With totalPage 1, or with the field
		 * missing (read as 0), load-more is closed.
		 */
		protected void handleFirstPage(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObj = JSON.parseObject(result);
				boolean success = jsonObj.getBoolean("success");
				if (success == true) {
					// first page
					pageNum = 1;
					areaList.clear();
					String neararea = jsonObj.getJSONArray("datas").toString();
					latestResults = JSON.parseArray(neararea,
							NearAreaBean.class);
					if (areaList.size() > 0) {
						areaList.clear();
						areaList.addAll(latestResults);
						nearAreaAdapter.notifyDataSetChanged();
					} else {
						areaList.addAll(latestResults);
						nearAreaAdapter = new NearAreaAdapter(SearchNearAreaActivity.this, areaList);
						nearListView.setAdapter(nearAreaAdapter);
					}
					if (pageNum >= jsonObj.getIntValue("totalPage")) {// 判断加载更多是否可用
						nearListView.setCloseLoadMore();
					} else {// 加载更多是可用的
						nearListView.setCanLoadMore(true);
					}
					jsonObj.getIntValue("totalPage");
				} else {
					// 加载更多完毕
					nearListView.setCloseLoadMore();
					String errorMsg = jsonObj.getString("errorMsg");
					ToastHelper.show(SearchNearAreaActivity.this, errorMsg,
							Toast.LENGTH_SHORT);
				}
				// Refreshes the list in both the success and the error branch whenever an adapter
				// exists.
				if (nearAreaAdapter != null) {
					nearAreaAdapter.notifyDataSetChanged();
				}
				// Ends the pull-to-refresh indicator whatever the reply was.
				nearListView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
				// 加载更多完毕
				nearListView.setCloseLoadMore();
				nearListView.onRefreshComplete();
				ToastHelper.show(SearchNearAreaActivity.this, getResources().getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// execute receives a String[] as the varargs array itself, so this cast succeeds and
			// querys[0] is the search text.
			return fetchFirstPage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleFirstPage((String) result);
		}
	}

	class SearchAreaTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Unlike the first-page query, a keyword query here sends the current pageNum, so
		 * successive calls walk through the keyword results.
		 */
		protected String fetchSearchPage(String... querys) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(ApiUrls.NEAR_AREA_URL);

			Map<String, String> map = new HashMap<String, String>();

			if (searchMode == 1) {// get neararea
				map.put("lat", "" + latitude);
				map.put("lng", "" + longitude);
				map.put("radius", "1000");
				map.put("pageNum", "" + pageNum);
			} else {
				searchContext = querys[0];
				map.put("context", searchContext);
				map.put("city", cityNo);
				map.put("pageNum", "" + pageNum);
				Log.e("context", "" + searchContext);
				Log.e("pageNum", "" + pageNum);
			}

			String httpPostResult = HttpUtils.post(buffer.toString(), map);

			return httpPostResult;
		}

		/**
		 * Appends the new page to areaList without resetting pageNum. At the last page it turns
		 * load-more off with setCanLoadMore(false) instead of closing it.
		 */
		protected void handleSearchResult(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObj = JSON.parseObject(result);
				boolean success = jsonObj.getBoolean("success");
				if (success == true) {
					// 加载更多
					String neararea = jsonObj.getJSONArray("datas").toString();
					latestResults = JSON.parseArray(neararea,
							NearAreaBean.class);
					areaList.addAll(latestResults);
					if (pageNum >= jsonObj.getIntValue("totalPage")) {// 判断加载更多是否可用
						nearListView.setCanLoadMore(false);
					} else {// 加载更多是可用的
						nearListView.setCanLoadMore(true);
					}
					jsonObj.getIntValue("totalPage");
				} else {
					// 加载更多完毕
					nearListView.setCloseLoadMore();
					String errorMsg = jsonObj.getString("errorMsg");
					ToastHelper.show(SearchNearAreaActivity.this, errorMsg,
							Toast.LENGTH_SHORT);
				}
				// If the first page never created an adapter, this throws inside the try and ends
				// in the catch below.
				nearAreaAdapter.notifyDataSetChanged();
				nearListView.onLoadMoreComplete();
			} catch (Exception e) {
				e.printStackTrace();
				// 加载更多完毕
				nearListView.setCloseLoadMore();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchSearchPage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSearchResult((String) result);
		}
	}
}
