/*
 * 经纪人评价页. Intent extras fill the header with the broker's picture, name, good rate, viewing time
 * and house title, plus the record id and type. The RatingBar listener writes score and shows the
 * tag group only for 1 or 2 stars, and the radio group writes evaluationTag. A commit tap checks
 * stars, then the tag, then the text before SubmitEvaluationTask posts everything. On server
 * success the screen finishes with RESULT_OK.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.StringUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BrokerEvaluationActivity extends BaseActivity2 implements
		OnClickListener, OnCheckedChangeListener {
	private TextView titleView;

	private RadioButton serviceAttitudeRadio;
	private RadioButton professionalAbilityRadio;
	private RadioButton responseTimeRadio;
	private RadioButton otherRadio;

	private Button commitButton;
	private EditText contentInput;

	private TextView backButton;

	// 经纪人数据
	private TextView brokerNameView;
	private TextView haoRateView;
	private TextView lookTimeView;
	private TextView lookNameView;
	private ImageView brokerImageView;

	private DisplayImageOptions displayOptions;
	private RatingBar ratingBar;

	//经纪人信息
	private String headPicUrl;
	private String workerName;
	private String haoRate;
	private String houseTitle;
	/**
	 * Epoch milliseconds from the "operSdkfTime" extra. 0 means absent and leaves the time label
	 * as laid out.
	 */
	private long operTime;



	private RadioGroup evaluationType;

	/**
	 * Read from preferences under "phone" and sent as the phoneTel parameter.
	 */
	private String phoneNumber;

	// 带看信息
	private String extraText;
	/**
	 * Captured from the input when commit is tapped, then read by SubmitEvaluationTask on its
	 * background thread.
	 */
	private String contentText;
	private int recordId;
	private int recordType;

	/**
	 * 0 means no tag chosen; 1 to 4 come from onCheckedChanged. Nothing resets it, so a tag picked
	 * at 2 stars is still sent if the rating later rises to 3 or more.
	 */
	private int evaluationTag = 0;
	/**
	 * Whole stars from the RatingBar. It stays 0 until the user rates, and 0 blocks submission.
	 */
	private int score = 0;
	private com.garraro.android.butler.usercenter.bean.AppointmentInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_brokerevaluation);

		// initViews must run before initData, because initData writes into the views it finds.
		initViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.tv_common_title);

		brokerNameView = (TextView) this.findViewById(R.id.broker_name);
		haoRateView = (TextView) this.findViewById(R.id.tv_broker_haoRate);
		lookTimeView = (TextView) this.findViewById(R.id.tv_contact_look_time);
		lookNameView = (TextView) this.findViewById(R.id.tv_contact_look_name);
		brokerImageView = (ImageView) this.findViewById(R.id.broker_img);

		evaluationType = (RadioGroup) this.findViewById(R.id.evaluation_type);
		serviceAttitudeRadio = (RadioButton) this
				.findViewById(R.id.service_attitude);
		professionalAbilityRadio = (RadioButton) this
				.findViewById(R.id.professional_ability);
		responseTimeRadio = (RadioButton) this
				.findViewById(R.id.response_time);
		otherRadio = (RadioButton) this
				.findViewById(R.id.other);
		contentInput = (EditText) this.findViewById(R.id.evaluation_content);

		commitButton = (Button) this.findViewById(R.id.commit_evaluation);
		ratingBar = (RatingBar) this.findViewById(R.id.ratingbar);

		backButton = (TextView) this.findViewById(R.id.btn_common_back);

		evaluationType.setOnCheckedChangeListener(this);
		commitButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener());
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		titleView.setText("评价");

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		// 获取经纪人信息
		phoneNumber = PreferenceUtils.getSettingString(this, "phone");
		headPicUrl = getIntent().getStringExtra("headPic");
		workerName = getIntent().getStringExtra("workerName");
		haoRate = getIntent().getStringExtra("haoRate");

		operTime=getIntent().getLongExtra("operSdkfTime",0);
		houseTitle = getIntent().getStringExtra("title");
		// Missing id or type extras fall back to 0 and are posted as "0".
		recordId = getIntent().getIntExtra("id",0);
		recordType = getIntent().getIntExtra("type",0);

		ImageLoader.getInstance().displayImage(headPicUrl, brokerImageView);
		brokerNameView.setText(workerName);
		// haoRate is shown as given, with a percent sign; for example "98" becomes 好评率 98%.
		haoRateView.setText("好评率 " + haoRate + "%");
		//设置带看时间
		if(operTime!=0){
			// Formats the viewing time as zero-padded month-day in the device's default time zone,
			// followed by 带看.
			SimpleDateFormat fortmat=new SimpleDateFormat("MM-dd");
			Date date=new Date(operTime);
			lookTimeView.setText(fortmat.format(date)+"带看");
		}
		lookNameView.setText(houseTitle);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the four radio buttons to tags 1 to 4; these numbers go to the server as the tag
		// parameter.
		if (checkedId == R.id.service_attitude) {//服务态度
			evaluationTag = 1;
		} else if (checkedId == R.id.professional_ability) {//专业度
			evaluationTag = 2;
		} else if (checkedId == R.id.response_time) {//服务速度
			evaluationTag = 3;
		} else if (checkedId == R.id.other) {//其他
			evaluationTag = 4;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_evaluation:// 提交评价
			contentText = contentInput.getText().toString();
			// Checks run in a fixed order: stars, then tag, then content. Each failure shows a
			// toast and breaks out of the switch without submitting.
			if (score == 0) {
				ToastHelper.show(this, "请给个星级评价吧！",
						Toast.LENGTH_SHORT);
				break;
			}
			// A tag is required only for low ratings. For example, score 2 with tag 0 is rejected,
			// while score 3 with tag 0 passes this check.
			if (score <= 2) {//2星及以下不选标签不能提交
				if (evaluationTag == 0) {
					ToastHelper.show(this, "请选一个评价标签吧！",
							Toast.LENGTH_SHORT);
					break;
				}
			}
			if (StringUtils.isEmpty(contentText)) {
				ToastHelper.show(this, "请输入评价内容！",
						Toast.LENGTH_SHORT);
				break;
			}
			// Each tap that passes validation starts a new task. The task reads the fields when it
			// runs in the background.
			new SubmitEvaluationTask().execute();
			break;
		case R.id.btn_common_back:// 返回btn
			// Hides the soft keyboard if it is showing before closing, as the back-key path does.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评价异步任务
	 */
	private class SubmitEvaluationTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... voids) {

			StringBuffer urlBuffer = new StringBuffer().append(ApiUrls.EVALUATE_BROKER);
			Map<String, String> strParams = new HashMap<String, String>();
			// Every parameter is sent as a string; for example score 2 and tag 3 post "2" and "3".
			strParams.put("id", recordId+"");
			strParams.put("type", recordType+"");
			strParams.put("content", contentText);
			strParams.put("score", score+"");
			strParams.put("tag", evaluationTag+"");
			strParams.put("phoneTel", phoneNumber);

			// onPostExecute treats a null result as a network problem.
			String result = HttpUtils.post(urlBuffer.toString(),
					strParams);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject jsonObj = JSON
							.parseObject(result);
					// fastjson's getBoolean returns null when "success" is missing. Unboxing that
					// null throws, and the catch below handles it.
					if (jsonObj.getBoolean("success")) {
						ToastHelper.show(BrokerEvaluationActivity.this,
								"评价成功", Toast.LENGTH_SHORT);
						// A caller that started this screen for a result sees RESULT_OK only on
						// this path.
						setResult(RESULT_OK);
						finish();
					} else {
						// Failure text comes from the server's errorMsg field.
						String errorMsg = jsonObj.getString("errorMsg");
						ToastHelper.show(BrokerEvaluationActivity.this,
								errorMsg, Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					// Unparseable JSON or a missing success flag ends here with the generic
					// server-error message.
					e.printStackTrace();
					ToastUtils.show(
							BrokerEvaluationActivity.this,
							getResources().getString(R.string.server_error));
				}

			} else {
				ToastHelper.show(BrokerEvaluationActivity.this,
						"请检查网络设置", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on the back key's ACTION_DOWN: hides the keyboard, finishes, and consumes the
		// event. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	// 设置星标
	class RatingChangeListener implements OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("rating ---->" + rating);
			// The cast truncates, so a half-star value such as 2.5 becomes 2 and shows the tag
			// group.
			score = (int) rating;
			// 0 stars or more than 2 hide the tag group; 1 or 2 stars show it.
			if (score == 0) {
				evaluationType.setVisibility(View.GONE);
			} else if (score > 2) {
				evaluationType.setVisibility(View.GONE);
			} else {
				evaluationType.setVisibility(View.VISIBLE);
			}
		}
	}

}
