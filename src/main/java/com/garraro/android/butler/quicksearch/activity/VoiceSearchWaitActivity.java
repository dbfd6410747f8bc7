/*
 * Waiting screen after a voice house search: it summarises the request, loads matching recommended
 * houses and leads to the broker list. onCreate reads a VoiceSearchBean from the "selectInfo"
 * extra. Its house type (1 new, 2 resold, 3 rent) picks the summary wording, the recommendation
 * URL and the fallback search screen. A receiver for the chat library's command-message broadcast
 * is registered in onCreate and unregistered in onDestroy. Pending Volley requests are cancelled
 * in onStop, and the wave animation is cleared in onPause.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.activity.NewHouseSearchIndexActivity;
import com.garraro.android.butler.housesearch.activity.RentHouseSearchIndexActivity;
import com.garraro.android.butler.housesearch.activity.ResoldHouseSearchIndexActivity;
import com.garraro.android.butler.quicksearch.adapter.RecommendHouseAdapter;
import com.garraro.android.butler.quicksearch.entity.RecommendHouseListBean;
import com.garraro.android.butler.quicksearch.entity.VoiceSearchBean;
import com.garraro.android.butler.storesearch.activity.BrokersListActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音搜索等待界面
 */
public class VoiceSearchWaitActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 新房类型
	 */
	public static final int NEW_HOUSE_TYPE = 1;
	/**
	 * 二手房类型
	 */
	public static final int RESOLD_HOUSE_TYPE = 2;
	/**
	 * 租房类型
	 */
	public static final int RENT_HOUSE_TYPE = 3;
	
	
	/**
	 * Used as the request tag when the recommendation request is queued.
	 */
	private static final String TAG = ResoldHouseSearchIndexActivity.class
			.getSimpleName();
	/**
	 * Number of brokers shown on the wait button; it is only set when the screen was opened from
	 * the find-house history.
	 */
	private int brokerCount = 0;
	/**
	 * Broker numbers from the "brokers" extra, split on semicolons; they stay null unless that
	 * extra is present.
	 */
	String [] brokerNos;
	
	DisplayImageOptions imageOptions;
	List<RecommendHouseListBean> recommendHouses = new ArrayList<>();
	/**
	 * Page counter for recommendations, starting at 1.
	 */
	int page = 1;
	VoiceSearchBean searchInfo;
	
	
	RelativeLayout noHouseLayout;
	LinearLayout loadingLayout;
	LinearLayout houseListLayout;
	private ListView houseListView;
	RecommendHouseAdapter houseAdapter;
	
	private Button notFindHouseButton;
	Button changeButton;
	Context context;
	ScrollView scrollView;
	FrameLayout waitButton;
	TextView brokerCountView;
	private BroadcastReceiver commandReceiver = new ResendClickListener(this);
	private ImageView waveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context is assigned before super.onCreate, so it is already set during the base class
		// setup.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voicesearch_wait);
		Intent i = getIntent();
		searchInfo = (VoiceSearchBean) getIntent().getSerializableExtra("selectInfo");
		
		// The "startActivity" extra must be present, because it is compared here without a null
		// check.
		if(i.getStringExtra("startActivity").equalsIgnoreCase("FindHouseHistoryActivity")){
			brokerCount = i.getIntExtra("count", 0);
			// A value of "a;b;c" gives the broker numbers ["a", "b", "c"].
			if(!TextUtils.isEmpty(i.getStringExtra("brokers")) )
				brokerNos =i.getStringExtra("brokers").split(";");
		}
		
		
		// Every image state falls back to the default house picture. RGB_565 stores 2 bytes per
		// pixel instead of 4, with no alpha.
		imageOptions =new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_house_img)
		.showImageForEmptyUri(R.drawable.default_house_img)
		.showImageOnFail(R.drawable.default_house_img)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		
		
		// initViews reads searchInfo and brokerCount, so both must be set first;
		// loadRecommendHouses then needs the views for its results.
		initViews();
		loadRecommendHouses();
		// 注册接收透传消息
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getCmdMessageBroadcastAction());
		// Priority 5 sets this receiver's place among the receivers of the same ordered broadcast.
		intentFilter.setPriority(5);
		registerReceiver(commandReceiver, intentFilter);
	}

	@Override
	public void goBack(View v) {
		VoiceSearchWaitActivity.this.finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		waveView.clearAnimation();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering fails if the receiver was never registered; that exception is ignored.
		try {
			unregisterReceiver(commandReceiver);
			commandReceiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wait_btn:
			Intent brokerListIntent = new Intent(this,BrokersListActivity.class);
			// The broker list gets the broker numbers as "workerNos" only when they were passed
			// in.
			if(brokerNos != null){
				brokerListIntent.putExtra("workerNos", brokerNos);
			}
			startActivity(brokerListIntent);
			overridePendingTransition(R.anim.dialog_enter, 0);
			break;
		// Shows the loading view and hides the list and the fallback button, then requests a new
		// set of recommendations.
		case R.id.change_recommendhosue:
			loadingLayout.setVisibility(View.VISIBLE);
			notFindHouseButton.setVisibility(View.INVISIBLE);
			houseListLayout.setVisibility(View.INVISIBLE);
			loadRecommendHouses();
			break;
		case R.id.not_find_house:
			// Opens the regular search screen for the same house type; any other type value does
			// nothing.
			switch(searchInfo.getHouseType()){
			case NEW_HOUSE_TYPE:
				//新房
				context.startActivity(new Intent(this,NewHouseSearchIndexActivity.class));
				break;
			case RESOLD_HOUSE_TYPE:
				//二手房
				context.startActivity(new Intent(this,ResoldHouseSearchIndexActivity.class));
				break;
			case RENT_HOUSE_TYPE:
				//租房
				context.startActivity(new Intent(this,RentHouseSearchIndexActivity.class));
				break;
			}
		}
	}
	
	
	private void initViews(){
		((TextView)findViewById(R.id.tv_common_title)).setText("找房意向");
		
		loadingLayout = (LinearLayout) findViewById(R.id.wait_loading);
		houseListLayout = (LinearLayout) findViewById(R.id.ll_house_list);
		noHouseLayout = (RelativeLayout) findViewById(R.id.no_house);
		notFindHouseButton = (Button) findViewById(R.id.not_find_house);
		notFindHouseButton.setOnClickListener(this);
		
		scrollView = (ScrollView) findViewById(R.id.sv_list);

		changeButton = (Button) findViewById(R.id.change_recommendhosue);
		changeButton.setOnClickListener(this);
		
		waveView = (ImageView) findViewById(R.id.wave_bg);
		
		waitButton = (FrameLayout) findViewById(R.id.wait_btn);
		waitButton.setOnClickListener(this);
		
		brokerCountView = (TextView) findViewById(R.id.wait_broker_counts);
		// With a count of zero the label keeps its layout text.
		if(brokerCount >0){
			brokerCountView.setText(String.valueOf(brokerCount));
		}
		
		((TextView)findViewById(R.id.buy_area)).setText(searchInfo.getDistrictDesc());
		StringBuffer sb = new StringBuffer();
		// Example: type 2 with price "不限" gives "二手房，价格不限 的" followed by formatRoom's room text.
		// Rent prices also get "/月" before " 的". Any other type leaves the text empty.
		switch(searchInfo.getHouseType()){
		case NEW_HOUSE_TYPE:
			String priceDesc = searchInfo.getPriceDesc();
			if(priceDesc.equalsIgnoreCase("不限")) priceDesc = "价格不限";
			sb.append("新房，").append(priceDesc).append(" 的").append(ToastUtils.formatRoom(searchInfo.getRoom()));
			break;
		case RESOLD_HOUSE_TYPE:
			String priceDesc2 = searchInfo.getPriceDesc();
			if(priceDesc2.equalsIgnoreCase("不限")) priceDesc2 = "价格不限";
			sb.append("二手房，").append(priceDesc2).append(" 的").append(ToastUtils.formatRoom(searchInfo.getRoom()));
			break;
		case RENT_HOUSE_TYPE:
			String priceDesc3 = searchInfo.getPriceDesc();
			if(priceDesc3.equalsIgnoreCase("不限")) priceDesc3 = "价格不限";
			sb.append("租房，").append(priceDesc3).append("/月 的").append(ToastUtils.formatRoom(searchInfo.getRoom()));
			break;
		}
		((TextView)findViewById(R.id.buy_detail)).setText(sb.toString());
		
		houseListView = (ListView) findViewById(R.id.house_list);
		houseAdapter = new RecommendHouseAdapter(context,
				recommendHouses, imageOptions,searchInfo.getHouseType());
		// The header is added before setAdapter, which older ListView versions require; it then
		// takes row 0 of the list.
		houseListView.addHeaderView(createHeaderView());
		houseListView.setAdapter(houseAdapter);
	}
	
	 final void startPulseAnimation(){
	    	
		    // The set scales the wave from 1.0x to 1.3x around its centre while fading it from
		    // opaque to clear over 1000 ms. A repeat count of -1 (Animation.INFINITE) is set on
		    // the set and on each child so that the pulse loops.
		    AnimationSet set = new AnimationSet(true);

		    Animation scale = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
		        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		    Animation alpha = new AlphaAnimation(1, 0);
		    
		    set.addAnimation(scale);
		    set.addAnimation(alpha);
		    
		    set.setRepeatCount(-1);
		    
		    scale.setRepeatCount(-1);
		    alpha.setRepeatCount(-1);
		    set.setDuration(1000);
		    scale.setDuration(1000);
		    alpha.setDuration(1000);

		    
		    
		    waveView.startAnimation(set);
		    
		  }
	 
	 private View createHeaderView(){
		TextView title = new TextView(context);
		title.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		// Padding is 10 dp left and right and 13 dp top and bottom, converted to pixels for this
		// screen's density.
		title.setPadding(ToastUtils.dip2px(context, 10), ToastUtils.dip2px(context, 13), ToastUtils.dip2px(context, 10), ToastUtils.dip2px(context, 13));
		title.setTextSize(14);
		title.setTextColor(Color.parseColor("#333333"));
		title.setBackgroundColor(Color.parseColor("#f5f5f5"));
		title.setText("推荐匹配的房源");
		title.setTypeface(JJSAplication.getInstance().typeFace,Typeface.BOLD);
		return title;
	 }
	 
	 private void loadRecommendHouses() {
			StringBuilder url = new StringBuilder();
			// The endpoint depends on the house type; any other type leaves the URL empty.
			switch(searchInfo.getHouseType()){
				case NEW_HOUSE_TYPE:
					url.append(ApiUrls.RECOMMEND_NEW_HOUSE);
					break;
				case RESOLD_HOUSE_TYPE:
					url.append(ApiUrls.RECOMMEND_RESOLD_HOUSE);
					break;
				case RENT_HOUSE_TYPE:
					url.append(ApiUrls.RECOMMEND_RENT_HOUSE);
					break;
			}
			
			// POST request whose success listener is a CodeTextWatcher and whose error listener is
			// a RecommendErrorListener, both given this activity.
			RecommendHouseRequest req = new RecommendHouseRequest(this, com.android.volley.Request.Method.POST,
					url.toString(), new CodeTextWatcher(this), new RecommendErrorListener(this));
			JJSAplication.getInstance().addToRequestQueue(req, TAG);
		}
	 
	 @Override
	protected void onStop() {
		super.onStop();
		// Cancels queued requests whose tag is this activity object, so that no responses arrive
		// after the screen stops.
		JJSAplication.getInstance().getRequestQueue().cancelAll(this);
	}
	
	
}
