/*
 * Hosts a CommonH5Fragment web page under a native toolbar with return, close, share and
 * floor-plan buttons. start copies launch options from a Bundle into the Intent. onCreate reads
 * them in getWebInfo, configures the toolbar in initView, then adds the fragment once. Toolbar
 * taps and the hardware back key go to the fragment while it is attached; otherwise the activity
 * finishes. Public methods let other code retitle the toolbar, toggle or run sharing, push browse
 * history into the page and finish the find-house flow. An EventBus subscription turns GO_TO_HOUSE
 * events into a house search.
 */
package com.belrario.common.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.SendMessageEvent;
import com.belrario.common.entity.ShareParamEntity;
import com.belrario.common.event.HousePriceWebViewEvent;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonH5Activity extends BaseActivity implements View.OnClickListener{

    private CommonH5Fragment mCommonH5Fragment;
    /**
     * Extra request headers passed to the fragment. start never puts "urlHeader", so this is null
     * when launched through start.
     */
    private HashMap<String, String> mUrlHeader;

    private ImageView mIvH5Return;
    private ImageView mIvH5Close;
    private ImageView mIvH5List;
    private ImageView mIvXqAirlook;
    private TextView mTvH5Title;
    private View mVDivide;

    private String mUrl;
    private String title;
    private boolean showTitle;
    /**
     * These defaults match start's bundle defaults, and getWebInfo overwrites them from the
     * Intent.
     */
    private boolean showShare = true;
    private boolean autoUpdateTitle = true;
    private String submitSource;

    /**
     * imgUrl, desc and miniUrl are filled only by updateShareParam and persist between share
     * calls.
     */
    private String imgUrl;
    private String desc;
    private String miniUrl;

    /**
     * Missing bundle values fall back to an empty string or true, except submitSource, which stays
     * null. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void start(Context context, Bundle bundle, boolean showTitle) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", bundle.getString("url", ""));
        intent.putExtra("title", bundle.getString("title", ""));
        intent.putExtra("imgUrl", bundle.getString("imgUrl", ""));
        intent.putExtra("desc", bundle.getString("desc", ""));
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("operationType", bundle.getString("operationType", ""));
        intent.putExtra("showShare", bundle.getBoolean("showShare", true));
        intent.putExtra("autoUpdateTitle", bundle.getBoolean("autoUpdateTitle", true));
        intent.putExtra("submitSource", bundle.getString("submitSource"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_h5);
        // Registering here lets onEvent receive HousePriceWebViewEvent while the screen exists;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // getWebInfo must run before initView, which reads mUrl, title, showTitle and showShare.
        getWebInfo();
        initView();
        // Only a fresh start adds a fragment. After recreation the FragmentManager has already
        // restored it, and adding again would stack a second page in fl_container.
        if (savedInstanceState == null) {
            mCommonH5Fragment = CommonH5Fragment.newInstance(mUrl, mUrlHeader);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mCommonH5Fragment).commitAllowingStateLoss();
        } else {
            mCommonH5Fragment = (CommonH5Fragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        mIvH5Return = (ImageView) findViewById(R.id.iv_h5_return);
        mIvH5Close = (ImageView) findViewById(R.id.iv_h5_close);
        mIvH5List = (ImageView) findViewById(R.id.iv_h5_list);
        mTvH5Title = (TextView) findViewById(R.id.tv_h5_title);
        mVDivide = findViewById(R.id.v_divide);
        mIvXqAirlook = findViewById(R.id.iv_xq_airlook);
        if (!TextUtils.isEmpty(title)) {
            mTvH5Title.setText(title);
        }
        mIvH5Return.setOnClickListener(this);
        mIvH5Close.setOnClickListener(this);
        mIvH5List.setOnClickListener(this);
        mIvXqAirlook.setOnClickListener(this);
        if (!showTitle) {
            mIvH5Return.setVisibility(View.GONE);
            mIvH5Close.setVisibility(View.GONE);
            mIvH5List.setVisibility(View.GONE);
            mTvH5Title.setVisibility(View.GONE);
            mVDivide.setVisibility(View.GONE);
        }
        // Text in the URL overrides the extras. For example, a URL containing "showShare=false"
        // hides the share icon even when the showShare extra is true. INVISIBLE keeps the icon's
        // space, unlike GONE.
        if (!showShare || mUrl.contains("showShare=false")) {
            mIvH5List.setVisibility(View.INVISIBLE);
        }
        if (mUrl.contains("hasAirLook=true")) {
            mIvXqAirlook.setVisibility(View.VISIBLE);
        }
        // On this ranking list path the close button is removed even when the toolbar is shown.
        if(mUrl.contains("/wap/esf-ranking-no-privacy/list")){
            mIvH5Close.setVisibility(View.GONE);
        }
    }

    private void getWebInfo() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            mUrlHeader = (HashMap<String, String>) getIntent().getSerializableExtra("urlHeader");
            showTitle = getIntent().getBooleanExtra("showTitle", true);
            showShare = getIntent().getBooleanExtra("showShare", true);
            title = getIntent().getStringExtra("title");
            submitSource = getIntent().getStringExtra("submitSource");
            autoUpdateTitle = getIntent().getBooleanExtra("autoUpdateTitle", true);

            //操作类型
            String operationType = getIntent().getStringExtra("operationType");
            // "notificationTip" is the only operation recognised; it may open the
            // notification-settings dialog during onCreate.
            if(!TextUtils.isEmpty(operationType)){
                if(operationType.equals("notificationTip")){
                    showNotifiView();
                }
            }

            // A deep-link Uri's url parameter replaces the url extra. If that parameter is absent,
            // mUrl becomes null and is reset to an empty string below, so the contains checks in
            // initView and onClick cannot throw.
            Uri uri = getIntent().getData();
            if (uri != null) {
                mUrl = uri.getQueryParameter("url");
            }
            if (mUrl == null) {
                mUrl = "";
            }
        }

    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Return and close go through the fragment only while it is attached, letting it decide
        // how to step back or close; otherwise the activity simply finishes.
        if (v.getId() == R.id.iv_h5_return) {
            if (mCommonH5Fragment != null && mCommonH5Fragment.isAdded()) {
                mCommonH5Fragment.back();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_h5_close) {
            if (mCommonH5Fragment != null && mCommonH5Fragment.isAdded()) {
                mCommonH5Fragment.close();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_h5_list) {  // 分享
            if (mCommonH5Fragment != null && mCommonH5Fragment.isAdded()) {
                // This only asks the fragment for share parameters; nothing happens when the
                // fragment is not attached.
                mCommonH5Fragment.getShareParam();
            }
        }else if(v.getId()==R.id.iv_xq_airlook){
            //小区户型
            if(mUrl.contains("hasAirLook=true")){
                try {
                    // Parses comId from the query. For "…/a?hasAirLook=true&comId=42", the part
                    // after '?' splits into "hasAirLook=true" and "comId=42", giving comId "42"
                    // and WAPS_HOST + "/front-wap/houseModel?comId=42". Without a '?', indexOf
                    // returns -1 and the whole URL is scanned.
                    String substring = mUrl.substring(mUrl.indexOf("?") + 1);
                    String[] split = substring.split("&");
                    String comId="";
                    for (String str:split){
                        if (str.contains("comId=")){
                            comId=str.replace("comId=","");
                            break;
                        }
                    }
                    String newUrl=String.format("%s/front-wap/houseModel?comId=%s", Api.WAPS_HOST, comId);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", newUrl);
                    bundle.putString("title","");
                    bundle.putBoolean("showShare",false);
                    // Opens another instance of this activity with the toolbar hidden and sharing
                    // off; any parsing or launch exception is swallowed.
                    start(this, bundle, false);
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * 显示通知设置提示
     */
    private void showNotifiView(){
        // The dialog and its exposure event appear only when notificationTip returns true for the
        // "savequestion" key. Each button logs its own statistics event with the same userId map.
        boolean isSaved = NotificationTipManage.notificationTip(this, "savequestion");
        if (isSaved) {
            final HashMap<String,String> map = new HashMap<>();
            map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
            NotificationTipManage.showDialog(this, "savequestion", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {
                    StatisticUtil.onSpecialEvent("A56008704",map);
                }

                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A52175104",map);
                    NotificationTipManage.toSetting(CommonH5Activity.this);
                }
            }, "为了第一时间获知经纪人回复，建议您打开消息通知");
            StatisticUtil.onSpecialEvent("A69135616",map);
        }
    }

    /**
     * Nothing happens when autoUpdateTitle is false. Otherwise the field is always replaced, but
     * the toolbar only shows a non-empty title that does not start with "http", so a URL-like
     * title leaves the previous text visible. initView must already have run, since this writes
     * mTvH5Title.
     */
    public void setH5Title(String title) {
        if (autoUpdateTitle) {
            this.title = title;
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                mTvH5Title.setText(title);
            }
        }
    }

    /**
     * 设置是否显示分享
     *
     * @param show "1" 显示
     */
    public void setShowShare(String show) {
        // Any value other than "1", including null, hides the icon with INVISIBLE.
        if ("1".equals(show)) {
            mIvH5List.setVisibility(View.VISIBLE);
        } else {
            mIvH5List.setVisibility(View.INVISIBLE);
        }
    }

    public void updateShareParam(ShareParamEntity param) {
        // A null param keeps the values from earlier calls and still shares. Otherwise targetUrl
        // wins over url, and when both are empty mUrl keeps its current value.
        if (param != null) {
            this.title = param.title;
            //如果有新页面要分享新页面，没有则还分享本页面
            if (!TextUtils.isEmpty(param.targetUrl)) {
                this.mUrl = param.targetUrl;
            } else if (!TextUtils.isEmpty(param.url)) {
                this.mUrl = param.url;
            }
            this.imgUrl = param.imgStr;
            // Relative image paths get the image host prefixed: "img/a.jpg" becomes IMAGE_HOST +
            // "img/a.jpg". Absolute http URLs are kept as they are.
            if (!TextUtils.isEmpty(this.imgUrl) && !(this.imgUrl.startsWith("http") || this.imgUrl.startsWith("https"))) {
                this.imgUrl = Api.IMAGE_HOST + this.imgUrl;
            }
            this.desc = param.desc;
            this.miniUrl = param.miniUrl;
        }
        // Sharing is skipped once the activity is finishing. Empty fields fall back to fixed
        // title, link and summary texts, and the summary always ends with the target link.
        if (!this.isFinishing()) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(TextUtils.isEmpty(this.title) ? "置业安家，安居家园" : this.title);
            shareInfo.setTargetUrl(TextUtils.isEmpty(this.mUrl) ? "https://wap.homes.example" : this.mUrl);
            shareInfo.setAppName(this.getString(R.string.app_name));
            shareInfo.setImageUrl(TextUtils.isEmpty(this.imgUrl) ? "" : this.imgUrl);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            shareInfo.setSummary(TextUtils.isEmpty(this.desc) ? ("百城连锁直营，海量真房租售。 " + shareInfo.getTargetUrl()) : this.desc + " " + shareInfo.getTargetUrl());
            // A mini-program share is added only when miniUrl is non-empty. With a null param, a
            // miniUrl from an earlier call is reused but no wxMiniId is set.
            if (!TextUtils.isEmpty(miniUrl)) {
                if (param != null && !TextUtils.isEmpty(param.wxMiniId)) {
                    shareInfo.setWxMiniId(param.wxMiniId);
                }
                String miniPath;
                // Appends source=lyj with the right separator: "pages/x?id=1" becomes
                // "pages/x?id=1&source=lyj", and "pages/x" becomes "pages/x?source=lyj".
                if (miniUrl.contains("?")) {
                    miniPath = miniUrl + "&source=lyj";
                } else {
                    miniPath = miniUrl + "?source=lyj";
                }

                shareInfo.setMiniPath(String.format(Locale.CHINA, "%s", miniPath));
                shareInfo.setContentType(5);
                if(!CommonUtils.isOnLineRelease()){
                    //预上线
                    shareInfo.setMiniType(2);
                }else {
                    //正式
                    shareInfo.setMiniType(0);
                }
            }
            CommonUtils.shareInfo(this, this.getCurrentFocus(),shareInfo);
        }
    }

    @Subscribe
    public void onEvent(HousePriceWebViewEvent event) {
        // Only GO_TO_HOUSE is handled and other types are ignored. baseInfoId is passed as
        // "comId", and the house type is the ESF value in string form.
        if (event.type == HousePriceWebViewEvent.GO_TO_HOUSE) {
            Bundle bundle = new Bundle();
            bundle.putString("city", event.city);
            bundle.putString("area", event.area);
            bundle.putString("place", event.place);
            bundle.putString("comId", event.baseInfoId);
            bundle.putString("houseType", "" + HouseSourceType.ESF.getValue());
            ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, going to the fragment while it is attached and
        // finishing otherwise. Other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCommonH5Fragment != null && mCommonH5Fragment.isAdded()) {
                mCommonH5Fragment.back();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 调用h5方法 设置浏览记录
     */
    public void getBrowseHouseIds(){
        try {
            // View.post runs the JavaScript on the UI thread, passing the fragment's houseIds
            // inside single quotes to setBrowseHistroy. Any exception, such as from a null
            // fragment or WebView, is ignored.
            mCommonH5Fragment.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mCommonH5Fragment.mWebView.loadUrl("javascript:setBrowseHistroy('" + mCommonH5Fragment.houseIds +"')");
                }
            });
        }catch (Exception ignored){

        }
    }

    /**
     * 帮我找房提交跳转
     */
    public void runNativeFindHouseSubmit(String json){

        // Parsing happens before the branch, so malformed JSON fails here whatever submitSource
        // is.
        HelpMeFindHouseRemoteEntity mHelpMeFindHouseRemoteEntity = JSON.parseObject(json, HelpMeFindHouseRemoteEntity.class);

        //跳转到帮我找房结果页
        if ("toResult".equals(submitSource)) {
            try {
                // Any existing result screen is cleared by name before the target class is loaded
                // by name. If the class is not found, the trace is printed and this activity stays
                // open.
                FinishActivityManager.getInstance().cleanNameActivity1("HelpMeFindHouseResultActivity");
                Class<?> mClass = Class.forName("com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseResultActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("mHelpMeFindHouseRemoteEntity",mHelpMeFindHouseRemoteEntity);
                IntentUtil.gotoActivity(this, mClass, bundle);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else if("toSubmit".equals(submitSource)){
            //发送帮我找房提交消息
            EventBus.getDefault().post(new SendMessageEvent("sendBwzf",json));
            finish();
        }
    }

}
