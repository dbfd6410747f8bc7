/*
 * Hosts a web page in FaceH5Fragment under a title bar with return, close and share buttons. start
 * packs the page address, flags and operation type into an Intent. onCreate reads them in
 * getWebInfo, builds the bar in initView, then attaches the fragment to fl_container. Bar clicks
 * go to the fragment while it is attached. updateShareParam and setH5Title replace the stored
 * title, address, image, description and mini program path, and updateShareParam builds the share
 * data from them.
 */
package com.belrario.common.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.ShareParamEntity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;

import java.util.HashMap;
import java.util.Locale;

public class FaceH5Activity extends BaseActivity implements View.OnClickListener {

    private FaceH5Fragment mCommonH5Fragment;
    private String mUrl;
    private HashMap<String, String> mUrlHeader;
    private boolean showTitle;
    private boolean showShare = true;// 是否展示顶部分享按钮

    private ImageView mIvH5Return;
    private ImageView mIvH5Close;
    private ImageView mIvH5List;
    private TextView mTvH5Title;
    private String title;
    private String imgUrl;
    private String desc;
    private String miniUrl;


    /**
     * Copies the bundle values into the Intent, using an empty string or true when a key is
     * missing. FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an Activity.
     */
    public static void start(Context context, Bundle bundle, boolean showTitle) {
        Intent intent = new Intent(context, FaceH5Activity.class);
        intent.putExtra("url", bundle.getString("url", ""));
        intent.putExtra("title", bundle.getString("title", ""));
        // 分享param 请求需要的参数
        intent.putExtra("imgUrl", bundle.getString("imgUrl", ""));
        intent.putExtra("desc", bundle.getString("desc", ""));


        intent.putExtra("showTitle", showTitle);
        intent.putExtra("operationType", bundle.getString("operationType", ""));
        intent.putExtra("showShare", bundle.getBoolean("showShare", true));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_h5);
        // getWebInfo must run first because initView reads mUrl and showShare, and the fragment is
        // built from mUrl and mUrlHeader.
        getWebInfo();
        initView();
        // After recreation the FragmentManager has already restored the fragment, so it is only
        // looked up; adding a new one would stack a second copy in the container.
        if (savedInstanceState == null) {
            mCommonH5Fragment = FaceH5Fragment.newInstance(mUrl, mUrlHeader);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container, mCommonH5Fragment)
                    .commitAllowingStateLoss();
        } else {
            mCommonH5Fragment = (FaceH5Fragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
    }

    private void initView() {
        mIvH5Return = findViewById(R.id.iv_h5_return);
        mIvH5Close = findViewById(R.id.iv_h5_close);
        mIvH5List = findViewById(R.id.iv_h5_list);
        mTvH5Title = findViewById(R.id.tv_h5_title);
        if (!TextUtils.isEmpty(title)) {
            mTvH5Title.setText(title);
        }
        mIvH5Return.setOnClickListener(this);
        mIvH5Close.setOnClickListener(this);
        mIvH5List.setOnClickListener(this);
        if (!showTitle) {
            mIvH5Return.setVisibility(View.GONE);
            mIvH5Close.setVisibility(View.GONE);
            mIvH5List.setVisibility(View.GONE);
            mTvH5Title.setVisibility(View.GONE);
        }

        // The address itself can also hide the button, for example a url ending in
        // &showShare=false. INVISIBLE keeps the button's space, so the title does not shift.
        if (!showShare || mUrl.contains("showShare=false")) {
            mIvH5List.setVisibility(View.INVISIBLE);
        }

    }

    private void getWebInfo() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            mUrlHeader = (HashMap<String, String>) getIntent().getSerializableExtra("urlHeader");
            showTitle = getIntent().getBooleanExtra("showTitle", true);
            showShare = getIntent().getBooleanExtra("showShare", true);
            // An operationType of notificationTip makes the prompt appear while the activity is
            // still being created, before its views exist.
            String operationType = getIntent().getStringExtra("operationType");
            if (!TextUtils.isEmpty(operationType)) {
                if (operationType.equals("notificationTip")) {
                    //消息提示框
                    showNotifiView();
                }
            }
            // 监测跳转参数
            Uri data = getIntent().getData();
            // A url query parameter on the launching link replaces the extra, so a link ending in
            // ?url=X sets mUrl to X. A link without that parameter yields null, which the next
            // check turns into an empty string.
            if (data != null) {
                String paramData = data.getQueryParameter("url");
                mUrl = paramData;
            }
            if (mUrl == null) {
                mUrl = "";
            }
        }
    }
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);// 数据统计上报
        // Return and close act on the page while the fragment is attached; otherwise the activity
        // just finishes. Share does nothing without an attached fragment.
        if (view.getId() == R.id.iv_h5_return) {
            if (mCommonH5Fragment != null && mCommonH5Fragment.isAdded()) {
                mCommonH5Fragment.back();
            }else {
                finish();
            }
        } else if (view.getId() == R.id.iv_h5_close) {
            if (mCommonH5Fragment != null && mCommonH5Fragment.isAdded()) {
                mCommonH5Fragment.close();
            }else {
                finish();
            }
        } else if (view.getId() == R.id.iv_h5_list) {
            if (mCommonH5Fragment != null && mCommonH5Fragment.isAdded()) {
                mCommonH5Fragment.getShareParam();
            }
        }
    }


    /**
     * 显示通知提示
     */
    private void showNotifiView() {
        // The prompt appears only when notificationTip allows it for the savequestion key. One map
        // with the user id is shared by three events: the one logged on showing, and those logged
        // on confirm and on cancel. Confirm also opens the notification settings.
        if (NotificationTipManage.notificationTip(this, "savequestion")) {
            final HashMap<String, String> map = new HashMap<>();
            map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
            NotificationTipManage.showDialog(this, "savequestion", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A52175104", map);
                    NotificationTipManage.toSetting(FaceH5Activity.this);
                }

                @Override
                public void onClean() {
                    StatisticUtil.onSpecialEvent("A56008704", map);
                }
            }, "为了第一时间获知经纪人回复，建议您打开消息通知");
            StatisticUtil.onSpecialEvent("A69135616", map);
        }
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setH5Title(String title) {
        // The field always changes, so a later share uses this title, but an empty title leaves
        // the shown text as it was. This needs initView to have run.
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            mTvH5Title.setText(title);
        }
    }

    /**
     * 更新分享参数
     *
     * @param shareParamEntity
     */
    public void updateShareParam(ShareParamEntity shareParamEntity) {
        // With a null entity the stored values are shared unchanged. The other fields are replaced
        // even by empty values, but the address changes only when targetUrl, or failing that url,
        // is non-empty.
        if (shareParamEntity != null) {
            this.title = shareParamEntity.title;
            if (!TextUtils.isEmpty(shareParamEntity.targetUrl)) {
                this.mUrl = shareParamEntity.targetUrl;
            } else if (!TextUtils.isEmpty(shareParamEntity.url)) {
                this.mUrl = shareParamEntity.url;
            }
            this.imgUrl = shareParamEntity.imgStr;
            this.desc = shareParamEntity.desc;
            this.miniUrl = shareParamEntity.miniUrl;
        }
        if (!isFinishing()) {
            ShareInfo shareInfo = new ShareInfo();
            // An empty title or address falls back to fixed text, and the local logo is always
            // attached.
            shareInfo.setTitle(TextUtils.isEmpty(title) ? "置业安家，安居网" : title);
            shareInfo.setTargetUrl(TextUtils.isEmpty(mUrl) ? "https://wap.homeapp.example" : mUrl);
            shareInfo.setAppName(getString(R.string.app_name));
            shareInfo.setImageUrl(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            // The summary always ends with the address: desc "Two rooms" and address u give "Two
            // rooms u"; an empty desc gives a fixed sentence followed by u.
            shareInfo.setSummary(TextUtils.isEmpty(desc) ? "百城连锁直营，海量真房租售。 " + shareInfo.getTargetUrl() : desc + " " + shareInfo.getTargetUrl()); //分享缩略
            if (!TextUtils.isEmpty(miniUrl)) {
                String miniPath;
                // The source parameter is joined with & when miniUrl already has a query and with
                // ? otherwise: pages/a?id=1 becomes pages/a?id=1&source=lyj, and pages/a becomes
                // pages/a?source=lyj.
                if (miniUrl.contains("?")) {
                    miniPath = miniUrl + "&source=lyj";
                } else {
                    miniPath = miniUrl + "?source=lyj";
                }
                shareInfo.setMiniPath(String.format(Locale.CHINA, "%s", miniPath)); // 分享的小程序路径
                shareInfo.setContentType(5); // 分享小程序
                String buildType= Api.BUILD_TYPE;
                // Mini type 0 is chosen only for an online release build; every other build gets
                // 2.
                if (CommonUtils.isOnLineRelease()) {
                    shareInfo.setMiniType(0);// 正式小程序
                } else {// 其他都是开发版本
                    shareInfo.setMiniType(2);// 开发
                }
            }
            CommonUtils.shareInfo(FaceH5Activity.this, getCurrentFocus(), shareInfo);
        }
    }
}
