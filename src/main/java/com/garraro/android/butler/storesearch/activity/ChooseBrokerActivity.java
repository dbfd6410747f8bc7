/*
 * Lets the user pick a broker from a cover-flow carousel, then entrust or recommend the listing to
 * that broker, chat with them, or call them. onCreate binds views; initData then reads the listing
 * and entrust extras, wires click listeners and starts LoadBrokerListTask. That task posts either
 * area codes (entrustType 2) or the house id, and fills brokers and the carousel adapter from the
 * reply. Chat and phone act on brokers.get(selectedIndex). The entrust buttons start EntrustTask
 * when entrustType is 1 and RecommendTask otherwise; both show loadingDialog while posting and, on
 * success, open EntrustDetailsActivity and finish this screen.
 */
package com.garraro.android.butler.storesearch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.base.widget.coverflow.FancyCoverFlow;
import com.garraro.android.butler.storesearch.adapter.CoverFlowAdapter;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.usercenter.activity.ChatActivity;
import com.garraro.android.butler.usercenter.activity.EntrustDetailsActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.CallDialogUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择经纪人页面
 */
public class ChooseBrokerActivity extends BaseActivity2 implements OnClickListener {
	
	/** 标题 */
	private TextView titleView;
	/**返回按钮*/
	private TextView backButton; 
	/**总记录 id 为broker_totalrecord*/
	private TextView totalRecordView;  
	/**经纪人的名字*/
	TextView brokerNameView;
	/** 服务区域 */
	TextView serviceAreaView; 
	/** 好评率 */
	TextView haoRateView; 
	TextView shopViewCountView; 
	TextView fwRecordsCountView; 
	/** 委托按钮 */
	private Button entrustButton; 
	/** 电话 */
	private LinearLayout phoneLayout; 
	/** 信息 */
	private LinearLayout messageLayout; 
	/** 推荐按钮 */
	private Button recommendButton; 
	/** 加载进度 */
	private View loadingView; 
	/** 加载对话框 */
	private Dialog loadingDialog; 
	/**数据集合*/
	List<AgentInfo> brokers = new ArrayList<AgentInfo>(); 
	/**
	 * Position in brokers used by the chat and phone actions; it starts at 0, so until changed
	 * they act on the first broker.
	 */
	int selectedIndex;
	/**请求跳转到选择经纪人页面的需要的房源参数id*/
	private long houseId;
	/**委托类型*/
	int entrustType;
	/** 房源类型 */
	private int houseType; 
	/**
	 * Sent as the list request's "type" only when entrustType is 2; otherwise houseType is sent.
	 */
	private int entrustFlag;
	/**委托编号*/
	int entrustId;
	private int totalRecord;
	/**
	 * This and the next two codes are read from the intent only when entrustType is 2, matching
	 * the only branch of requestBrokerList that sends them.
	 */
	private String cityCode;
	private String areaCode;
	private String placeCode;
	String userPhone;
	/** 经纪人编号 */
	String brokerWorkerId; 
	private FancyCoverFlow coverFlow;
	private CoverFlowAdapter coverFlowAdapter;
	
