/*
 * Shows the "about us" screen: it loads the layout, then fills the title, the version label and
 * the top divider, and wires the return button to close the screen. Two underlined links each open
 * a web page in CommonH5Activity with a fixed URL, a fixed title, and sharing and title
 * auto-update switched off. initView runs before the status bar is styled, so the views are
 * already set up when ImmersionBar sets dark status icons on a white bar.
 */
package com.garraro.android.butler.ui.user.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

public class AboutusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initView();
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(android.R.color.white).init();
    }

    private void initView() {
        ImageView ivRetrun = (ImageView) findViewById(R.id.iv_return);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvVersion = (TextView) findViewById(R.id.tv_app_version);
        findViewById(R.id.title_common_lien).setVisibility(View.VISIBLE);
        TextView tvXy = (TextView) findViewById(R.id.tv_xy);
        TextView tvTk = (TextView) findViewById(R.id.tv_tk);
        tvTitle.setText(getString(R.string.str_aboutus));
        // The version name from DeviceUtil fills the %s placeholder, so a version name of 2.3.1
        // shows as "版本：2.3.1 for android".
        tvVersion.setText(String.format("版本：%s for android", DeviceUtil.getVersionName(getApplicationContext())));
        ivRetrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is passed to DSAgent before the screen closes, so the click is logged
                // first.
                DSAgent.onClickView(v);
                finish();
            }
        });

        // 下划线样式
        tvXy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces the whole flag set, which clears anti-aliasing, so it is switched back
        // on right after the underline is set.
        tvXy.getPaint().setAntiAlias(true);
        tvTk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTk.getPaint().setAntiAlias(true);

        tvXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                Bundle bundle = new Bundle();
                // These four keys are handed to CommonH5Activity as they are; only the URL and
                // title differ from the privacy-policy link below.
                bundle.putString("url", "https://front.provider.example/h5/app/policy1.html");
                bundle.putString("title", "安心家用户服务协议");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(AboutusActivity.this,bundle,true);
            }
        });
        tvTk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://front.provider.example/h5/app/policy.html");
                bundle.putString("title", "安心家隐私政策");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(AboutusActivity.this,bundle,true);
            }
        });
    }

    /**
     * Only defers to the base class; the screen has no resources of its own to release here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
