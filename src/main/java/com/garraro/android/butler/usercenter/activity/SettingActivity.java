/*
 * Shows how much space the image and voice cache directories use, lets the user delete either one,
 * and restores three switches from stored preferences. A tap on a cache row shows the shared
 * loading dialog and starts ClearCacheTask with that directory. The task deletes the directory in
 * the background, then on the UI thread dismisses the dialog and refreshes the size label that
 * matches the directory's name. chatOptions is taken from the chat SDK when the views are set up.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.base.widget.SwitchButtonView.SwitchButton;
import com.garraro.android.butler.utils.CacheUtils;
import com.garraro.android.butler.utils.PreferenceUtils;

import java.io.File;

public class SettingActivity extends BaseActivity {
	private TextView titleText;
	private TextView imageCacheSizeText;
	private TextView voiceCacheSizeText;
	private Dialog progressDialog;
	private SwitchButton pushSwitch;
	private SwitchButton voiceSwitch;
	private SwitchButton shakeSwitch;
	EMChatOptions chatOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	protected void onStop() {
		// Dismisses the loading dialog if it is still up when the activity stops, so it does not
		// remain showing after the screen leaves.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onStop();
	}

	private void initViews() {
		chatOptions = EMChatManager.getInstance().getChatOptions();
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("\u8bbe\u7f6e");
		imageCacheSizeText = (TextView) findViewById(R.id.center_setting_cacheimage_size);
		voiceCacheSizeText = (TextView) findViewById(R.id.center_setting_cachevoice_size);

		imageCacheSizeText.setText(formatCacheSize(resolveCacheDir("/jjsButler/bitmapCache")));
		voiceCacheSizeText.setText(formatCacheSize(resolveCacheDir("/jjsButler/voice")));
		
		// Created once and reused by both cache-clearing actions.
		progressDialog = LoadingDialog.create(SettingActivity.this,
				getResources().getString(R.string.setting_remove_cache));
		
		pushSwitch = (SwitchButton) findViewById(R.id.sbtn_push); 
		// The push flag is stored as a string; an empty value is replaced with "true", so push
		// starts out enabled.
		if(PreferenceUtils.getString(SettingActivity.this, "isPush").equalsIgnoreCase("")){
			PreferenceUtils.putString(SettingActivity.this, "isPush", "true");
		}
		// Boolean.parseBoolean gives true only for "true" ignoring case, so any other stored text
		// turns push off.
		boolean ispush = Boolean.parseBoolean(PreferenceUtils.getString(SettingActivity.this, "isPush"));
		pushSwitch.setChecked(ispush);
		// With push off, the sound and vibration rows are hidden.
		if(ispush==false){
			findViewById(R.id.rl_center_setting_voice).setVisibility(View.GONE);
			findViewById(R.id.rl_center_setting_shake).setVisibility(View.GONE);
	    }
		pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
		
		voiceSwitch = (SwitchButton) findViewById(R.id.sbtn_voice);
		// Both preferences default to true when nothing is stored.
		voiceSwitch.setChecked(PreferenceUtils.getBoolean(this, "isImVoice", true));
		voiceSwitch.setOnCheckedChangeListener(new VoiceSwitchListener(this));
		
		shakeSwitch = (SwitchButton) findViewById(R.id.sbtn_shake);
		shakeSwitch.setChecked(PreferenceUtils.getBoolean(this, "isImShake", true));
		shakeSwitch.setOnCheckedChangeListener(new ShakeSwitchListener(this));
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	/**
	 * Dispatches on the clicked view's id; ids other than the two cache rows do nothing.
	 */
	public void clickMe(View view) {
		switch (view.getId()) {
		case R.id.rl_center_setting_cache:// 清理缓存(图片缓存)
			progressDialog.show();
			new ClearCacheTask().execute(new File[] { resolveCacheDir("/jjsButler/bitmapCache") });
			break;
		case R.id.rl_center_setting_voicecache:// 清理缓存(语音缓存)
			progressDialog.show();
			new ClearCacheTask().execute(new File[] { resolveCacheDir("/jjsButler/voice") });
			break;
		default:
			break;
		}
	}

	/**
	 * Uses external storage when it is mounted and the app's files directory otherwise. For
	 * example, "/jjsButler/voice" becomes that directory path with the suffix appended.
	 */
	private File resolveCacheDir(String subDirName) {
		return Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()) ? new File(
				Environment.getExternalStorageDirectory() + subDirName)
				: new File(getFilesDir() + subDirName);
	}

	/**
	 * A zero size, or an exception while measuring that leaves size at 0, both show "0B".
	 */
	private String formatCacheSize(File file) {
		long size = 0;
		try {
			size = CacheUtils.getFolderSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size == 0 ? "0B" : CacheUtils.formatSize(size);
	}

	private class ClearCacheTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return clearCacheDir((File[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleClearResult((File) result);
		}

		/**
		 * Returns the directory when deleteFolder reports success and null otherwise, and
		 * onPostExecute uses that value to decide which label to refresh.
		 */
		protected File clearCacheDir(File... arrayOfFile) {
			if (CacheUtils.deleteFolder(arrayOfFile[0])) {
				return arrayOfFile[0];
			}
			return null;
		}

		/**
		 * On failure cacheDir is null, so the dialog is dismissed but neither label is updated. On
		 * success, the name "bitmapCache" or "voice" selects the label to recompute.
		 */
		protected void handleClearResult(File cacheDir) {
			progressDialog.dismiss();
			if (cacheDir != null) {
				if (cacheDir.getName().equalsIgnoreCase("bitmapCache")) {
					imageCacheSizeText.setText(formatCacheSize(resolveCacheDir("/jjsButler/bitmapCache")));
				} else if (cacheDir.getName().equalsIgnoreCase("voice")) {
					voiceCacheSizeText.setText(formatCacheSize((resolveCacheDir("/jjsButler/voice"))));
				}
			}
			super.onPostExecute(cacheDir);
		}
	}
}
