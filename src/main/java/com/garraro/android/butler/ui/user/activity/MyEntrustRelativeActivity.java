/*
 * Hosts one house-list fragment for the user's entrustments. It takes an optional "index" extra
 * and hands it to the fragment on first creation. The activity registers with
 * FinishActivityManager in onCreate and unregisters in onDestroy, so the two calls stay paired.
 */
package com.garraro.android.butler.ui.user.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.fragment.NewMyHouseListFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 我的委托
 */
@Route(path = "/entrust/house")
public class MyEntrustRelativeActivity extends BaseActivity {
    private NewMyHouseListFragment mMyHouseListFragment;
    /**
     * Stays 0 when the intent has no extras or no "index" key.
     */
    private int index = 0;// 传给NewMyHouseListFragment的索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinishActivityManager.getInstance().addObserver(this);

        // Reads the extra before setContentView and initView, because initView passes index into
        // the new fragment.
        if (getIntent().getExtras() != null) {// 判断启动参数
            index = getIntent().getExtras().getInt("index",0);
        }

        // The layout must be set before initView, since the fragment is added into
        // R.id.ly_content_fragment.
        this.setContentView(R.layout.activity_entrust_relative);
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance that onCreate registered.
        FinishActivityManager.getInstance().removeObserver(this);
    }

    private void initView() {
        // When the activity is recreated, the FragmentManager restores the tagged fragment.
        // Reusing it avoids adding a second copy on top.
        mMyHouseListFragment = (NewMyHouseListFragment) getSupportFragmentManager().findFragmentByTag("mMyHouseListFragment");
        if (null == mMyHouseListFragment) {
            //  create fragment manually
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            mMyHouseListFragment = NewMyHouseListFragment.getInstance(index);
            transaction.add(R.id.ly_content_fragment, mMyHouseListFragment, "mMyHouseListFragment");
            // commitAllowingStateLoss does not throw when the state has already been saved. The
            // cost is that such a commit may be lost.
            transaction.commitAllowingStateLoss();
        }
    }

}
