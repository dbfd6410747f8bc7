/*
 * Shows, for each of five permission rows, whether the app holds that permission, and lets the
 * user open the system settings or an explanation page for it. Statuses are recomputed in
 * refreshUI on every resume rather than once at creation. Every row, the title bar's return icon
 * included, sends clicks to one listener whose one-second gate drops rapid repeats before any
 * navigation happens.
 */
package com.garraro.android.butler.ui.user.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.utils.PermissionsUtil;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * 功能：设置隐私界面
 */
public class SetUpYinSiActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;
    /**
     * Status labels by row are 1 location, 2 camera, 4 microphone, 5 phone and 6 storage; each
     * label is also the button that opens system settings.
     */
    private TextView tvStatus1;
    private TextView tvStatus4;
    private TextView tvStatus5;
    private TextView tvStatus2;
    private TextView tvStatus6;

    /**
     * Time of the last accepted click in milliseconds; starting at 0 means the first click always
     * passes the gate.
     */
    private long tempTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_yinsi);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked here because the user may have changed permissions in system settings while
        // this screen was paused, so the labels are current on return.
        refreshUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        initfindView();
        tvTitle.setText("权限管理");
    }

    private void initfindView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvStatus1 = (TextView) findViewById(R.id.tv_status1);
        tvStatus2 = (TextView) findViewById(R.id.tv_status2);
        tvStatus4 = (TextView) findViewById(R.id.tv_status4);
        tvStatus5 = (TextView) findViewById(R.id.tv_status5);
        tvStatus6 = (TextView) findViewById(R.id.tv_status6);

        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.tv_status1).setOnClickListener(this);
        findViewById(R.id.tv_status2).setOnClickListener(this);
        findViewById(R.id.tv_status4).setOnClickListener(this);
        findViewById(R.id.tv_status5).setOnClickListener(this);
        findViewById(R.id.tv_status6).setOnClickListener(this);
        findViewById(R.id.tv_subtitle1).setOnClickListener(this);
        findViewById(R.id.tv_subtitle2).setOnClickListener(this);
        findViewById(R.id.tv_subtitle4).setOnClickListener(this);
        findViewById(R.id.tv_subtitle5).setOnClickListener(this);
        findViewById(R.id.tv_subtitle6).setOnClickListener(this);
    }

    /**
     * 刷新界面
     */
    private void refreshUI() {
        // Each check writes 已开启 (enabled) when the permission is granted and 去设置 (go to settings)
        // otherwise, checking against the application context.
        if(ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            tvStatus1.setText("去设置");
        }else{
            tvStatus1.setText("已开启");
        }

        if(ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
            tvStatus2.setText("去设置");
        }else{
            tvStatus2.setText("已开启");
        }

        if(ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            tvStatus6.setText("去设置");
        }else{
            tvStatus6.setText("已开启");
        }

        if(ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED){
            tvStatus4.setText("去设置");
        }else{
            tvStatus4.setText("已开启");
        }

        // The phone row counts as enabled if either READ_PHONE_STATE or CALL_PHONE is granted; it
        // shows 去设置 only when both are denied.
        if((ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED)){
            tvStatus5.setText("去设置");
        }else{
            tvStatus5.setText("已开启");
        }
    }
    @Override
    public void onClick(View view) {
        // Reported before the gate below, so even rapid clicks that get dropped still reach
        // DSAgent.
        DSAgent.onClickView(view);
        long curTime = System.currentTimeMillis();
        // Example: a click accepted at 5000 ms sets tempTime; one at 5800 ms (gap 800) is dropped
        // without updating tempTime; one at 6001 ms passes and becomes the new reference.
        if (curTime - tempTime <= 1000) {
            return;
        } else {
            tempTime = curTime;
        }
        int id = view.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.tv_status1 ||
                id == R.id.tv_status2 ||
                id == R.id.tv_status4 ||
                id == R.id.tv_status5 ||
                id == R.id.tv_status6) {
            // All status rows open the same settings screen; which permission was tapped is not
            // passed on.
            PermissionsUtil.goToSettings(SetUpYinSiActivity.this);
        } else if (id == R.id.tv_subtitle1) {
            // Subtitle rows open an explanation page whose type key matches their row: position,
            // camera, micr, tel and file.
            gotoXieYi("position");

        } else if (id == R.id.tv_subtitle2) {
            gotoXieYi("camera");

        } else if (id == R.id.tv_subtitle4) {
            gotoXieYi("micr");

        } else if (id == R.id.tv_subtitle5) {
            gotoXieYi("tel");

        } else if (id == R.id.tv_subtitle6) {
            gotoXieYi("file");

        }
    }

    /**
     * Builds the Bundle read by CommonH5Activity: the page address with the given value appended
     * as the type query parameter, a fixed title, and sharing and automatic title updates turned
     * off.
     */
    private void gotoXieYi(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://front.app.example/h5/app/app-permission.html?type=" + value);
        bundle.putString("title", "说明");
        bundle.putBoolean("showShare", false);
        bundle.putBoolean("autoUpdateTitle",false);
        CommonH5Activity.start(this, bundle, true);
    }
}
