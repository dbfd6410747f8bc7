/*
 * Shows a detail screen for one mini-program that arrives as a serialized "minAppList" extra,
 * filling in its name, service type, contact info, config text and icon. The activity registers
 * itself with MinAppActivityUtils in onCreate and unregisters in onDestroy, so that helper tracks
 * it only while it is alive. If the extra is missing, no views are looked up and no click
 * listeners are attached, so the layout keeps its default contents. The back and open buttons both
 * just finish this screen. The share button builds a MinAppDao from the loaded record.
 */
package com.ralravik.lyj.searchhouse.minapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.Api;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppDao;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppActivityUtils;

public class MinAppInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView minappLoglog;
    private TextView minappNameView, minappDes, fuwuLeiMu, zhuTiXinxi;
    private TextView opneMinApp, shareMin;


    /**
     * Null until initView finds the extra. onClick checks it before reading any of its fields.
     */
    private MinAppList minAppList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_app_info);
        // Registration here is paired with removeActivity in onDestroy.
        MinAppActivityUtils.getInstance(this).addActivity(this);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        // All view setup sits inside this guard, so without the extra none of the buttons respond
        // to taps.
        if (getIntent().getSerializableExtra("minAppList") != null) {
            minAppList = (MinAppList) getIntent().getSerializableExtra("minAppList");
            findViewById(R.id.leftBtn).setOnClickListener(this);
            minappLoglog = (ImageView) findViewById(R.id.minappLoglog);
            minappNameView = (TextView) findViewById(R.id.minappName);
            minappDes = (TextView) findViewById(R.id.minappDes);
            fuwuLeiMu = (TextView) findViewById(R.id.fuwuLeiMu);
            zhuTiXinxi = (TextView) findViewById(R.id.zhuTiXinxi);
            opneMinApp = (TextView) findViewById(R.id.opneMinApp);
            shareMin = (TextView) findViewById(R.id.shareMin);
            opneMinApp.setOnClickListener(this);
            shareMin.setOnClickListener(this);

            minappNameView.setText(minAppList.getName());
            fuwuLeiMu.setText(minAppList.getServiceType());
            zhuTiXinxi.setText(minAppList.getContInfo());
            //基本配置
            minappDes.setText(minAppList.getConfig());
            ((TextView) findViewById(R.id.topTitle)).setText(minAppList.getName());
            // An icon value that does not start with "http" is treated as relative to
            // Api.IMAGE_HOST. For example, "img/a.png" becomes IMAGE_HOST + "/img/a.png". Empty
            // and absolute values go to the displayer unchanged.
            if (!TextUtils.isEmpty(minAppList.getIcon()) && !minAppList.getIcon().startsWith("http")) {
                PictureDisplayerUtil.display(Api.IMAGE_HOST + "/" + minAppList.getIcon(), minappLoglog);
            } else {
                PictureDisplayerUtil.display(minAppList.getIcon(), minappLoglog);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before the view id is dispatched.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.leftBtn) {
            finish();
        } else if (id == R.id.opneMinApp) {
            // The open button only closes this screen, the same as the back button.
            finish();
        } else if (id == R.id.shareMin) {
            // This guard is needed because minAppList stays null when the activity started without
            // the extra.
            if (minAppList == null) {
                CommonUtils.toast(this, "小程序信息获取异常", 2);
                return;
            }
            // Maps the record onto a MinAppDao: the current package becomes the URL and the
            // current version becomes the version.
            MinAppDao minAppDao = new MinAppDao();
            minAppDao.setMinAppIcon(minAppList.getIcon());
            minAppDao.setMinAppId(minAppList.getId());
            minAppDao.setMinAppName(minAppList.getName());
            minAppDao.setMinAppUrl(minAppList.getCurrPackage());
            minAppDao.setMinAppVer(minAppList.getCurrVersion());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar style is applied on every resume: dark icons on a white bar, with the
        // content fitted to system windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state for this activity, then drops it from the activity
        // tracker.
        ImmersionBar.with(this).destroy();
        MinAppActivityUtils.getInstance(this).removeActivity(this);
    }
}
