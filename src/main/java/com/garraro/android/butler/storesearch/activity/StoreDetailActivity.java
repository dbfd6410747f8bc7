/*
 * Shows one store's details, taken from the "store" extra in the starting intent, and a paged list
 * of its service staff loaded over HTTP. onCreate fills the header fields and starts RefreshTask,
 * which fetches page 1 and replaces the list. LoadMoreTask appends later pages. Both tasks share
 * the agents list (backed by workerAdapter), pageNum and deptNumber, and change them only in their
 * UI-thread post-execute steps, apart from the pageNum increment in fetchPage.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.SingleLayoutListView;
import com.garraro.android.butler.storesearch.adapter.WorkerListAdapter;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.storesearch.entity.StoreListItemBean;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要完成店铺详情页面的人员列表刷新
 *         com.garraro.android.butler.storesearch.activity.StoreDetailActivity
 */
public class StoreDetailActivity extends BaseActivity {
	private TextView nameView;
	private TextView districtView;
	private TextView workersCountView;
	private TextView addressView;
	private ImageButton phoneButton;
	private SingleLayoutListView workerList;
	private View loadingView;
	Context context;
	private WorkerListAdapter workerAdapter;
	/**
	 * Same list instance given to WorkerListAdapter, so the tasks change it in place and then call
	 * notifyDataSetChanged instead of replacing it.
	 */
	private List<AgentInfo> agents;
	/**
	 * Highest page loaded so far: reset to 1 by a refresh, raised before each load-more request
	 * and lowered again when that request fails.
	 */
	private int pageNum = 1;
	private String deptNumber;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_storedetail);
		WindowManager.LayoutParams ps = getWindow().getAttributes(); 
		ps.width = WindowManager.LayoutParams.MATCH_PARENT; // 适应父窗口
		ps.height = WindowManager.LayoutParams.FILL_PARENT; // 适应父窗口
		getWindow().setAttributes(ps); // 设置属性
		// Must exist before initViews, which builds the adapter around this list.
		agents = new ArrayList<AgentInfo>();
		initViews();
		// The intent must carry a StoreListItemBean under "store"; its fields fill the header, and
		// its department number keys both staff requests.
		StoreListItemBean sl = (StoreListItemBean) getIntent().getSerializableExtra("store");
		nameView.setText(sl.getDeptName());
		final String tel = sl.getPhone();
		phoneButton.setOnClickListener(new PhoneClickListener(this, tel));
		districtView.setText(sl.getParentCityName()+"-"+sl.getCityName());
		addressView.setText(sl.getAddr());
		deptNumber = sl.getDeptNumber();
		// The loading view made visible in initViews stays up until applyFirstPage hides it.
		new RefreshTask().execute();
	}
	
	@Override
	public void finish() {
	    super.finish();
	    // Replaces the default close transition with the dialog exit animation.
	    overridePendingTransition(0, R.anim.dialog_exit);
	}
	
	private void initViews(){
		context = this;
		loadingView = this.findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		
		TextView titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("详情");
		nameView = (TextView) findViewById(R.id.store_name);
		phoneButton = (ImageButton) findViewById(R.id.store_phone);
		districtView = (TextView) findViewById(R.id.store_district);
		workersCountView = (TextView) findViewById(R.id.store_workers_count);
		addressView = (TextView) findViewById(R.id.store_address);

		workerList = (SingleLayoutListView) this.findViewById(R.id.storeWorkerslist);
		workerAdapter = new WorkerListAdapter(context, agents);
		workerList.setAdapter(workerAdapter);
		workerList.setAutoLoadMore(true);
		workerList.setOnRefreshListener(new DetailRefreshListener(this));
		workerList.setOnLoadListener(new LoadMoreListener(this));
	}
	
	class RefreshTask extends AsyncTask<Void,Void,String>{

		@Override
		protected String doInBackground(Void... params) {
			return fetchFirstPage(params);
		}

		@Override
		protected void onPostExecute(String result) {
			applyFirstPage(result);
		}
		
		/**
		 * Builds, for example, STORE_AGENT_LIST_URL?deptNum=X&pageNum=1 and returns null if the
		 * task was cancelled before it ran.
		 */
		protected String fetchFirstPage(Void... params){
			String result = null;
			if(isCancelled()){
				return result;
			}
			StringBuilder sb = new StringBuilder(ApiUrls.STORE_AGENT_LIST_URL);
			sb.append("?deptNum=");
			sb.append(deptNumber);
			sb.append("&pageNum=");
			sb.append("1");
			Log.e("################", sb.toString());
			result = HttpUtils.get(sb.toString());
			return result;
		}
		
		protected void applyFirstPage(String result){
			Log.e("result", result);
			loadingView.setVisibility(View.GONE);
			// The server-error toast appears only when the network is up and the body equals
			// "serverError", ignoring case; the list is hidden in that case and shown otherwise.
			if(HttpUtils.isNetworkAvailable(context) && result.equalsIgnoreCase("serverError")){
				ToastUtils.show(context, getResources().getString(R.string.server_error));
				workerList.setVisibility(View.GONE);
			}else{
				workerList.setVisibility(View.VISIBLE);
			}
			// State is reset before parsing, so even a failed parse leaves an empty list and
			// pageNum at 1.
			pageNum = 1;
			workerList.setCanLoadMore(true);
			agents.clear();
			JSONObject json;
			try {
				json = JSON.parseObject(result);
				boolean rs = json.getBoolean("success");
				if(rs){
					String response = json.getJSONArray("datas").toString();
					List<AgentInfo> data = JSON.parseArray(response, AgentInfo.class);
					int totalPage = json.getIntValue("totalPage");
					// With totalPage 1, 1 >= 1 closes load-more; with totalPage 3 it stays open
					// for pages 2 and 3.
					if(pageNum >= totalPage){
						workerList.setCloseLoadMore();
					}
					agents.addAll(data);
					// Shows the server's totalRecord, not the number of rows on this page.
					workersCountView.setText("相关服务人员("+json.getIntValue("totalRecord") +")");
				}else{
					workerList.setCloseLoadMore();
					ToastUtils.show(context, json.getString("errorMsg"));
				}
			} catch (Exception e) {
				// A body that is not JSON, such as "serverError", ends here with an empty list,
				// load-more closed and the refresh indicator stopped.
				workerList.setCloseLoadMore();
				e.printStackTrace();
				workerAdapter.notifyDataSetChanged();
				workerList.finishRefresh();
				return;
			}
			workerAdapter.notifyDataSetChanged();
			workerList.finishRefresh();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			workerList.finishLoading();
		}
	}
	
	class LoadMoreTask extends AsyncTask<Void, Void, String>{
		
		@Override
		protected String doInBackground(Void... voids) {
			return fetchPage(voids);
		}

		@Override
		protected void onPostExecute(String result) {
			applyPage(result);
		}
		
		protected String fetchPage(Void... params){
			String result = null;
			if(isCancelled()){
				return result;
			}
			// The page number advances before the request, e.g. 1 becomes 2, and applyPage steps it
			// back when the response fails.
			pageNum ++;
			StringBuffer sb = new StringBuffer(ApiUrls.STORE_AGENT_LIST_URL);
			sb.append("?deptNum=");
			sb.append(deptNumber);
			sb.append("&pageNum=");
			sb.append(pageNum);
			result = HttpUtils.get(sb.toString());
			return result;
		}
		
		/**
		 * If pageNum is 3 and totalPage is 3, no further pages are offered. In both failure
		 * branches pageNum is stepped back, so the next attempt asks for the same page again.
		 */
		protected void applyPage(String result){
			JSONObject json;
			try {
				json = JSON.parseObject(result);
				boolean rs = json.getBoolean("success");
				if(rs){
					String response = json.getJSONArray("datas").toString();
					List<AgentInfo> data = JSON.parseArray(response, AgentInfo.class);
					int totalPage = json.getIntValue("totalPage");
					if(pageNum >= totalPage){
						//载入完毕
						workerList.setCanLoadMore(false);
					}
					agents.addAll(data);
				}else{
					ToastUtils.show(context, getResources().getString(R.string.houses_error));
					pageNum --;
				}
			} catch (Exception e) {
				// On a parse failure agents is unchanged, so the adapter is not notified; only the
				// loading indicators are cleared.
				e.printStackTrace();
				loadingView.setVisibility(View.GONE);
				pageNum --;
				workerList.finishLoading();
				return;
			}
			workerAdapter.notifyDataSetChanged();
			workerList.finishLoading();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			workerList.finishLoading();
		}
	}

}
