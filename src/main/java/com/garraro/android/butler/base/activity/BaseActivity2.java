/*
 * Second base activity for legacy screens, with the same goBack handler, which closes the screen.
 */
package com.garraro.android.butler.base.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 旧版用户中心、经纪人等页面的基类
 */
public class BaseActivity2 extends FragmentActivity {

	/** 标题栏返回按钮（布局里onClick="goBack"） */
	public void goBack(View view) {
		// Public with a View parameter, as layout onClick binding requires.
		finish();
	}
}
