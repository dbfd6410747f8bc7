/*
 * Hosts a FocusFragment in R.id.content, built with the fixed value 2 and the toTab intent extra,
 * which defaults to 0. The activity is reached through the /home/myFocus route.
 */
package com.garraro.android.butler.ui.home.activity;

import android.os.Bundle;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.fragment.FocusFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * function：我的关注
 */
@Route(path = "/home/myFocus")
public class MyFocusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        int toTab = this.getIntent().getIntExtra("toTab", 0);
        FocusFragment fragment = FocusFragment.newInstance(2, toTab);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }
}
