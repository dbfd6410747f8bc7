/*
 * 经纪人详情页. The AgentInfo in the "brokerInfo" extra supplies the workerId for a Volley GET. The
 * response's data becomes AgentDetailInfo, which fills the district and branch text and the house
 * counts, and makes the phone button and non-empty house rows clickable. A row tap opens
 * BrokerHouseListActivity with es, ys or zf and the worker id. The chat button opens ChatActivity
 * using only agentInfo, so it works before the detail arrives.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.BabushkaText;
import com.garraro.android.butler.storesearch.entity.AgentDetailInfo;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.usercenter.activity.ChatActivity;
import com.garraro.android.butler.utils.ToastUtils;

import java.text.SimpleDateFormat;

/**
 * 经纪人详情页
 * 
 */
public class BrokerInfoActivity extends BaseActivity implements OnClickListener {
	private static final String LOG_TAG = BrokerInfoActivity.class
			.getSimpleName();
	private RelativeLayout resoldHouseLayout;
	private RelativeLayout newHouseLayout;
	private RelativeLayout rentHouseLayout;
	/**
	 * 展示的控件
	 */
	private LinearLayout contentLayout;
	private LinearLayout bottomLayout;

	private TextView infoLabel;
	private TextView valueLabel;
	private TextView scoreLabel;
	private TextView extraLabel;

	View loadingView;

	private TextView resoldHouseCountView;
	private TextView newHouseCountView;
	private TextView rentHouseCountView;
	BabushkaText districtText;
	BabushkaText deptText;

	TextView nameView;
	TextView bigGoodRateView;
	BabushkaText goodRateText;
	ProgressBar goodRateBar;
	TextView goodCountView;
	BabushkaText normalRateText;
	ProgressBar normalRateBar;
	TextView normalCountView;
	BabushkaText badRateText;
	ProgressBar badRateBar;

	TextView badCountView;

	ImageView brokerImageView;
	ImageView phoneButton;
	/**
	 * Comes from the intent and must be present. It supplies the workerId for the request and the
	 * worker number for chat.
	 */
	AgentInfo agentInfo;
	/**
	 * Null until a successful response. Row clicks read it, which is why the rows start
	 * unclickable.
	 */
	AgentDetailInfo detailInfo;

	Context context;

	DisplayImageOptions displayOptions;

	private ImageView chatButton;

