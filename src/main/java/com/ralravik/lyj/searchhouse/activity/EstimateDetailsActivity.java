/*
 * Shows a house valuation report: it reads the EstimateEntity passed as intent extra "Estimate",
 * fills the title and price texts, and hosts two tab fragments for sold and for-sale listings plus
 * a WebView price chart. The chart page is a local asset that pulls its data through the "JIN"
 * JavaScript bridge (jsNewData). On the first onResume, handler message 0 starts three requests:
 * the estimate detail replaces estimateEntity and refreshes the texts and fragments, the market
 * data fills markerInfoEntity and reloads the chart, and the agent list fills arrayList for the
 * call button. Three seconds after creation, the share area is drawn into a bitmap and a
 * background task writes it to a JPEG, whose path becomes shareLocalUrl for the share button.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.houseinfo.entity.PriceEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.EstimateEntity;
import com.ralravik.lyj.searchhouse.entity.MarkerInfoEntity;
import com.ralravik.lyj.searchhouse.entity.PriceTendencyEntity;
import com.ralravik.lyj.searchhouse.event.EstimateResult;
import com.ralravik.lyj.searchhouse.event.MarkerInfoResult;
import com.ralravik.lyj.searchhouse.fragment.AgentHouseListFragment;
import com.ralravik.lyj.searchhouse.fragment.CjHouseListFragment;
import com.ralravik.lyj.searchhouse.fragment.SellHouseListFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 估价详情页
 */
