/*
 * Changes the logged-in user's password. submitModify validates the old and new entries, checks
 * the network and starts ModifyPwdTask. The task sends the phone saved in preferences together
 * with both passwords passed through ToastUtils.encrypt. A successful reply empties the saved
 * token and opens AgainLoginActivity, so the user must log in again. Failures dismiss the loading
 * dialog and show the server's message or a generic error.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.RegexUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码界面
 *
 */
public class ModifyPwdActivity extends BaseActivity2 implements
		View.OnClickListener {

	/** 标题 */
	private TextView titleView;
	/** 旧密码输入框 */
	private EditText oldPwdEdit;
	/** 新密码输入框 */
	private EditText newPwdEdit;
	/** 提交修改按钮 */
	Button modifyButton;

	ImageView oldPwdDeleteView, newPwdDeleteView;

	/**
	 * Trimmed copies of the inputs, set on the main thread before the task starts and read in
	 * requestModify.
	 */
	private String oldPwd;
	private String newPwd;
	private Context context;
	private Dialog loadingDialog;
	
	/**
	 * These flags are package-visible, so classes in the same package can read or set them.
	 */
	boolean oldPwdFocused = false;
	boolean newPwdFocused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwd);
		initViews();
	}

	@Override
	protected void onStop() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}

	/**
	 * initViews sets no listener on modifyButton, so this public View-argument method is how a
	 * submit arrives. Only btn_modifypwd does anything here.
	 */
	public void clickMe(View v) {
		switch (v.getId()) {
		case R.id.btn_modifypwd:
			submitModify();
			break;
		default:
			break;
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	private void submitModify() {
		// Both values are trimmed here, unlike the login screen. An entry of " abc123 " is checked
		// and sent as "abc123".
		oldPwd = oldPwdEdit.getText().toString().trim();
		newPwd = newPwdEdit.getText().toString().trim();

		if (oldPwd == null || oldPwd.equalsIgnoreCase("") || newPwd == null
				|| newPwd.equalsIgnoreCase("")) {
			ToastUtils.show(context, getResources()
					.getString(R.string.info_none));
			return;
		}
		// The same 6-to-16-character rule applies to both passwords. Either one failing gives the
		// single pwd_error message.
		if (!RegexUtils.matches(oldPwd, "^[-\\da-zA-Z`=\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}$")
				|| !RegexUtils.matches(newPwd, "^[-\\da-zA-Z`=\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}$")) {
			ToastUtils.show(context, getResources().getString(R.string.pwd_error));
			return;
		}
		// Checked last, so format errors still appear while offline.
		if (!HttpUtils.isNetworkAvailable(context)) {
			HttpUtils.showNetworkUnavailable(context);
			return;
		}
		// Shown before the task starts. The failure branches dismiss it, and onStop closes it
		// after the success path finishes.
		loadingDialog.show();
		// submit modify
		new ModifyPwdTask().execute();
	}

	private void initViews() {
		context = this;
		titleView = (TextView) this.findViewById(R.id.tv_common_title);
		// The title is a literal string here, not a resource.
		titleView.setText("修改密码");

		modifyButton = (Button) this.findViewById(R.id.btn_modifypwd);
		loadingDialog = LoadingDialog.create(this,
				getResources().getString(R.string.modify_loading));
		oldPwdEdit = (EditText) this.findViewById(R.id.et_old_modifypwd);
		oldPwdEdit.addTextChangedListener(new ModifyOldPwdTextWatcher(this));
		newPwdEdit = (EditText) this.findViewById(R.id.et_new_modifypwd);
		newPwdEdit.addTextChangedListener(new ModifyNewPwdTextWatcher(this));
		
        // Both clear icons are routed to onClick, which empties the matching field.
        oldPwdDeleteView = (ImageView) findViewById(R.id.pwd_old_delete);
        oldPwdDeleteView.setOnClickListener(this);
        newPwdDeleteView = (ImageView) findViewById(R.id.pwd_new_delete);
        newPwdDeleteView.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pwd_old_delete:
            oldPwdEdit.setText("");
            break;
        case R.id.pwd_new_delete:
            newPwdEdit.setText("");
            break;
        default:
            break;
        }
    }

	private class ModifyPwdTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return requestModify(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleModifyResult(result);
		}

		/**
		 * The phone comes from the "phone" preference that login stores, so this screen depends on
		 * a completed login.
		 */
		protected String requestModify(Void... params) {
			StringBuffer stringBuffer = new StringBuffer()
					.append(ApiUrls.MODIFY_PWD_URL);
			Map<String, String> _params = new HashMap<String, String>();
			_params.put("phone", PreferenceUtils.getString(context, "phone"));
			_params.put("oldPwd", ToastUtils.encrypt(oldPwd));
			_params.put("newPwd", ToastUtils.encrypt(newPwd));
			String result = HttpUtils.request(stringBuffer
					.toString(), _params);
			return result;
		}

		protected void handleModifyResult(String result) {
			try {
				JSONObject jo = JSON.parseObject(result);
				// Compares the "success" field as text against "true". A missing field or
				// unparsable reply throws into the catch, which shows server_error.
				if (jo.getString("success").equalsIgnoreCase("true")) {
					// 修改密码成功
					// 清空token
					PreferenceUtils.putString(context, "token", "");
					// 跳转验证登陆
					Intent intent = new Intent(context,
							AgainLoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					// On failure the dialog closes and the server's errorMsg is shown when
					// present.
					loadingDialog.dismiss();
					if (jo.getString("errorMsg") != null) {
						ToastUtils.show(context, jo
								.getString("errorMsg"));
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.show(context, getResources()
						.getString(R.string.server_error));
			}
			super.onPostExecute(result);
		}
	}

}
