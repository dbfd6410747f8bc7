/*
 * Hosts DelegationFragment in the container and lets fragments change the title through
 * setTitleText. The title-bar back button pops the fragment back stack before leaving the
 * activity.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.usercenter.fragment.DelegationFragment;

/**
 * 房源委托入口
 */
public class HouseDelegationActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delegation);

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new DelegationFragment()).commit();
		}
	}

	public void setTitleText(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
		tvTitle.setText(title);
	}

	@Override
	public void goBack(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// One entry is popped per press; the base goBack runs only once the stack is empty.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			super.goBack(v);
		}
	}
}
