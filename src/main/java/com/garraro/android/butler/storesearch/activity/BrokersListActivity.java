/*
 * Shows a full-screen list of brokers whose worker numbers arrive in the launching intent's
 * "workerNos" extra. onCreate builds image options and binds views, then either starts
 * LoadBrokersTask or, when the extra is absent, hides the spinner and shows a count of 0. The task
 * builds a GET URL on a background thread. Back on the UI thread it parses the JSON reply, appends
 * the agents to the list the adapter already holds, and refreshes the adapter. Every finish,
 * including the close button's, plays the exit animation.
 */
package com.garraro.android.butler.storesearch.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.storesearch.adapter.BrokerListAdapter;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class BrokersListActivity extends BaseActivity implements OnClickListener {
	
	private ListView listView;
	private BrokerListAdapter adapter;
	/**
	 * Shared with BrokerListAdapter by reference, so results added to this same list appear once
	 * notifyDataSetChanged is called.
	 */
	List<AgentInfo> agents = new ArrayList<AgentInfo>();
    private TextView countView; // 经纪人数量
    private ImageView closeButton; // 返回
	
    /** 经纪人编号 */
    private String[] workerNos; 

    private View loadingView; // 加载中
	DisplayImageOptions displayOptions; // 图片显示参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		/** 初始化图片参数 */
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.broker)		// 设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.broker)	// 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.broker)		// 设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)					// 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true)					// 设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) 		  	// 考虑图片的EXIF参数
        .build();						// 构建完成

		
		setContentView(R.layout.activity_brokers);
		initViews();
		// Read after initViews because the else branch below needs loadingView and countView
		// already bound.
		workerNos = this.getIntent().getStringArrayExtra("workerNos");
		
		if (workerNos != null) {
			// 请求数据
			new LoadBrokersTask().execute();
		} else {
			loadingView.setVisibility(View.GONE);
			countView.setText("0");
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// 退出动画
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brokers_close:
			finish();
			break;
		default:
			break;
		}

	}
	
	private void initViews() {
		
	    // Stretches the window to match the parent in both directions, overriding whatever size
	    // the theme would give it.
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    params.width = LayoutParams.MATCH_PARENT;  
	    params.height = LayoutParams.MATCH_PARENT;  
	    getWindow().setAttributes(params);  

	    loadingView = this.findViewById(R.id.loading);
	    loadingView.setVisibility(View.VISIBLE);
	    
		listView = (ListView)findViewById(R.id.broker_list);
		adapter = new BrokerListAdapter(BrokersListActivity.this, agents);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnBrokerItemClickListener(BrokersListActivity.this));
		
		countView	= (TextView)findViewById(R.id.brokers_count);
		closeButton	= (ImageView)findViewById(R.id.brokers_close);
		
		closeButton.setOnClickListener(BrokersListActivity.this);
	}
	
	private class LoadBrokersTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			return requestBrokers(arg0);
		}
		
		@Override
		protected void onPostExecute(String result) {
			handleBrokersResult(result);
		}
		
		protected String requestBrokers(Void... arg0) {
			StringBuilder urlBuilder = new StringBuilder(ApiUrls.BROKER_LIST);
			urlBuilder.append("?").append("workerNos=");
			// Joins the numbers with ';' and the next step drops the trailing one; for {"A1","B2"}
			// the query becomes ?workerNos=A1;B2.
			for(String wn : workerNos) {
				urlBuilder.append(wn).append(";");
			}
			// 去掉末尾多余的分隔符
			urlBuilder.deleteCharAt(urlBuilder.length()-1);
			return HttpUtils.doGet(urlBuilder.toString());
		}
		
		protected void handleBrokersResult(String result) {
			
            // The spinner is hidden before parsing, so it goes away on success and on every
            // failure path.
            loadingView.setVisibility(View.GONE);
            
            JSONObject responseJO = null;
            
			// A null or malformed body, or a missing "success" or "datas" key, throws here and
			// lands in the catch. The catch shows the error toast and returns before the adapter
			// refresh.
			try {
				responseJO = JSON.parseObject(result);
            
	            if (responseJO.getBoolean("success")) {
	                
	            	String datasJsonStr = responseJO.getJSONArray("datas").toString();
	            	List<AgentInfo> jsonAgents = JSON.parseArray(datasJsonStr, AgentInfo.class);
	            	
	            	agents.addAll(jsonAgents);
	                // The count is the size of this response only, not of the accumulated list.
	                countView.setText(String.valueOf(jsonAgents.size()));
	            } else {
	                Toast.makeText(BrokersListActivity.this, "请求经纪人数据出错", Toast.LENGTH_SHORT).show();
	            }
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(BrokersListActivity.this, "请求经纪人数据出错", Toast.LENGTH_SHORT).show();
				return;
			}
            adapter.notifyDataSetChanged();
            
			super.onPostExecute(result);
		}
	}

}
