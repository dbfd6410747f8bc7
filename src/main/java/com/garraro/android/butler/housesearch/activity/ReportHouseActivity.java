/*
 * Collects a report about a listing and sends it. Checking a box stores its text in reasons, keyed
 * by the box's view id, and unchecking removes it. Confirm requires a network connection, at least
 * one reason and input of at least 15 characters after trimming. It then posts the stored phone as
 * userName and reportPhone, sourceNo made of houseType followed by fhId, and the joined reasons
 * plus input, from a background thread. ReportResultHandler shows the outcome, and on success
 * finishes the activity one second later through a delayed message.
 */
package com.garraro.android.butler.housesearch.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 房源举报activity
 */
public class ReportHouseActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private CheckBox cbPriceError,cbImgError,cbNoExist;
	private EditText edtInput;
	private Button btnConfirm;
	private Dialog loadingDialog;
	private Context context;
	/**
	 * Keyed by checkbox id, so checking and unchecking the same box adds and removes one entry.
	 * valueAt walks the entries in ascending id order.
	 */
	private SparseArray<String> reasons = new SparseArray<String>();
	private Long fhId;
	private String houseType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// Defaults to -1 when the extra is absent. sourceNo then ends in "-1", and a houseType of
		// "A" with fhId 42 gives "A42".
		fhId = getIntent().getLongExtra("fhId", -1L);
		houseType = getIntent().getStringExtra("houseType");
		setContentView(R.layout.activity_report_house);
		initViews();
	}

	@Override
	protected void onStop() {
		// Dismisses a showing dialog before the activity leaves the screen.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		super.onStop();
	}

	private void initViews(){
		loadingDialog=LoadingDialog.createDialog(this, "发送举报信息中，请稍等");
		cbNoExist = (CheckBox) findViewById(R.id.cb_house_no_exsit);
		cbNoExist.setOnCheckedChangeListener(this);
		cbPriceError = (CheckBox) findViewById(R.id.cb_house_price_error);
		cbPriceError.setOnCheckedChangeListener(this);
		cbImgError = (CheckBox) findViewById(R.id.cb_house_img_error);
		cbImgError.setOnCheckedChangeListener(this);
		edtInput = (EditText) findViewById(R.id.edt_report_input);
		btnConfirm = (Button) findViewById(R.id.btn_report_confirm);
		btnConfirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_report_confirm:
			// The dialog is shown before validation, so each early exit below dismisses it again.
			loadingDialog.show();
			if(!HttpUtils.isNetworkConnected(context)){
				ToastUtils.show(context, "未连接网络，请重新尝试");
				loadingDialog.dismiss();
				break;
			}
			String input = edtInput.getEditableText().toString();
			if(reasons.size()<1||TextUtils.isEmpty(input)){
				ToastUtils.show(context, "请选择举报理由并填写举报信息");
				loadingDialog.dismiss();
			}else{
				// Length is counted after trimming, so 14 characters padded with spaces are still
				// rejected.
				if(input.trim().length()<15){
					ToastUtils.show(context,"举报信息至少15个字");	
					loadingDialog.dismiss();
					break;
				}
				
				String phone = PreferenceUtils.getString(context, "phone");
				// 发送请求
				StringBuffer reason = new StringBuffer();
				// Joins the reasons with ";" and then appends the input. Reasons "A" and "B" with
				// input "T" give "A;B;T".
				for (int i = 0; i < reasons.size(); i++) {
					reason.append(reasons.valueAt(i)).append(";");
				}
				if(TextUtils.isEmpty(edtInput.getText().toString())){
				reason.delete(reason.length()-1, reason.length());
				}else{
					reason.append(edtInput.getText().toString());
				}
				final StringBuffer url = new StringBuffer(ApiUrls.REPORT_URL);

				final Map<String, String> params = new HashMap<String, String>();
				params.put("userName", phone);
				params.put("reportPhone", phone);
				params.put("sourceNo",String.format("%s%s", houseType,fhId));
				params.put("reportReason", reason.toString());
				// The HTTP post runs off the UI thread. The raw response goes back as "result" in
				// a message of type 0.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String response = HttpUtils.httpPost(url.toString(),params);
						Message msg = new Message();
						msg.what = 0;
						Bundle data = new Bundle();
						data.putString("result", response);
						msg.setData(data);
						resultHandler.sendMessage(msg);
					}

					
				}).start();
				
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A checked box turns white on the checked background and adds its text. Unchecking
		// restores the normal colour and background and removes the entry.
		if(isChecked){
			buttonView.setTextColor(Color.parseColor("#ffffff"));
			buttonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rb_report_checked_bg));
			reasons.put(buttonView.getId(), buttonView.getText().toString());
			Log.e(".toString()", buttonView.getId()+":"+buttonView.getText().toString());
		}else{
			buttonView.setTextColor(getResources().getColor(R.color.ed_text_color));
			buttonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rb_report_uncheck_bg));
			reasons.remove(buttonView.getId());
		}
	}
	
	
	public static class ReportResultHandler extends Handler {
		private final WeakReference<ReportHouseActivity> activityRef;

		public ReportResultHandler(ReportHouseActivity activity) {
			activityRef = new WeakReference<ReportHouseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ReportHouseActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					// Closes the loading dialog before the response is parsed, whatever the
					// outcome.
					activity.loadingDialog.cancel();
					try {
						Log.e("result", msg.getData().getString("result"));
						JSONObject jo = JSON.parseObject(msg.getData().getString("result"));
						// On success, a type 1 message is queued 1000 ms later to finish the
						// activity. A rejection shows the server's "errorMsg". Any exception, such
						// as an unparseable response, shows the retry toast.
						if (jo.getBooleanValue("success")) {
							ToastUtils.show(activity, "举报成功");
							Message message = new Message();
							message.what = 1;
							activity.resultHandler.sendMessageDelayed(message, 1000L);
						}else{
							ToastUtils.show(activity, jo.getString("errorMsg"));
						}
						
					} catch (Exception e) {
						ToastUtils.show(activity, "发送请求错误，请重新尝试");
					}
					break;
				case 1:
					activity.finish();
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Created with the activity and used by the sending thread. It holds the activity only weakly.
	 */
	ReportResultHandler resultHandler=new ReportResultHandler(this);

}
