/*
 * Confirmation screen after a rent or sale delegation is submitted: it reads the VoiceSearchBean
 * passed as "selectInfo", shows its district and a one-line summary built from house type, price
 * and rooms, and offers a button that opens BrokersListActivity. While it lives it listens for the
 * chat library's command-message broadcast through a CommandBroadcastReceiver, registered in
 * onCreate and unregistered in onDestroy.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.quicksearch.entity.VoiceSearchBean;
import com.garraro.android.butler.storesearch.activity.BrokersListActivity;
import com.garraro.android.butler.utils.ToastUtils;

public class DelegationWaitActivity extends BaseActivity 
implements View.OnClickListener {
	/**
	 * Codes matched against searchInfo.getHouseType() to pick the summary wording; any other value
	 * leaves the summary empty.
	 */
	private final int TYPE_NEW_HOUSE = 1;
	private final int TYPE_RESOLD_HOUSE = 2;
	private final int TYPE_RENT_HOUSE = 3;
	
	private Context activityContext;
	private VoiceSearchBean searchInfo;
	private ProgressBar loadingBar;
	/**
	 * Created with a reference to this activity when the field is initialised, before onCreate
	 * runs.
	 */
	private BroadcastReceiver commandReceiver = new CommandBroadcastReceiver(DelegationWaitActivity.this);
	TextView descView;
	TextView brokerCountView;
	TextView replyCountView;
	FrameLayout waitButton;
	String[] workerNos;
	View brokerBgView;
	String cityCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityContext = this;
		cityCode = ToastUtils.getCityCode(activityContext);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delegation_wait);
		
		// The starting Intent must carry a VoiceSearchBean under "selectInfo"; showDelegationInfo
		// reads it right away.
		searchInfo = (VoiceSearchBean)getIntent().getSerializableExtra("selectInfo"); 
		showDelegationInfo();
		
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
		// Priority 5 places this receiver among others on the same action when the broadcast is
		// delivered in order.
		filter.setPriority(5);
		registerReceiver(commandReceiver, filter);
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is ignored; the field is cleared afterwards either way
		// only if unregistering returned.
		try {
			unregisterReceiver(commandReceiver);
			commandReceiver = null;
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wait_btn:
				Intent searchIntent = new Intent(this, BrokersListActivity.class);
				// The extra is added only when workerNos is non-null, so the list screen then
				// finds it absent rather than null.
				if (workerNos != null) {
					searchIntent.putExtra("workerNos", workerNos);
				}
				startActivity(searchIntent);
				// Uses dialog_enter as the opening animation and no exit animation for this
				// screen.
				overridePendingTransition(R.anim.dialog_enter, 0);
				break;
		}
	}

	private void showDelegationInfo() {
		((TextView)findViewById(R.id.tv_common_title)).setText("委托租售");
		((TextView)findViewById(R.id.delegation_area)).setText(searchInfo.getDistrictDesc());
		brokerBgView = findViewById(R.id.wait_broker_bg);
		descView = (TextView) findViewById(R.id.delegation_desc);
		
		StringBuffer detailSb = new StringBuffer();
		// Example: houseType 3 with price text P gives "租房，P/月 的" followed by the room text; only
		// the rent case adds the per-month suffix.
		switch(searchInfo.getHouseType()) {
		case TYPE_NEW_HOUSE:
			detailSb.append("新房，").append(searchInfo.getPriceDesc()).append(" 的")
				.append(ToastUtils.getRoomDesc(searchInfo.getRoom()));
			break;
		case TYPE_RESOLD_HOUSE:
			detailSb.append("二手房，").append(searchInfo.getPriceDesc()).append(" 的")
				.append(ToastUtils.getRoomDesc(searchInfo.getRoom()));
			break;
		case TYPE_RENT_HOUSE:
			detailSb.append("租房，").append(searchInfo.getPriceDesc()).append("/月 的")
				.append(ToastUtils.getRoomDesc(searchInfo.getRoom()));
			break;
		}
		((TextView) findViewById(R.id.delegation_detail)).setText(detailSb.toString());
		// The loading bar and the two count views are only looked up here; the wait button is the
		// only view given a listener.
		loadingBar = (ProgressBar) findViewById(R.id.wait_loading_bg);
		waitButton = (FrameLayout) findViewById(R.id.wait_btn);
		waitButton.setOnClickListener(this);
		brokerCountView = (TextView) findViewById(R.id.wait_broker_counts);
		replyCountView = (TextView) findViewById(R.id.brokers_reply_count);
		
	}
}
