/*
 * Static "about us" screen. It sets the title, shows the app version read through
 * ToastUtils.getVersionName, and sizes the logo from the screen width in initViews, which runs
 * once from onCreate after the layout is inflated.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.utils.ToastUtils;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_aboutus);
		
		initViews();
		
	}
	
	private void initViews(){
		TextView titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("关于我们");
		TextView versionNameView = (TextView) findViewById(R.id.version_name);
		versionNameView.setText(String.format("版本  %s", ToastUtils.getVersionName(getApplicationContext())));
		ImageView logoImageView = (ImageView)findViewById(R.id.logo);
		// logo is a square a quarter of the screen width wide
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();
		// Index 0 is used as the width, and both sides take the same value. For example, a width
		// of 1080 gives 270 x 270, and integer division makes 1083 also give 270. The params are
		// changed before the first layout pass, so the new size applies when the view is first
		// measured.
		int[] screenSize = ToastUtils.getScreenSize(this);
		lp.width = screenSize[0]/4;
		lp.height = screenSize[0]/4;
	}
	
	@Override
	public void goBack(View view){
		// Back button handler; it just closes this screen.
		finish();
	}

}
