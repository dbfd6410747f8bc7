/*
 * Identity check screen with four one-character input boxes whose contents are shown as dots.
 * Pressing delete in an empty box moves focus back to the previous box, and each box also has its
 * own text-change listener. A Timer runs FocusTask 300 ms after creation and is cancelled in
 * onDestroy. VerifyHandler handles the result message: on success it stores the returned data as
 * the "idCard" preference, which OrderIndexActivity later sends as cardNo, then opens
 * OrderIndexActivity.
 */
package com.garraro.android.butler.houseorder.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class OrderVerifyActivity extends BaseActivity implements
		View.OnKeyListener {
	Context context;
	EditText et_pwd_one;
	EditText et_pwd_two;
	EditText et_pwd_three;
	EditText et_pwd_four;
	Button btn_id_confirm;
	/**
	 * These flags are set back to false by onKey when a box is cleared backwards.
	 */
	boolean ispwd_one = false;
	boolean ispwd_two = false;
	boolean ispwd_three = false;
	boolean ispwd_four = false;
	Dialog loadingDialog;
	Timer timer;
	/**
	 * 密码显示为点
	 */
	public class DotTransformationMethod extends PasswordTransformationMethod {
		/**
		 * Wraps the text so every character is displayed as '●', while the length still comes from
		 * the real text.
		 */
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			return new MaskedCharSequence(source);
		}

		@SuppressWarnings("unused")
		private class MaskedCharSequence implements CharSequence {
			private CharSequence mSource;

			public MaskedCharSequence(CharSequence source) {
				mSource = source; // Store char sequence
			}

			/**
			 * Returns the same dot for any index, whatever the real character is.
			 */
			public char charAt(int index) {
				return '●';
			}

			public int length() {
				return mSource.length(); // Return default
			}

			/**
			 * Returns the unmasked range of the source text, not dots.
			 */
			public CharSequence subSequence(int start, int end) {
				return mSource.subSequence(start, end); // Return default
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_order_verify);
		initViews();
		timer = new Timer();
		// FocusTask runs once, after 300 ms, on the Timer's own thread.
		timer.schedule(new FocusTask(this), 300L);		
	}

	@Override
	protected void onStop() {
		// Dismissed here so the loading dialog does not stay attached after the screen stops being
		// visible.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Cancelling the timer stops a FocusTask that has not run yet from running after the
			// activity is destroyed.
			timer.cancel();
		}
		super.onDestroy();
	}

	/*
	 * 初始化控件
	 */
	private void initViews() {
		TextView tv_common_title = ((TextView) findViewById(R.id.tv_common_title));
		tv_common_title.setText("查询验证");
		loadingDialog = LoadingDialog.create(OrderVerifyActivity.this,
				getResources().getString(R.string.order_loading));
		btn_id_confirm = ((Button) findViewById(R.id.btn_id_confirm));
		btn_id_confirm
				.setOnClickListener(new ConfirmClickListener(OrderVerifyActivity.this));
		et_pwd_one = ((EditText) findViewById(R.id.pwd1));
		et_pwd_two = ((EditText) findViewById(R.id.pwd2));
		et_pwd_three = ((EditText) findViewById(R.id.pwd3));
		et_pwd_four = ((EditText) findViewById(R.id.pwd4));
		et_pwd_one.setOnKeyListener(this);
		et_pwd_two.setOnKeyListener(this);
		et_pwd_three.setOnKeyListener(this);
		et_pwd_four.setOnKeyListener(this);
		et_pwd_one.setTransformationMethod(new DotTransformationMethod());
		et_pwd_two.setTransformationMethod(new DotTransformationMethod());
		et_pwd_three.setTransformationMethod(new DotTransformationMethod());
		et_pwd_four.setTransformationMethod(new DotTransformationMethod());
		et_pwd_one.addTextChangedListener(new HistoryItemClickListener(OrderVerifyActivity.this));
		et_pwd_two.addTextChangedListener(new PhoneTextWatcher(OrderVerifyActivity.this));
		et_pwd_three.addTextChangedListener(new ResendClickListener(OrderVerifyActivity.this));
		et_pwd_four.addTextChangedListener(new CodeTextWatcher(OrderVerifyActivity.this));
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only boxes 2 to 4 step back; box 1 has nothing before it. The check looks at the key
		// code, not the action, so both the down and the up events of the delete key pass it.
		switch (v.getId()) {
		case R.id.pwd2:
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (((TextView) v).getText().toString().length() == 0) {
					ispwd_two = false;
					et_pwd_one.setFocusable(true);
					et_pwd_one.requestFocus();
				}
			}
			break;
		case R.id.pwd3:
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (((TextView) v).getText().toString().length() == 0) {
					ispwd_three = false;
					et_pwd_two.setFocusable(true);
					et_pwd_two.requestFocus();
				}
			}
			break;
		case R.id.pwd4:
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (((TextView) v).getText().toString().length() == 0) {
					ispwd_four = false;
					et_pwd_three.setFocusable(true);
					et_pwd_three.requestFocus();
				}
			}
			break;
		default:
			break;
		}
		// Returning false lets the key event continue to normal handling, so delete still removes
		// characters.
		return false;
	}

	public static class VerifyHandler extends Handler {

		/**
		 * Held as a weak reference so pending messages do not keep a finished activity alive;
		 * messages that arrive after it is gone are ignored.
		 */
		private final WeakReference<OrderVerifyActivity> mActivity;

		public VerifyHandler(OrderVerifyActivity activity) {
			mActivity = new WeakReference<OrderVerifyActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final OrderVerifyActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				// Message 0 carries the raw server response in its Bundle under the key "result".
				case 0:
					try {
						String result = msg.getData().getString("result");
						JSONObject jsonObject = JSON.parseObject(result);
						// fastjson's getBooleanValue gives false when the key is missing, so such
						// a response shows the error toast.
						boolean success = jsonObject.getBooleanValue("success");
						if (success) {
							/**
							 * 验证成功数据本地缓存
							 */
							String data = jsonObject.getString("data");
							// Stored for OrderIndexActivity, which appends it as the cardNo
							// parameter of every order list request.
							PreferenceUtils.putString(activity, "idCard", data);
							activity.startActivity(new Intent(activity,
									OrderIndexActivity.class));
							activity.finish();
						} else {
							ToastUtils.show(activity, "身份验证有误，请重新尝试");
						}
					} catch (Exception e) {
						ToastUtils.show(activity, "身份验证有误，请重新尝试");
					} finally {
						// Runs on every outcome, including a parse exception, so the loading
						// dialog never stays open.
						if (activity.loadingDialog != null
								&& activity.loadingDialog.isShowing()) {
							activity.loadingDialog.dismiss();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Created when the activity instance is built, with a reference to this same activity.
	 */
	VerifyHandler verifyHandler =new VerifyHandler(this);
	
}