	// date
	private SimpleDateFormat dateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the broker placeholder while loading, for an empty URL and on failure, with corners
		// rounded to a radius of 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.broker).showImageForEmptyUri(R.drawable.broker)
				.showImageOnFail(R.drawable.broker).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(4)).build();
		// Kept for openChat, which starts ChatActivity through it.
		context = this;
		setContentView(R.layout.activity_brokerinfo);
		// 获取经纪人详情
		agentInfo = (AgentInfo) getIntent().getSerializableExtra(
				"brokerInfo");
		// initViews finds loadingView, so it must run before the next line uses it.
		initViews();
		// 加载经纪人信息
		loadingView.setVisibility(View.VISIBLE);
		// For example, workerId 123 yields .../queryWorkerShop?workerId=123.
		loadDetail(String.format("%s?workerId=%s",
				"http://api.estate.example/agent/v2/queryWorkerShop", agentInfo.getWorkerId()));
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		loadingView=findViewById(R.id.loading);
		((TextView) findViewById(R.id.tv_common_title)).setText("经纪人详情");
		brokerImageView = (ImageView) findViewById(R.id.broker_img);
		nameView = (TextView) findViewById(R.id.broker_name);
		districtText = (BabushkaText) findViewById(R.id.broker_district);
		deptText = (BabushkaText) findViewById(R.id.broker_dept_name);
		chatButton = (ImageView) findViewById(R.id.broker_chat);
		phoneButton = (ImageView) findViewById(R.id.broker_phone);

		bigGoodRateView = (TextView) findViewById(R.id.broker_big_good_rate);
		goodRateText = (BabushkaText) findViewById(R.id.broker_good_rate);

		goodRateBar = (ProgressBar) findViewById(R.id.pb_broker_good_rate);
		normalRateText = (BabushkaText) findViewById(R.id.broker_normal_rate);
		normalRateBar = (ProgressBar) findViewById(R.id.pb_broker_norma_rate);
		badRateText = (BabushkaText) findViewById(R.id.broker_bad_rate);
		badRateBar = (ProgressBar) findViewById(R.id.pb_broker_bad_rate);

		goodCountView = (TextView) findViewById(R.id.broker_good_count);
		normalCountView = (TextView) findViewById(R.id.broker_normal_count);
		badCountView = (TextView) findViewById(R.id.broker_bad_count);

		resoldHouseCountView = (TextView) findViewById(R.id.broker_resoldhosue_count);
		newHouseCountView = (TextView) findViewById(R.id.broker_newhosue_count);
		rentHouseCountView = (TextView) findViewById(R.id.broker_renthosue_count);

		resoldHouseLayout = (RelativeLayout) findViewById(R.id.rl_resoldhosue);
		newHouseLayout = (RelativeLayout) findViewById(R.id.rl_newhosue);
		rentHouseLayout = (RelativeLayout) findViewById(R.id.rl_renthosue);

		resoldHouseLayout.setOnClickListener(this);
		newHouseLayout.setOnClickListener(this);
		rentHouseLayout.setOnClickListener(this);

		// Android's setOnClickListener makes a view clickable, so these calls must come after the
		// listeners are set. Otherwise the rows would accept taps before detailInfo exists.
		resoldHouseLayout.setClickable(false);
		newHouseLayout.setClickable(false);
		rentHouseLayout.setClickable(false);

		// 聊天
        chatButton.setOnClickListener(new BrokerChatClickListener(this));
        phoneButton.setOnClickListener(new BrokerPhoneClickListener(this));

		// Becomes clickable only after a successful load. The chat button is never disabled.
		phoneButton.setClickable(false);

	}

	@Override
	public void goBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each row passes its type code and the worker id from detailInfo, not from agentInfo.
		Intent i = null;
		switch (v.getId()) {
		case R.id.rl_resoldhosue://二手房
			i = new Intent(this, BrokerHouseListActivity.class);
			i.putExtra("type", "es");
			i.putExtra("workerId", detailInfo.getWorkerId());
			startActivity(i);
			break;
		case R.id.rl_newhosue://新房
			i = new Intent(this, BrokerHouseListActivity.class);
			i.putExtra("type", "ys");
			i.putExtra("workerId", detailInfo.getWorkerId());
			startActivity(i);
			break;
		case R.id.rl_renthosue://租房
			i = new Intent(this, BrokerHouseListActivity.class);
			i.putExtra("type", "zf");
			i.putExtra("workerId", detailInfo.getWorkerId());
			startActivity(i);
			break;
		}
	}

   /**
     * 打开聊天页面
     */
	final void openChat(){
		// The chat partner is identified by the worker number, and the full AgentInfo goes along
		// as "brokerInfo". ChatOpenedRunnable then runs on a new thread after the chat screen is
		// started.
		Intent intent=new Intent(context, ChatActivity.class);
		intent.putExtra("userId",agentInfo.getWorkerNo());
		intent.putExtra("brokerInfo",agentInfo);
		context.startActivity(intent);
		new Thread(new ChatOpenedRunnable(BrokerInfoActivity.this)).start();
	}
	
	private void loadDetail(String url) {
		StringRequest jsObjRequest = new StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = JSON
									.parseObject(response);
							if (jsonObject.getBoolean("success")) {
								JSONObject data = jsonObject
										.getJSONObject("data");

								 // The data object is serialized again and parsed into the typed
								 // bean, then used by the next three steps in this order.
								 detailInfo = JSON.parseObject(data.toJSONString(), AgentDetailInfo.class);
								//展示数据
								showServiceInfo(detailInfo);
								updateHouseCounts();
								// Enabled only here, so a failed or unsuccessful load leaves the
								// phone button inert.
								phoneButton.setClickable(true);
							} else {
								// success false shows the server's errorMsg; the rows and phone
								// stay disabled.
								ToastUtils.show(BrokerInfoActivity.this, jsonObject.getString("errorMsg"));
							}
						} catch (Exception ee) {
							ee.printStackTrace();
							// Parse failures or a missing success flag show the generic server
							// error. The loading view is hidden below in every case.
							ToastUtils.show(BrokerInfoActivity.this, getResources().getString(R.string.server_error));
						}
						loadingView.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(LOG_TAG, error.getMessage(), error);
						loadingView.setVisibility(View.GONE);
						// A network or HTTP failure hides the loading view and shows the same
						// generic server-error message.
						ToastUtils.show(BrokerInfoActivity.this, getResources().getString(R.string.server_error));
					}
				});
		JJSAplication.getInstance().addToRequestQueue(jsObjRequest,
				LOG_TAG);
	}
	
	/**
	 * 展示经纪人详情
	 * @param info
	 */
	private void showServiceInfo(AgentDetailInfo info) {
		// 作业区域
		districtText.addPiece(new BabushkaText.Piece.Builder(
				"商圈：").textColor(Color.parseColor("#999999")).build());
		// Each line is a grey "#999999" label piece followed by a darker "#333333" value piece,
		// rendered by display().
		districtText.addPiece(new BabushkaText.Piece.Builder(
				info.getServiceArea()).textColor(Color.parseColor("#333333")).build());
		districtText.display();

		// 部门
		deptText.addPiece(new BabushkaText.Piece.Builder(
				"分行：").textColor(Color.parseColor("#999999")).build());
		deptText.addPiece(new BabushkaText.Piece.Builder(
				info.getDeptName()).textColor(Color.parseColor("#333333")).build());
		deptText.display();

	}


	/**
	 * 更新经纪人房源数量
	 */
	final void updateHouseCounts() {
		// Each count above zero enables its row and shows the number with 套; for example esfCount
		// 5 shows "5套". A zero count keeps the row unclickable, clears the text view's compound
		// drawables, and leaves its text as laid out.
		if (detailInfo.getEsfCount() > 0) { // 二手
			resoldHouseLayout.setClickable(true);
			resoldHouseCountView.setText(detailInfo.getEsfCount() + "套");
		} else {
			resoldHouseCountView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		}
		if (detailInfo.getYslCount() > 0) { // 新房
			newHouseLayout.setClickable(true);
			newHouseCountView.setText(detailInfo.getYslCount() + "套");
		} else {
			newHouseCountView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
		if (detailInfo.getZfCount() > 0) { // 租房
			rentHouseLayout.setClickable(true);
			rentHouseCountView.setText(detailInfo.getZfCount() + "套");
		} else {
			rentHouseCountView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		}
	}

}