	/**
	 * Request code matched in onActivityResult; a child activity returning RESULT_OK under it
	 * closes this screen too.
	 */
	static final int CHOOSE_BROKER_REQUEST = 0x0a;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosebroker_list);
		initViews();
		initData();
	}
	
	private void initViews() {
		coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		titleView		=	(TextView)	findViewById(R.id.tv_common_title); 
		backButton		=	(TextView)	findViewById(R.id.btn_common_back);
		totalRecordView	=	(TextView)findViewById(R.id.broker_totalrecord);
		serviceAreaView =	(TextView)findViewById(R.id.broker_servicearea);
		haoRateView 	=	(TextView)findViewById(R.id.broker_haoRate);
		shopViewCountView=	(TextView)findViewById(R.id.broker_shopviewcount);
		fwRecordsCountView =(TextView)findViewById(R.id.broker_fwrecordscount);
		entrustButton 	=	(Button) findViewById(R.id.btn_entrust);
		phoneLayout 	= 	(LinearLayout)findViewById(R.id.ll_chat_phone);
		messageLayout 	= 	(LinearLayout)findViewById(R.id.ll_chat_message);
		recommendButton =	(Button) findViewById(R.id.recommend_broker);
		brokerNameView	=	(TextView)findViewById(R.id.broker_name);
		loadingView		= 	findViewById(R.id.loading);
		// Stays visible until the list request returns; handleBrokerListResult hides it whether
		// the reply succeeds or fails.
		loadingView.setVisibility(View.VISIBLE); 

		// 创建加载对话框
		loadingDialog = LoadingDialog.create(this,
				getResources().getString(R.string.loading));
	}
	
	private void initData() {
		titleView.setText("选择经纪人"); 
		try {
			// Missing extras fall back to 0, so an absent entrustType takes the non-1, non-2
			// paths: the list is requested by houseId and both buttons start RecommendTask.
			houseId = getIntent().getLongExtra("houseId", 0);
			entrustType = getIntent().getIntExtra("entrustType", 0);
			houseType =	getIntent().getIntExtra("houseType", 0);
			entrustFlag = getIntent().getIntExtra("entrustFlag", 0);
			entrustId = getIntent().getIntExtra("entrustId", 0);
			// Stored phone number, later sent as "userTel" with entrust and recommend requests.
			userPhone = PreferenceUtils.getString(this, "phone"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		entrustButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		if(entrustType == 2){
			cityCode = getIntent().getStringExtra("cityCode");
			areaCode = getIntent().getStringExtra("areaCode");
			placeCode = getIntent().getStringExtra("placeCode");
		}
		
		// The task's result is delivered on the UI thread only after onCreate returns, so the
		// carousel listeners set just below are in place before the adapter arrives.
		new LoadBrokerListTask().execute(); // 请求经纪人列表
		coverFlow.setOnItemSelectedListener(new OnCoverFlowSelectListener(ChooseBrokerActivity.this));
		coverFlow.setOnItemClickListener(new OnCoverFlowItemClickListener(ChooseBrokerActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_common_back:
			finish();
			break;
		case R.id.ll_chat_message:
			// Guard before brokers.get(selectedIndex), which would throw IndexOutOfBoundsException
			// on an empty list; an empty list and a broker with registHx 0 get the same offline
			// toast.
			if(brokers.size() == 0){
				ToastUtils.show(ChooseBrokerActivity.this, "该用户不在线，请直接电话联系");
				return;
			}
			if(brokers.get(selectedIndex).getRegistHx() ==0 ){
				ToastUtils.show(ChooseBrokerActivity.this, "该用户不在线，请直接电话联系");
				return;
			}
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", brokers.get(selectedIndex).getWorkerNo()); // 发给经纪人的id
			// Only worker number, id and name are copied into a fresh AgentInfo, which is then put
			// in the intent as a Serializable extra.
			AgentInfo brokerInfo = new AgentInfo();
			
			brokerInfo.setWorkerNo(brokers.get(selectedIndex).getWorkerNo());
			brokerInfo.setWorkerId(brokers.get(selectedIndex).getWorkerId());
			brokerInfo.setWorkerName(brokers.get(selectedIndex).getWorkerName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("brokerInfo", brokerInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			// Runs ChatOpenedRunnable for this worker number on its own thread, so the chat screen
			// starts without waiting on it.
			new Thread(new ChatOpenedRunnable(brokers.get(selectedIndex).getWorkerNo())).start();
			
			break;
		case R.id.btn_entrust:
			 // entrustType 1 posts to the entrust endpoint and any other value to the recommend
			 // endpoint; both send brokerWorkerId as workerId.
			 if(brokers!=null && brokers.size()>0){
				 if(entrustType == 1 ){
					 new EntrustTask().execute(brokerWorkerId);
				 }else{
				 // 推荐
					 new RecommendTask().execute(brokerWorkerId);
				 }
			 }else {
					ToastUtils.show(ChooseBrokerActivity.this, "网络不给力");
			}
			break;
		
		case R.id.ll_chat_phone:
			// Catches any failure while looking up the number or showing the dialog, such as
			// selectedIndex outside the list, and reports it as a failed number lookup.
			try{
			if(brokers.size() == 0){
				// With no brokers loaded, the dialog offers a fixed service line instead.
				CallDialogUtils.showCallDialog(this, "门店暂无电话,是否转客服电话?", "4000000000");
			}else{
				CallDialogUtils.showCallDialog(this, "是否立即拨打", brokers.get(selectedIndex).getShowPhone());
			}
			}catch (Exception e) {
				ToastUtils.show(ChooseBrokerActivity.this, "电话号码获取失败");
				return;
			}
			break;
		case R.id.recommend_broker:
			if(brokers!= null && brokers.size() > 0){
				 if(entrustType == 1){
					 // Same branching as the entrust button, but with an empty workerId instead of
					 // brokerWorkerId.
					 new EntrustTask().execute("");
				 }else{
					 new RecommendTask().execute("");// 推荐
				 }
			}else{
				ToastUtils.show(ChooseBrokerActivity.this, "网络不给力");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重写监听返回键实现经纪人列表页面后退功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		// Back on key-down closes the screen and consumes the event; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_BROKER_REQUEST && resultCode == RESULT_OK ) {
			finish();
		}
	}

	/** 经纪人列表请求任务 */
	private class LoadBrokerListTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {

			return requestBrokerList(arg0);
		}

		@Override
		protected void onPostExecute(String result) {

			handleBrokerListResult(result);
		}

		protected String requestBrokerList(Void... arg0) {
			StringBuffer urlSb = new StringBuffer();
			urlSb.append(ApiUrls.CHOOSE_BROKER_LIST);
			Map<String, String> params = new HashMap<String, String>();
			// Area-based requests (entrustType 2) send city, area and place codes with entrustFlag
			// as type; all others send houseId with houseType.
			if(entrustType == 2){
				params.put("cityCode", cityCode);
				params.put("areaCode", areaCode);
				params.put("placeCode", placeCode);
				params.put("type", String.valueOf(entrustFlag));
			}else{
				params.put("houseId", String.valueOf(houseId));
				params.put("type", String.valueOf(houseType));
			}
			return HttpUtils.doPost(urlSb.toString(), params);
		}

		protected void handleBrokerListResult(String result) {

			super.onPostExecute(result);
			loadingView.setVisibility(View.GONE);
			JSONObject responseJO = null;
			try {
				responseJO = JSON.parseObject(result);
				// getBoolean returns a Boolean, so a missing "success" key, like a null or
				// malformed body, throws and is reported as a parse failure.
				if (responseJO.getBoolean("success")) {
					totalRecord = responseJO.getInteger("totalRecord");
					totalRecordView.setText(String.valueOf(totalRecord)); // 填充总记录
					String datasJsonStr = responseJO.getJSONArray("datas")
							.toString();
					// brokers is replaced by a new list rather than filled in place, so a new
					// CoverFlowAdapter is built around it each time.
					brokers = JSON.parseArray(datasJsonStr, AgentInfo.class);
					coverFlowAdapter = new CoverFlowAdapter(ChooseBrokerActivity.this, brokers);
					coverFlow.setAdapter(coverFlowAdapter);
				} else {
					ToastUtils.show(ChooseBrokerActivity.this, "请求失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(ChooseBrokerActivity.this, "解析失败");
				return;
			}
		}
	}
	
	/** 委托功能任务 */
	private class EntrustTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			return requestEntrust(arg0);
		}

		@Override
		protected void onPostExecute(String result) {

			handleEntrustResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background post. handleEntrustResult dismisses it
			// before parsing, so it closes on every outcome.
			loadingDialog.show();
		}

		protected String requestEntrust(String... arg0) {

			StringBuffer urlSb = new StringBuffer();
			urlSb.append(ApiUrls.ENTRUST_BROKER);
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", entrustId + "");
			// workerId is the first execute argument: brokerWorkerId from the entrust button, or
			// an empty string from the recommend button.
			params.put("workerId", arg0[0]);
			params.put("userTel", userPhone);
			return HttpUtils.doPost(urlSb.toString(), params);
		}

		protected void handleEntrustResult(String result) {

			super.onPostExecute(result);
			// 隐藏加载对话框
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			JSONObject responseJO = null;
			try {
				responseJO = JSON.parseObject(result);
				// On success the details screen gets the same entrustType and entrustId, and this
				// screen finishes; when "success" is false, the server's "errorMsg" is shown.
				if (responseJO.getBoolean("success")) {
					Intent intent = new Intent(ChooseBrokerActivity.this, EntrustDetailsActivity.class);
					intent.putExtra("entrustType", entrustType);
					intent.putExtra("entrustId", entrustId);
					startActivity(intent);
					finish();
				} else {
					ToastHelper.show(ChooseBrokerActivity.this, responseJO.getString("errorMsg"), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(ChooseBrokerActivity.this, "网络不给力");
				return;
			}
		}
	}
	
	/** 推荐任务 */
	private class RecommendTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			
			return requestRecommend(arg0);
		}

		@Override
		protected void onPostExecute(String result) {

			handleRecommendResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		/**
		 * Same parameters as requestEntrust, posted to the recommend endpoint instead.
		 */
		protected String requestRecommend(String... arg0) {
			StringBuffer urlSb = new StringBuffer();
			urlSb.append(ApiUrls.RECOMMEND_BROKER);
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", entrustId + "");
			params.put("workerId", arg0[0]);
			params.put("userTel", userPhone);
			return HttpUtils.doPost(urlSb.toString(), params);
		}

		/**
		 * Mirrors handleEntrustResult: dismiss the dialog, open the entrust details on success,
		 * otherwise show the server's errorMsg or a network toast.
		 */
		protected void handleRecommendResult(String result) {
			
			super.onPostExecute(result);
			// 隐藏加载对话框
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			JSONObject responseJO = null;
			try {
				responseJO = JSON.parseObject(result);
				if (responseJO.getBoolean("success")) {
					Intent intent = new Intent(ChooseBrokerActivity.this, EntrustDetailsActivity.class);
					intent.putExtra("entrustType", entrustType);
					intent.putExtra("entrustId", entrustId);
					startActivity(intent);
					finish();
				} else {
					ToastHelper.show(ChooseBrokerActivity.this, responseJO.getString("errorMsg"), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(ChooseBrokerActivity.this, "网络不给力");
				return;
			}
		}
	}
}
