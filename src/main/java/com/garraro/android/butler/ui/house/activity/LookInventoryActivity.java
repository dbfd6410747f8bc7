/*
 * Shows the viewing schedule screen, hosting ReadyLookHouseFragment in R.id.content, and is
 * registered with ARouter under the path "/lookhouse/main".
 */
package com.garraro.android.butler.ui.house.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.fragment.ReadyLookHouseFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.mobile.datastatistics.DSAgent;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 看房日程
 */

@Route(path = "/lookhouse/main")
public class LookInventoryActivity extends BaseActivity {

    private ImageView mIvReturn;
    private TextView mTvTitle;
    private ReadyLookHouseFragment mLookHouseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_inventory);
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The return icon acts like the system back button.
                onBackPressed();
            }
        });

        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        mTvTitle.setText("看房日程");

        // Reuses a fragment the manager already holds, e.g. one restored after recreation, and
        // adds a new one only when none is there, so the container never gets two copies.
        mLookHouseFragment = (ReadyLookHouseFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (mLookHouseFragment == null) {
            mLookHouseFragment = ReadyLookHouseFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mLookHouseFragment)
                    .commitAllowingStateLoss();
        }
    }
}
