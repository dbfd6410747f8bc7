/*
 * Hosts LookHouseDetailFragment full screen in android.R.id.content and passes the intent extras
 * straight to the fragment's factory.
 */
package com.garraro.android.butler.ui.lookhouse.activity;

import android.os.Bundle;

import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoEntity;
import com.garraro.android.butler.ui.lookhouse.fragment.LookHouseDetailFragment;
import com.belrario.common.base.ui.BaseActivity;

/**
 * 预约详情页: 承载LookHouseDetailFragment(不在Tab中, 显示返回按钮).
 * extras: "data" 预约单(OrderInfoEntity), 或 "orderId" 预约单id
 */
public class LookHouseDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a configuration change, the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            OrderInfoEntity bean = getIntent().getParcelableExtra("data");
            // A missing extra gives a null bean and 0 for type and orderId; newInstance receives
            // both bean and orderId, with the boolean flag fixed to false for this host.
            int type = getIntent().getIntExtra("type", 0);
            int orderId = getIntent().getIntExtra("orderId", 0);
            LookHouseDetailFragment fragment = LookHouseDetailFragment.newInstance(bean, false, type, orderId);
            // commitAllowingStateLoss avoids an exception if state has already been saved, at the
            // cost of possibly losing this transaction.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }
}
