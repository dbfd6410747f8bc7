/*
 * Builds the user settings screen, which has switches for shake, chat sound, recommendations and
 * do-not-disturb, rows that open other screens or web pages, cache clearing and sign-out. onCreate
 * inflates the layout and binds the views in initfindView. It then sets the switch states from
 * stored settings and registers a local broadcast receiver that re-syncs the shake switch.
 * Do-not-disturb is backed by two server calls: one reads the status when a logged-in user opens
 * the page, and the other writes each change. The shared needToChange flag keeps programmatic
 * reverts from re-entering the switch listener. Row clicks share one handler with a one-second
 * debounce, and the feedback row may start a login whose success callback finishes the navigation.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.UserMianDaRaoResponse;
import com.garraro.android.butler.update.UpdateManager;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HostEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomDialog;
import com.belrario.common.widget.HostSelectionFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.shaky.Shaky;
import com.ralravik.lyj.chat.utils.ChatHelper;
import com.ralravik.lyj.searchhouse.event.BaseWillingAddResponse;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 设置
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * Reused for every confirmation dialog on this screen; each prompt replaces it with a fresh
     * builder before showing.
     */
    private CustomDialog.Builder builder;
    private TextView tvTitle, tvCacheSize;
    private LinearLayout rlMsg, rlVoice, rlSignOut, rlMianDaRao;
    private File cacheDir;
    /**
     * Time of the last click that onClick accepted, in milliseconds; 0 lets the first click
     * through.
     */
    private long tempTime = 0;
    private static final String GLIDE_CACHE = "/glide";
    private String picassoClearCachePath;
    private SwitchCompat mScUserYaoyiyao, chatVoice, recommend_open_or_close;
    private BroadcastReceiver receiver;
    private SwitchCompat sc_miandarao;// 免打扰
    /**
     * One-shot guard for the do-not-disturb listener. Code that flips the switch itself sets this
     * to false first, so the next listener call only resets it to true and returns instead of
     * showing the dialog or sending a request.
     */
    private boolean needToChange = true;
    /**
     * Records which action started a login, so onLoginSuccess knows what to open afterwards.
     */
    private int loginType;
    private static final int LOGIN_TYPE_FEEDBACK = 13;

    /**
     * Created in initfindView, which runs before onCreate registers it, so the receiver passed to
     * LocalBroadcastManager is never null.
     */
    private BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-reads the stored shake setting instead of trusting the intent, so the switch
                // always mirrors what Shaky reports.
                if ("StopShake".equals(intent.getAction())) {
                    if (Shaky.isShake(SetUpActivity.this)) {
                        mScUserYaoyiyao.setChecked(true);
                    } else {
                        mScUserYaoyiyao.setChecked(false);
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        initView();
        // Only the "StopShake" action is delivered; the matching unregister happens in onDestroy
        // with the same receiver instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("StopShake");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Drops the listener registration that goToHalfLogin may have made when the feedback row
        // was tapped while logged out.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    /**
     * Initial switch states are set before their listeners are attached, so restoring state does
     * not open dialogs or write settings.
     */
    private void initView() {
        initfindView();
        tvTitle.setText(getString(R.string.str_setup));

        // Logged-out users do not see the message, sound, sign-out and do-not-disturb rows.
        if (!UserInfoUtil.isLogin(this)) {
            rlMsg.setVisibility(View.GONE);
            rlVoice.setVisibility(View.GONE);
            rlSignOut.setVisibility(View.GONE);
            rlMianDaRao.setVisibility(View.GONE);
        }
        // Directory deleted by DeleteCacheDataTask after the image loader's own disk cache is
        // cleared.
        cacheDir = new File(getApplication().getCacheDir(), "image_manager_disk_cache");
        tvCacheSize.setText(getCacheSize(BaseApplication.getInstance()));
        if (Shaky.isShake(this)) {
            mScUserYaoyiyao.setChecked(true);
        } else {
            mScUserYaoyiyao.setChecked(false);
        }
        // Defaults to true when no recommendation preference has been stored yet.
        if (AppSettingUtil.getHouseRecommend(this, true)) {
            recommend_open_or_close.setChecked(true);
        } else {
            recommend_open_or_close.setChecked(false);
        }

        // The chat sound row is only shown while chat notifications are on; the switch state is
        // still loaded either way.
        if (!ChatHelper.getInstance().isIMNotificationOpen()) {
            rlVoice.setVisibility(View.GONE);
        }
        chatVoice.setChecked(ChatHelper.getInstance().isIMVoiceOpen());

        mScUserYaoyiyao.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Shaky.setShake(SetUpActivity.this, isChecked);
            }
        });
        chatVoice.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChatHelper.getInstance().setVoice(isChecked);
            }
        });

        recommend_open_or_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning recommendations off only asks for confirmation; the stored value stays
                // true until the user confirms.
                if (!isChecked) {
                    builder = new CustomDialog.Builder(SetUpActivity.this);
                    builder.setTitleStr("");
                    builder.setBodysStr("关闭后您将无法接收优居网专属推荐的精选房源内容");
                    builder.isSingle(false);
                    builder.setLeftbtnStr("坚持关闭");
                    builder.setRightbtnStr("我再想想");
                    builder.setLeftBtnColor(R.color.color_666666);
                    builder.setrRightBtnColor(R.color.C6);
                    builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                        @Override
                        public void leftClick() {
                            // Confirming the dialog is the only path that stores false for
                            // recommendations.
                            AppSettingUtil.setHouseRecommend(SetUpActivity.this, false);
                        }

                        @Override
                        public void rightClick() {
                            // Declining re-checks the switch, which re-enters this listener with
                            // true and stores true again.
                            recommend_open_or_close.setChecked(true);
                        }
                    });
                    builder.create().show();
                } else {
                    AppSettingUtil.setHouseRecommend(SetUpActivity.this, true);
                }

            }
        });
        sc_miandarao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swallows exactly one callback caused by a programmatic flip, then re-arms the
                // guard for the next user action.
                if (!needToChange) {
                    needToChange = true;
                    return;
                }
                // Only switching on needs confirmation; switching off goes straight to the server.
                if (isChecked) {
                    builder = new CustomDialog.Builder(SetUpActivity.this);
                    builder.setTitleStr("确认开启免打扰？");
                    builder.setBodysStr("开启后所有经纪人将无法查看到您的电话号码，同时不会影响您在优居网正常进行房产交易。");
                    builder.isSingle(false);
                    builder.setLeftbtnStr("确定");
                    builder.setRightbtnStr("取消");
                    builder.setLeftBtnColor(R.color.color_666666);
                    builder.setrRightBtnColor(R.color.C6);
                    builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                        @Override
                        public void leftClick() {
                            updateDisturbStatus("open");
                        }

                        @Override
                        public void rightClick() {
                            // Cancelling flips the switch back to off without a request;
                            // needToChange makes the listener ignore that flip.
                            needToChange = false;
                            sc_miandarao.setChecked(!sc_miandarao.isChecked());
                        }
                    });
                    builder.create().show();
                } else {
                    updateDisturbStatus("close");
                }
            }
        });
        // The switch starts off and is turned on only if the server reports an active status.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            sc_miandarao.setChecked(false);
            queryDisturbStatus();
        }
    }

    /**
     * Looks up all views and wires every clickable row to onClick. The server-switch button is
     * given its label and listener but is hidden.
     */
    private void initfindView() {
        tvTitle = findViewById(R.id.tv_title);
        rlMsg = findViewById(R.id.rl_msg);
        rlVoice = findViewById(R.id.rl_voice);
        rlSignOut = findViewById(R.id.rl_sign_out);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        mScUserYaoyiyao = findViewById(R.id.sc_user_yaoyiyao);
        chatVoice = findViewById(R.id.chat_voice);
        recommend_open_or_close = findViewById(R.id.recommend_open_or_close);
        rlMianDaRao = findViewById(R.id.rl_miandarao);
        sc_miandarao = findViewById(R.id.sc_miandarao);
        receiver = createReceiver();
        this.findViewById(R.id.rl_msg).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_sign_out).setOnClickListener(this);
        findViewById(R.id.rl_update_software).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_join_us).setOnClickListener(this);
        findViewById(R.id.rl_abouts_us).setOnClickListener(this);
        findViewById(R.id.rl_evaluate_us).setOnClickListener(this);
        findViewById(R.id.rl_opinion_feedback).setOnClickListener(this);
        findViewById(R.id.rl_complain).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_explain).setOnClickListener(this);
        findViewById(R.id.rl_fuwu_xieyi).setOnClickListener(this);
        findViewById(R.id.rl_yinsi_xieyi).setOnClickListener(this);
        findViewById(R.id.rl_quanxain_guanli).setOnClickListener(this);
        findViewById(R.id.rl_third_sdk).setOnClickListener(this);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText("切换服务器");

        tvConfirm.setOnClickListener(this);
        tvConfirm.setVisibility(View.GONE);
    }

    /**
     * Returns "0.00M" both for an empty size and when FileUtil throws, because length stays 0 in
     * that case.
     */
    private String getFileSize(File file) {
        long length = 0;
        try {
            length = FileUtil.getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length == 0 ? "0.00M" : FileUtil.FormetFileSize(length);
    }

    @Override
    public void onClick(View v) {
        // The click is reported before the debounce check, so clicks that are then ignored are
        // still counted.
        DSAgent.onClickView(v);
        // Debounce: with an accepted click at 5000 ms, a click at 5800 is ignored (800 <= 1000)
        // and one at 6100 is handled (1100 > 1000). Ignored clicks do not move tempTime.
        if (System.currentTimeMillis() - tempTime <= 1000) {
            return;
        }
        tempTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_return:
                // The back button and onBackPressed both finish with the same result code.
                setResult(546);
                finish();
                break;
            case R.id.rl_msg:
                // 消息通知
                IntentUtil.gotoActivity(this, PushSetUpActivity.class);
                break;
            case R.id.rl_clear_cache:
                builder = new CustomDialog.Builder(this);
                builder.setTitleStr("提示");
                builder.setBodysStr(getString(R.string.str_clear_cache_prompt));
                builder.isSingle(false);
                builder.setLeftbtnStr(getString(R.string.login_no));
                builder.setRightbtnStr(getString(R.string.login_yes));
                builder.setLeftBtnColor(R.color.color_0076FF);
                builder.setrRightBtnColor(R.color.color_0076FF);
                // In this dialog the right button confirms; ClearCacheDialogListener acts only on
                // rightClick.
                builder.setOnClickListener(new ClearCacheDialogListener());
                builder.create().show();
                break;
            case R.id.rl_sign_out:
                builder = new CustomDialog.Builder(this);
                builder.setTitleStr("提示");
                builder.setBodysStr(getString(R.string.str_exitprompt));
                builder.isSingle(false);
                builder.setLeftbtnStr(getString(R.string.login_no));
                builder.setRightbtnStr(getString(R.string.login_yes));
                builder.setLeftBtnColor(R.color.color_0076FF);
                builder.setrRightBtnColor(R.color.color_0076FF);
                builder.setOnClickListener(new LoginOutDialogListener());
                builder.create().show();
                break;
            case R.id.rl_update_software:
                // 版本更新
                UpdateManager.get(this).updateVer(true);
                break;
            case R.id.rl_feedback:
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", UserInfoUtil.getId(this) + "");
                StatisticUtil.onSpecialEvent("A85869568", map);

                // Logged-in users open the feedback page at once. Otherwise the activity registers
                // itself for the login result, and onLoginSuccess opens the same page.
                if (UserInfoUtil.isLogin(this)) {
                    bundle.putString("url", String.format("%s%s", Api.WAPS_HOST, "/wap/user/toQuestion"));
                    bundle.putString("title", "意见反馈");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(this, bundle, true);
                } else {
                    loginType = LOGIN_TYPE_FEEDBACK;
                    LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
                }
                break;
            case R.id.rl_join_us:
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                map3.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A53634048", map3);

                // The mini program is opened with a flag that is true only for the online release
                // build.
                if (CommonUtils.isOnLineRelease()) {
                    CommonUtils.gotoHRWXMiniProgram("/pages/index/index", true);
                } else {
                    CommonUtils.gotoHRWXMiniProgram("/pages/index/index", false);
                }
                break;
            case R.id.rl_abouts_us:
                // 关于我们
                IntentUtil.gotoActivity(this, AboutusActivity.class);
                break;
            case R.id.rl_evaluate_us:
                // 评价我们
                try {
                    CommonUtils.goToAppMarket(this);
                } catch (Exception e) {
                    // Shows the failure toast only while the activity is still active, when no app
                    // market can be opened.
                    if (!this.isFinishing())
                        CommonUtil.toast(this, "打开失败，不支持此手机", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.rl_opinion_feedback:
                // 意见反馈
                IntentUtil.gotoActivity(this, FeedbackActivity.class);
                break;
            case R.id.rl_complain:     //投诉
                Bundle bundleRight = new Bundle();
                bundleRight.putString("url", "https://www.wjx.cn/vj/exn29ED.aspx");
                bundleRight.putString("title", "真房源投诉");
                bundleRight.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundleRight, true);
                break;
            case R.id.rl_help:     //帮助
                Bundle bundleHelp = new Bundle();
                bundleHelp.putString("url", Api.getCommonURL("/stewardnew/steward/html/help/help.html"));
                bundleHelp.putString("title", "帮助");
                bundleHelp.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundleHelp, true);
                break;
            case R.id.rl_explain:     //说明
                Bundle bundleExplain = new Bundle();
                bundleExplain.putString("url", "file:///android_asset/expain.html");
                bundleExplain.putString("title", "说明");
                bundleExplain.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundleExplain, true);
                break;
            case R.id.rl_fuwu_xieyi:
                Bundle bundleRisk = new Bundle();
                bundleRisk.putString("url", "https://front.vendor.example/h5/app/policy1.html");
                bundleRisk.putString("title", "优居网用户服务协议");
                bundleRisk.putBoolean("showShare", false);
                bundleRisk.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(this, bundleRisk, true);
                break;
            case R.id.rl_yinsi_xieyi:
                Bundle bundlePrivacy = new Bundle();
                bundlePrivacy.putString("url", "https://front.vendor.example/h5/app/policy.html?source=setting");
                bundlePrivacy.putString("title", "优居网隐私政策");
                bundlePrivacy.putBoolean("showShare", false);
                bundlePrivacy.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(this, bundlePrivacy, true);
                break;
            case R.id.rl_quanxain_guanli:
                IntentUtil.gotoActivity(this, SetUpYinSiActivity.class);
                break;
            case R.id.rl_third_sdk:
                Bundle bundleSDK = new Bundle();
                bundleSDK.putString("url", "https://front.vendor.example/h5/app/app-sdk.html");
                bundleSDK.putString("title", "第三方sdk");
                bundleSDK.putBoolean("showShare", false);
                bundleSDK.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(this, bundleSDK, true);
                break;
            case R.id.tv_confirm:
                HostSelectionFragment hostFragment = HostSelectionFragment.newInstance();
                hostFragment.show(getSupportFragmentManager(), "hostSelectionFragment");
                // The selected host, web host and build type each overwrite the static Api fields
                // and are also persisted through AppSettingUtil, so the choice applies now and on
                // later starts.
                hostFragment.setOnPhoneHeadSelectListener(new HostSelectionFragment.OnHostItemSelectListener() {
                    @Override
                    public void onHostItemClick(int position, HostEntity entity) {
                        Api.HOST = entity.host;
                        AppSettingUtil.setHostUrl(BaseApplication.getInstance(), Api.HOST);

                        Api.WAPS_HOST = entity.wapHost;
                        AppSettingUtil.setWapHostUrl(BaseApplication.getInstance(), Api.WAPS_HOST);

                        Api.BUILD_TYPE = entity.buildType;
                        AppSettingUtil.setBuildType(BaseApplication.getInstance(), Api.BUILD_TYPE);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Acts only if the login was started from the feedback row. loginType is not cleared
     * afterwards, so a later login success on this screen opens feedback again.
     */
    @Override
    public void onLoginSuccess(int type, String extra) {
        // 登录成功回调
        if (loginType == LOGIN_TYPE_FEEDBACK) {
            Bundle bundle = new Bundle();
            bundle.putString("url", String.format("%s%s", Api.WAPS_HOST, "/wap/user/toQuestion"));
            bundle.putString("title", "意见反馈");
            bundle.putBoolean("showShare", false);
            CommonH5Activity.start(this, bundle, true);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(546);
        finish();
    }

    // 清理缓存
    class ClearCacheDialogListener implements CustomDialog.DialogOnItemClickListener {

        /**
         * The right button is the confirm action for clearing the cache; the left button only
         * closes the dialog.
         */
        @Override
        public void rightClick() {
            new DeleteCacheDataTask().execute();
        }

        @Override
        public void leftClick() {
        }

    }

    /**
     * Clears the image loader's disk cache on a background thread, then deletes cacheDir and
     * refreshes the size label on the main thread in onPostExecute.
     */
    private class DeleteCacheDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            ImageRequestManager.getRequest().clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (cacheDir != null) {
                FileUtil.deleteFile(cacheDir);
            }
            // The label is recomputed from the external glide directory, the same source initView
            // used.
            tvCacheSize.setText(getCacheSize(BaseApplication.getInstance()));
            super.onPostExecute(result);
        }

    }

    // 退出登录提示
    class LoginOutDialogListener implements CustomDialog.DialogOnItemClickListener {

        @Override
        public void rightClick() {
            // Clears the stored user, runs the shared logout with false, then closes the settings
            // screen.
            UserInfoUtil.loginOut(SetUpActivity.this);
            CommonUtils.loginOut(false);
            finish();
        }

        @Override
        public void leftClick() {
        }

    }

    // Glide 图片缓存大小
    public String getCacheSize(Context context) {
        // Sums the external cache directory plus "/glide" and formats it. If formatting throws,
        // the label gets an empty string.
        try {
            File filesDir = new File(context.getExternalCacheDir() + GLIDE_CACHE);
            return FileUtil.FormetFileSize(getFolderSize(filesDir));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 文件夹内文件 大小
    private long getFolderSize(File file) {
        // Recursively adds up file lengths. If listFiles returns null for an unreadable or missing
        // path, the exception is caught and the sum so far is returned, which is 0 at the top
        // level.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    // Subdirectories contribute their own recursive totals, so nested cache
                    // folders are counted in full.
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Sends "open" or "close" with the user's phone. On any failure, the switch is flipped back
     * under the needToChange guard so the UI again matches the server and no second request goes
     * out.
     */
    private void updateDisturbStatus(final String operationType) {
        HashMap<String, String> mPropertyeMap = new HashMap<>();
        mPropertyeMap.put("operationType", operationType);
        mPropertyeMap.put("phone", UserInfoUtil.getPhone(this));
        // The request map is passed through VerifyUtil.getKeyMap before it is sent.
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), mPropertyeMap);
        Util.request("/stewardnew/disturb/set", mPropertyeMap, new CommonResultCallback<BaseWillingAddResponse>(BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse response) {
                // Responses that arrive after the activity started finishing are dropped, so no
                // views or toasts are touched.
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.success) {
                    if (operationType.equals("open")) {
                        CommonUtils.toast(mContext, "已成功开启免打扰", 2);
                    } else {
                        CommonUtils.toast(mContext, "已成功关闭免打扰", 2);
                    }
                } else {
                    // A failed or null response reverts the switch. The server's error text is
                    // shown only when it is present.
                    needToChange = false;
                    sc_miandarao.setChecked(!sc_miandarao.isChecked());
                    if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                        CommonUtils.toast(mContext, response.errorMsg, 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A network error reverts the switch the same way and shows a generic connection
                // error using the application context.
                needToChange = false;
                sc_miandarao.setChecked(!sc_miandarao.isChecked());
                CommonUtils.toast(BaseApplication.getInstance(),
                        BaseApplication.getInstance().getString(R.string.service_connect_error),
                        2);
            }
        });
    }

    /**
     * Reads the current do-not-disturb status. A null response, missing data or any status other
     * than 1 leaves the switch off as initView set it.
     */
    private void queryDisturbStatus() {
        HashMap<String, String> mPropertyeMap = new HashMap<>();
        mPropertyeMap.put("phone", UserInfoUtil.getPhone(this));
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), mPropertyeMap);
        Util.request("/stewardnew/disturb/info", mPropertyeMap, new CommonResultCallback<UserMianDaRaoResponse>(UserMianDaRaoResponse.class) {
            @Override
            public void onResult(UserMianDaRaoResponse response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.success && response.data != null
                        && response.data.result != null) {
                    // Status 1 means on. needToChange is cleared first so checking the switch does
                    // not show the confirmation dialog or send a write request.
                    if (response.data.result.status == 1) {
                        needToChange = false;
                        sc_miandarao.setChecked(true);
                    }
                }
            }

            // On a network error the switch stays off and no message is shown.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }
}