public class EstimateDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    private static final String TAG = "EstimateDetailsActivity";
    /**
     * Views looked up once in initView; later methods assume they are non-null.
     */
    private TextView mTvTitle, mTvXqTitle, mTvCjPrice, mTvCjPriceUnit, mTvAvgPrice, mTvCj, mTvSell;
    private LinearLayout mLlChat, mLlChatView;
    private FrameLayout mFlContent;
    private WebView mViewEChat;
    private View vShare;
    private ImageView shareImage;
    private String shareLocalUrl;
    /**
     * Starts as the intent extra and may be null; a successful getEstimateDetails replaces it with
     * the server copy.
     */
    private EstimateEntity estimateEntity;
    /**
     * Set in onCreate and cleared on the first onResume, so the network load runs once per
     * creation and not on every return to the screen.
     */
    private boolean isCreate = false;
    /**
     * Starts at -1, matching neither tab index, so the first onSwitch call always runs even for
     * the tab shown initially.
     */
    private int mCurrentIndex = -1;
    //经纪人电话列表
    private ArrayList<AgentEntity> arrayList = new ArrayList<>();
    /**
     * Null until the market request succeeds; jsNewData returns an empty string while it is null.
     */
    private MarkerInfoEntity markerInfoEntity;
    private CjHouseListFragment mCjHouseListFragment;
    private SellHouseListFragment mSellHouseListFragment;
    /**
     * Created in initView, which must run before the postDelayed call in onCreate.
     */
    private Handler mHandler;
    private ErrorViewUtil errorViewUtil;
    /**
     * Only one task is ever created; onDestroy uses it to recycle the captured bitmap.
     */
    private CreateSharePicAsyncTask mCreateSharePicAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        estimateEntity = (EstimateEntity) getIntent().getParcelableExtra("Estimate");
        setContentView(R.layout.searchhouse_activity_estimate_details);
        isCreate = true;
        initView();
        onBindListener();
        // The 3 s delay gives the layout and chart time to get a size; if vShare still measures
        // zero, creatBitmap only shows a toast and is not retried, so shareLocalUrl stays null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                creatBitmap();

            }
        }, 3000);
    }

    /**
     * Every listener set here except the share icon's is cleared again in onDestroy.
     */
    private void onBindListener() {
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.estimate_tv_to_agent).setOnClickListener(this);
        findViewById(R.id.estimate_tv_to_sell).setOnClickListener(this);
        findViewById(R.id.estimate_tv_to_reset).setOnClickListener(this);
        findViewById(R.id.estimate_tv_sell).setOnClickListener(this);
        findViewById(R.id.estimate_tv_cj).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvXqTitle = findViewById(R.id.estimate_tv_title);
        mTvCjPrice = findViewById(R.id.estimate_tv_cj_price);
        mTvCjPriceUnit = findViewById(R.id.estimate_tv_cj_price_unit);
        mTvAvgPrice = findViewById(R.id.estimate_tv_avg_price);
        mLlChatView = findViewById(R.id.estimate_ll_chat_view);
        mLlChat = findViewById(R.id.estimate_ll_chat);
        mTvCj = findViewById(R.id.estimate_tv_cj);
        mTvSell = findViewById(R.id.estimate_tv_sell);
        mFlContent = findViewById(R.id.estimate_fl_content);
        vShare = findViewById(R.id.ly_share_content);
        shareImage = findViewById(R.id.iv_confirm);
        shareImage.setImageResource(R.mipmap.details_icon_share_gray);
        // Without an entity the fragments come from their no-argument factories, and later the
        // server result supplies the community through onRefreshUI.
        if (estimateEntity != null) {
            mCjHouseListFragment = CjHouseListFragment.newInstance(estimateEntity.comId + "", estimateEntity.comName);
            mSellHouseListFragment = SellHouseListFragment.newInstance(estimateEntity.comId + "", estimateEntity.comName);
        } else {
            mCjHouseListFragment = CjHouseListFragment.newInstance();
            mSellHouseListFragment = SellHouseListFragment.newInstance();
        }
        // Both list fragments share one container, and the for-sale list is hidden so the sold
        // list shows first; the sold tab text color is not changed until onSwitch runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.estimate_fl_cont, mSellHouseListFragment);
        transaction.add(R.id.estimate_fl_cont, mCjHouseListFragment);
        transaction.hide(mSellHouseListFragment);
        transaction.commitAllowingStateLoss();
        mTvTitle.setText("房屋估价报告");
        // The retry click reloads only when the error view is in state 0, which the handler sets
        // when no network was found, and the network is available now.
        errorViewUtil = new ErrorViewUtil(this, mFlContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (errorViewUtil.getCurrentStateCode() == 0 && NetWorkUtil.isNetWorkAvailable(EstimateDetailsActivity.this)) {
                    getEstimateDetails();
                    getHouseCjHqData();
                    getAgentList();
                }
            }
        });
        // Created without a Looper, so it binds to the thread running initView (the main thread);
        // only what == 0 is handled, sent from onResume.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (NetWorkUtil.isNetWorkConnected(EstimateDetailsActivity.this)) {
                        getEstimateDetails();
                        getHouseCjHqData();
                        getAgentList();
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(0);
                        }
                    }
                }
            }
        };
        // initData fills the texts from the intent entity right away; getEstimateDetails calls it
        // again with server data.
        initData();
        initWebChat();
    }

    private void initData() {
        if (estimateEntity != null) {
            String huxing = "";
            // Room counts 1 to 6 map to a label; any other value leaves huxing empty, and its
            // segment is left out of the title.
            switch (estimateEntity.room) {
                case 1:
                    huxing = "一室";
                    break;
                case 2:
                    huxing = "二室";
                    break;
                case 3:
                    huxing = "三室";
                    break;
                case 4:
                    huxing = "四室";
                    break;
                case 5:
                    huxing = "五室";
                    break;
                case 6:
                    huxing = "六室";
                    break;
            }
            // Example: comName "A", room 2, buildArea 89 gives "A - 二室 - 89" followed by the unit
            // string; an empty name and room 0 with area 0 give "".
            String title = (TextUtils.isEmpty(estimateEntity.comName) ? "" : estimateEntity.comName)
                    + (TextUtils.isEmpty(huxing) ? "" : " - " + huxing);
            title += estimateEntity.buildArea == 0 ? "" : " - " + estimateEntity.buildArea + getString(R.string.unit);
            mTvXqTitle.setText(title);
            // A price of zero or less shows the placeholder text and hides the unit label; an
            // average of zero or less leaves the average text as laid out.
            if (estimateEntity.priceW > 0) {
                mTvCjPrice.setText(HouseUtil.formantDot(estimateEntity.priceW));
            } else {
                mTvCjPrice.setText("暂无估价");
                mTvCjPriceUnit.setVisibility(View.GONE);
            }
            if (estimateEntity.priceAvg > 0) {
                mTvAvgPrice.setText(HouseUtil.formantDot(estimateEntity.priceAvg) + getString(R.string.price_unit));
            }
        }
    }

    private void initWebChat() {
        // Built with the application context instead of the activity, and added to mLlChatView at
        // the end of this method.
        mViewEChat = new WebView(BaseApplication.getInstance());
        mViewEChat.clearHistory();
        mViewEChat.clearFormData();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The negative margin shifts the chart up inside its container.
        lp.topMargin = DeviceUtil.px2dip(this, -70);
        mViewEChat.setLayoutParams(lp);
        //清除缓存
        mViewEChat.clearCache(true);
        mViewEChat.loadUrl("file:///android_asset/esfCJDataIndex.html");
        WebSettings settings = mViewEChat.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);//是否可以缩放
        mViewEChat.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//使用关闭硬件加速
        // Exposes this activity's @JavascriptInterface methods (jsNewData) to the page under the
        // name "JIN"; onDestroy removes it before destroying the view.
        mViewEChat.addJavascriptInterface(this, "JIN");
        // This call replaces the earlier LOAD_NO_CACHE, so LOAD_CACHE_ELSE_NETWORK is the mode in
        // effect.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Remote debugging is turned on only for debuggable builds on API 19 and above, where the
        // call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mLlChatView.addView(mViewEChat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate = false;
            if (null != errorViewUtil) {
                errorViewUtil.onShowLoading();
            }
            // The loading view shows at once, and the three requests start 150 ms later through
            // handler message 0.
            mHandler.sendEmptyMessageDelayed(0, 150);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // removeCallbacksAndMessages(null) also drops the pending 3 s creatBitmap runnable if
            // the activity ends before it fires.
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mViewEChat != null) {
            // The WebView is detached and its bridge removed before destroy, so the page can no
            // longer call back into this activity.
            mLlChatView.removeView(mViewEChat);
            mViewEChat.removeJavascriptInterface("JIN");
            mViewEChat.destroy();
            mViewEChat = null;
        }
        if (mCjHouseListFragment != null) {
            mCjHouseListFragment = null;
        }
        if (mSellHouseListFragment != null) {
            mSellHouseListFragment = null;
        }
        if (errorViewUtil != null) {
            errorViewUtil = null;
        }
        if (estimateEntity != null) {
            estimateEntity = null;
        }
        if (arrayList != null) {
            arrayList.size();
            arrayList = null;
        }
        findViewById(R.id.rl_return).setOnClickListener(null);
        findViewById(R.id.estimate_tv_to_agent).setOnClickListener(null);
        findViewById(R.id.estimate_tv_to_sell).setOnClickListener(null);
        findViewById(R.id.estimate_tv_to_reset).setOnClickListener(null);
        findViewById(R.id.estimate_tv_sell).setOnClickListener(null);
        findViewById(R.id.estimate_tv_cj).setOnClickListener(null);
        // Stops login callbacks registered through goToHalfLogin from reaching this finished
        // activity.
        LoginResultManager.getInstance().unregisterObserver(this);
        // Frees the captured share bitmap's pixels; the written JPEG file is kept.
        if (mCreateSharePicAsyncTask != null) {
            mCreateSharePicAsyncTask.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.rl_return) {
            finish();
        } else if (i == R.id.estimate_tv_to_agent) {
            // Joins agent workerIds with "@" and drops the trailing separator: ids 11 and 12 give
            // "11@12", and an empty list gives "".
            StringBuilder sb = new StringBuilder();
            for (AgentEntity agentEntity : arrayList) {
                sb.append(agentEntity.workerId).append("@");
            }
            if (sb.toString().contains("@")) {
                sb.deleteCharAt(sb.lastIndexOf("@"));
            }
            Map<String, String> param = new HashMap<>();
            param.put("str", sb.toString());
            param.put("lpId", estimateEntity.comId + "");
            StatisticUtil.onSpecialEvent("A92519680", param);
            // The fragment gets a copy, separate from arrayList, which later agent responses still
            // append to.
            ArrayList<AgentEntity> newList = new ArrayList<>();
            newList.addAll(arrayList);
            onTelPhone(newList);
        } else if (i == R.id.estimate_tv_to_sell) {
            if (estimateEntity != null) {
                Map<String, String> param = new HashMap<>();
                param.put("comId", estimateEntity.comId + "");
                StatisticUtil.onSpecialEvent("A10159360", param);
            }
            // A logged-in user goes straight to the entrust route; otherwise a half login starts
            // with this activity as listener, and onLoginSuccess continues to the same route.
            if (UserInfoUtil.isLogin(this)) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("comName", estimateEntity.comName);
                bundle.putInt("comId", estimateEntity.comId);
                ArouteGoActivityUtil.goToActivity("/home/ReleaseEntrust", bundle);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            }
        } else if (i == R.id.estimate_tv_to_reset) {
            StatisticUtil.onSpecialEvent("A96414464");
            finish();
        } else if (i == R.id.estimate_tv_sell) {
            onSwitch(1);
        } else if (i == R.id.estimate_tv_cj) {
            onSwitch(0);
        } else if (i == R.id.iv_confirm) {//分享
            if (estimateEntity != null) {
                HashMap<String, String> param = new HashMap<>();
                param.put("evaluateId", estimateEntity.id + "");
                param.put("comId", estimateEntity.comId + "");
                StatisticUtil.onSpecialEvent("A50446336", param);
                // The room count goes in as a number, e.g. community "A" with room 3 gives
                // "示例房屋估价-A3室".
                String shareTitle = "示例房屋估价-" + estimateEntity.comName + estimateEntity.room + "室";
                String shareImageLocalUrl = shareLocalUrl;
                ShareInfo share = new ShareInfo();
                share.setTitle(shareTitle);
                share.setTargetUrl(Api.WAPS_HOST);
                // Example: id 57 gives "/pages/gjDetail/gjDetail?source=lyj&id=57".
                share.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/gjDetail/gjDetail?source=lyj&id=", estimateEntity.id));
                share.setContentType(5);
                share.setAppName(getString(R.string.app_name));
                // Builds that are not the online release share with mini type 2, and the online
                // release uses 0.
                if (!CommonUtils.isOnLineRelease()) {
                    share.setMiniType(2);
                } else {
                    share.setMiniType(0);
                }
                // shareLocalUrl is null until the background task finishes and an empty string if
                // writing failed.
                share.setLocalImageUrl(shareImageLocalUrl);
                share.setResource(R.mipmap.ic_share_logo);
                share.setSummary(" " + share.getTargetUrl());
                CommonUtils.shareInfoByType(this, 1, share, new OnShareListener() {
                    @Override
                    public void onComplete(int type, String msg) {
                        CommonUtils.toast(BaseApplication.getInstance(), "分享成功", 1);
                    }

                    @Override
                    public void onError(int type, String msg) {
                        CommonUtils.toast(BaseApplication.getInstance(), "分享失败", 1);
                    }

                    @Override
                    public void onCancel(int type, String msg) {
                        CommonUtils.toast(BaseApplication.getInstance(), "分享取消", 1);
                    }
                });
            }
        }
    }

    /**
     * Hides both fragments, then shows the chosen one or creates and adds it if the field is null;
     * any type other than 0 or 1 leaves both hidden and logs an empty label.
     */
    private void onSwitch(int type) {
        if (mCurrentIndex == type) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String label = "";
        if (mCjHouseListFragment != null) {
            transaction.hide(mCjHouseListFragment);
        }
        if (mSellHouseListFragment != null) {
            transaction.hide(mSellHouseListFragment);
        }
        switch (type) {
            case 0://已成交
                mTvCj.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                mTvSell.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
                if (mCjHouseListFragment != null) {
                    transaction.show(mCjHouseListFragment);
                } else {
                    mCjHouseListFragment = CjHouseListFragment.newInstance(estimateEntity.comId + "", estimateEntity.comName);
                    transaction.add(R.id.estimate_fl_cont, mCjHouseListFragment);
                }
                label = "估价详情-已成交tab";
                break;
            case 1://在出售
                mTvCj.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
                mTvSell.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                if (mSellHouseListFragment != null) {
                    transaction.show(mSellHouseListFragment);
                } else {
                    mSellHouseListFragment = SellHouseListFragment.newInstance(estimateEntity.comId + "", estimateEntity.comName);
                    transaction.add(R.id.estimate_fl_cont, mSellHouseListFragment);
                }
                label = "估价详情-在出售tab";
                break;
        }
        StatisticUtil.onSpecialEvent("A82733824", label);
        // Recorded before commit so that a repeated tap on the same tab returns early in the first
        // line.
        mCurrentIndex = type;
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onLoginSuccess(int type, String activityClassName) {
        // Acts only when the login was started from this activity class, so logins finished for
        // other screens don't open the entrust page.
        if (this.getClass().getName().equalsIgnoreCase(activityClassName)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putString("comName", estimateEntity.comName);
            bundle.putInt("comId", estimateEntity.comId);
            ArouteGoActivityUtil.goToActivity("/home/ReleaseEntrust", bundle);
        }
    }

    /**
     * Called by the chart page through the "JIN" bridge; WebView runs such calls on a background
     * thread, not the UI thread.
     */
    @JavascriptInterface
    public String jsNewData() {
        if (markerInfoEntity == null) return "";
        PriceTendencyEntity entity = new PriceTendencyEntity();
        entity.lpName = estimateEntity.comName;
        entity.cityName = estimateEntity.cityName;
        entity.placeName = estimateEntity.placeName;
        // The month axis comes only from the first non-empty series, in the order city, place,
        // community: with an empty city list and 3 place entries, the months are the 3 place
        // months, and community months are not added.
        boolean hasDate = false;
        if (markerInfoEntity != null) {
            if (markerInfoEntity.cityMarket != null && markerInfoEntity.cityMarket.size() > 0) {
                for (PriceEntity priceEntity : markerInfoEntity.cityMarket) {
                    entity.cjMonth.add(priceEntity.cjMonth);
                    // A missing average becomes 0 so each price list stays aligned with the month
                    // list by index.
                    if (priceEntity.cjAvgPrice != null) {
                        entity.cjCityPrice.add(Double.valueOf(priceEntity.cjAvgPrice));
                    } else {
                        entity.cjCityPrice.add(Double.valueOf(0));
                    }
                }
                hasDate = true;
            }
            if (markerInfoEntity.placeMarket != null && markerInfoEntity.placeMarket.size() > 0) {
                for (PriceEntity priceEntity : markerInfoEntity.placeMarket) {
                    if (!hasDate) {
                        entity.cjMonth.add(priceEntity.cjMonth);
                    }
                    if (priceEntity.cjAvgPrice != null) {
                        entity.cjPlacePrice.add(Double.valueOf(priceEntity.cjAvgPrice));
                    } else {
                        entity.cjPlacePrice.add(Double.valueOf(0));
                    }
                }
                hasDate = true;
            }
            if (markerInfoEntity.lpMarket != null && markerInfoEntity.lpMarket.size() > 0) {
                for (PriceEntity priceEntity : markerInfoEntity.lpMarket) {
                    if (!hasDate) {
                        entity.cjMonth.add(priceEntity.cjMonth);
                    }
                    if (priceEntity.cjAvgPrice != null) {
                        entity.cjLpPrice.add(Double.valueOf(priceEntity.cjAvgPrice));
                    } else {
                        entity.cjLpPrice.add(Double.valueOf(0));
                    }
                }
            }
        }
        // The entity is serialized with fastjson and parsed by the page script.
        return JSON.toJSONString(entity);
    }

    /**
     * 获取房屋成交三级行情
     */
    private void getHouseCjHqData() {
        // Sends comId, cityCode and placeCode; with no entity no request is made, and the loading
        // view stays up unless another callback closes it.
        if (estimateEntity != null) {
            Map<String, String> map = new HashMap<>();
            map.put("comId", estimateEntity.comId + "");
            map.put("cityCode", estimateEntity.cityCode);
            map.put("placeCode", estimateEntity.placeCode);
            Util.request("/stewardnew/market/queryAll3MarketInfo", map, new CommonResultCallback<MarkerInfoResult>(MarkerInfoResult.class) {
                @Override
                public void onResult(MarkerInfoResult result) {
                    // Responses that arrive after finish() are dropped so no views of a closing
                    // activity are touched.
                    if (isFinishing()) return;
                    if (result != null && result.success && result.data != null) {
                        markerInfoEntity = result.data;
                        if (mViewEChat != null) {
                            mLlChat.setVisibility(View.VISIBLE);
                            findViewById(R.id.estimate_tv_chat_view_tip).setVisibility(View.VISIBLE);
                            // Reloading makes the page run again and call jsNewData, which now
                            // returns the fresh market data.
                            mViewEChat.reload();
                        }
                    } else {
                        // Any unsuccessful or empty result hides the whole chart block.
                        mLlChat.setVisibility(View.GONE);
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        // Success, empty data and error all end the loading state through
                        // onUpdateView(-1).
                        errorViewUtil.onUpdateView(-1);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (isFinishing()) return;
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(-1);
                    }
                }
            });
        }
    }

    /**
     * 获取房屋估价详情
     */
    private void getEstimateDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("id", estimateEntity.id + "");
        Util.request("/stewardnew/market/queryAll3MarketInfo", map, new CommonResultCallback<EstimateResult>(EstimateResult.class) {
            @Override
            public void onResult(EstimateResult result) {
                if (isFinishing()) return;
                if (result != null && result.success && result.data != null && result.data.fangEsfGuJia != null) {
                    // The server entity replaces the intent one, so later share, call and tab
                    // actions use its id, comId and comName.
                    estimateEntity = result.data.fangEsfGuJia;
                    if (mCjHouseListFragment != null) {
                        mCjHouseListFragment.onRefreshUI(estimateEntity.comId + "", estimateEntity.comName);
                    }
                    if (mSellHouseListFragment != null) {
                        mSellHouseListFragment.onRefreshUI(estimateEntity.comId + "", estimateEntity.comName);
                    }
                    // Rebuilds the title and price texts from the new entity.
                    initData();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are ignored, and the intent entity's values stay on screen.
                if (isFinishing()) return;
            }
        });
    }

    /**
     * 获取经纪人列表
     */
    private void getAgentList() {
        Map<String, String> map = new HashMap<>();
        map.put("comId", estimateEntity.comId + "");
        Util.request("/stewardnew/community/queryAgents", map, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult result) {
                if (isFinishing()) return;
                if (result != null && result.success && result.data != null && result.data.agents != null && result.data.agents.size() > 0) {
                    // Each successful response appends to the list without clearing it first.
                    arrayList.addAll(result.data.agents);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
            }
        });
    }

    /**
     * 打电话
     */
    private void onTelPhone(ArrayList<AgentEntity> mAgentHouseListEntities) {
        // A non-empty list opens AgentHouseListFragment, added without a container and tagged; an
        // empty or null list dials the fallback number from R.string.tell_phone_400.
        if (mAgentHouseListEntities != null && mAgentHouseListEntities.size() > 0) {
            AgentHouseListFragment mAgentHouseListFragment = AgentHouseListFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("AgentList", mAgentHouseListEntities);
            HouseMsgEntity houseMsg = new HouseMsgEntity();
            houseMsg.houseType = "6";
            bundle.putParcelable("house", houseMsg);
            mAgentHouseListFragment.setArguments(bundle);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(mAgentHouseListFragment, "mAgentHouseListEntities");
            transaction.commitAllowingStateLoss();
        } else {
            CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
        }
    }

    /**
     * Example: name "gj_pic" at millis 123 gives "gj_pic_123.jpg"; Locale.US keeps the digits
     * ASCII.
     */
    private String createUniqueFilename(String name) {
        String timeStr = Long.toString(System.currentTimeMillis());
        return String.format(Locale.US, "%s_%s.jpg", name, timeStr);
    }

    private void creatBitmap() {
        // A view that has not been laid out has zero size, and a zero-size bitmap cannot be
        // created, so the method stops with a toast.
        if (vShare.getWidth() == 0 || vShare.getHeight() == 0) {
            CommonUtils.toast(BaseApplication.getInstance(), "图表加载中，请稍后再分享", 2);
            return;
        }

        // ARGB_8888 keeps full color and alpha; the view is drawn into this bitmap at its current
        // size.
        Bitmap bitmap = Bitmap.createBitmap(vShare.getWidth(), vShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vShare.draw(canvas);
        // Only the first captured bitmap gets a task; if this ran again, the new bitmap would not
        // be used.
        if (mCreateSharePicAsyncTask == null) {
            mCreateSharePicAsyncTask = new CreateSharePicAsyncTask(bitmap);
            mCreateSharePicAsyncTask.execute();
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory and then writes the bytes; any exception is
     * logged and null is returned, and the stream is closed in finally either way.
     */
    private File writeBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream outStream = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            outStream = new FileOutputStream(file);
            outStream.write(bos.toByteArray());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            file = null;
        } finally {
            try {
                if (outStream != null) outStream.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return file;
    }

    /**
     * Inner (non-static) class, so it can call writeBitmapToFile and set the activity's
     * shareLocalUrl.
     */
    class CreateSharePicAsyncTask extends AsyncTask<Void, Void, String> {
        private Bitmap bitmap;

        public CreateSharePicAsyncTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Called from onDestroy to free the bitmap's pixel memory.
         */
        public void recycle() {
            bitmap.recycle();
            bitmap = null;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Returns the absolute path of the written JPEG, or an empty string when the bitmap is
            // null, the cache directory can't be created or the write fails.
            if (bitmap != null) {
                File dir = FileUtil.getCacheDirectory(BaseApplication.getInstance(), BaseApplication.getInstance().getPackageName() + "/cache/image/");
                // mkdirs returns false also when the directory already exists, so exists() is
                // checked before treating it as a failure.
                if (!dir.mkdirs() && !dir.exists()) {
                    Log.e(TAG, "Failed to create directory for bitmap.");
                    return "";
                }
                File file = writeBitmapToFile(bitmap, new File(dir, createUniqueFilename("gj_pic")));
                if (file != null) {
                    return file.getAbsolutePath();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            shareLocalUrl = s;
        }
    }
}
