/*
 * Lists the extra menu buttons handed over in the launching intent, dropping the first ten, in a
 * five-column grid, and routes each tap by its numeric type. Destinations are native list screens,
 * H5 pages, mini apps or a routed map screen. Taps come back from the adapter through
 * setOnButtonClickListener into menuButtonClick. Three entries need a signed-in user; when there
 * is none, the chosen entry is stored in loginType, a half-screen login opens, and onLoginSuccess
 * later opens the same destination that a signed-in tap would have opened.
 */
package com.garraro.android.butler.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.HomeMoreMenuAdapter;
import com.garraro.android.butler.ui.home.binder.HomeMenuViewBinder;
import com.garraro.android.butler.ui.home.entity.SubjectHouseJsParamEntity;
import com.garraro.android.butler.ui.shop.activity.NearbyShopListActivity;
import com.garraro.android.butler.ui.user.activity.MyEntrustRelativeActivity;
import com.garraro.android.butler.ui.user.activity.ReleaseEntrustActivity;
import com.garraro.android.butler.ui.user.activity.ZhiboListActivity;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NoFastClickUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.ui.ai.AIPropertiesActivity;
import com.ralravik.lyj.searchhouse.activity.ESFListActivity;
import com.ralravik.lyj.searchhouse.activity.EstimateHouseActivity;
import com.ralravik.lyj.searchhouse.activity.FindCJActivity;
import com.ralravik.lyj.searchhouse.activity.XFNewListActivity;
import com.ralravik.lyj.searchhouse.activity.XQListActivity;
import com.ralravik.lyj.searchhouse.activity.XXListActivity;
import com.ralravik.lyj.searchhouse.activity.ZFListActivity;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeMoreActivity extends BaseActivity implements HomeMenuViewBinder.OnButtonClickListener, LoginResultManager.LoginResultListener {
    private List<ButtonsEntity> buttonsEntities = new ArrayList<>();
    /**
     * Values stored in loginType so that onLoginSuccess knows which login-gated entry started the
     * login.
     */
    protected static final int LOGIN_TYPE_ENTRUST_SELL = 1;
    protected static final int LOGIN_TYPE_ENTRUST_RENT = 2;
    protected static final int LOGIN_TYPE_HOUSE_MANAGE = 3;
    /**
     * Set only in the not-logged-in branches of types 5, 6 and 7 and never reset. It starts at 0,
     * which matches no constant, so a login result that arrives before any gated tap opens
     * nothing.
     */
    protected int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_more);
        initView();
        // Runs after the layout is set and gives a white status bar with dark icons; with
        // fitsSystemWindows(false) no system-window padding is requested.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(android.R.color.white).init();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_return);
        TextView tvTitle = findViewById(R.id.tv_title);
        View bottomLine = findViewById(R.id.title_common_lien);
        bottomLine.setBackgroundResource(R.color.color_EEEEEE);
        bottomLine.setVisibility(View.VISIBLE);
        tvTitle.setText("更多功能");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        // If there is no intent, buttonsEntities keeps its initial empty list, so the grid is
        // still given a non-null list.
        if (getIntent() != null) {
            buttonsEntities = getIntent().getParcelableArrayListExtra("buttons");
            // the first ten buttons are shown on the home page, the rest here
            if (buttonsEntities != null && buttonsEntities.size() > 10) {
                // subList keeps indices from 10 up to the end: with 14 buttons the grid gets items
                // 10 to 13, four cells. A null extra or a list of ten or fewer items gives an
                // empty list.
                buttonsEntities = buttonsEntities.subList(10, buttonsEntities.size());
            } else {
                buttonsEntities = new ArrayList<>();
            }
        }
        RecyclerView recyclerView = findViewById(R.id.rv_home_more);
        recyclerView.setItemViewCacheSize(4);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setHasFixedSize(true);
        // Five spans per row, with vertical scrolling turned off in the layout manager, so the
        // grid itself never scrolls.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // This activity is passed to the adapter and implements the binder's click callback.
        recyclerView.setAdapter(new HomeMoreMenuAdapter(buttonsEntities, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setOnButtonClickListener(ButtonsEntity entity, View view) {
        menuButtonClick(entity);
    }

    private void menuButtonClick(ButtonsEntity entity) {
        // Repeated taps in quick succession return here before the statistics event and before any
        // navigation.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("iconName", entity.getName());
        // Logged before the switch, so a tap whose type falls through to default is still counted.
        StatisticUtil.onSpecialEvent("AHomePage004", map);
        switch (entity.getType()) {
            // Types 14 to 18 and 98 open the content as a URL titled with the button name and pass
            // true to CommonH5Activity.start. Type 99 does the same with false. toWebPager passes
            // that same argument as backAnimOff.
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 98:
                Bundle bundle5 = new Bundle();
                bundle5.putString("url", entity.getContent());
                bundle5.putString("title", entity.getName());
                CommonH5Activity.start(this, bundle5, true);
                break;
            case 99:
                Bundle bundle4 = new Bundle();
                bundle4.putString("url", entity.getContent());
                bundle4.putString("title", entity.getName());
                CommonH5Activity.start(this, bundle4, false);
                break;
            case 11:
                IntentUtil.gotoActivity(this, HousePriceActivity.class);
                break;
            // Types 9 and 10 act only when buttonType is 2, and then use the one-argument
            // toWebPager, which shows the share option. Any other buttonType does nothing.
            case 9:
            case 10:
                if (entity.getButtonType() == 2) {
                    toWebPager(entity);
                }
                break;
            // Type 12 goes through the same web path but with sharing turned off.
            case 12:
                if (entity.getButtonType() == 2) {
                    toWebPager(entity, false, false, true);
                }
                break;
            case 13://门店
                IntentUtil.gotoActivity(this, NearbyShopListActivity.class);
                break;
            case 19:
                IntentUtil.gotoActivity(this, XXListActivity.class);
                break;
            case 20://房屋估价
                IntentUtil.gotoActivity(this, EstimateHouseActivity.class);
                break;
            case 21:
                IntentUtil.gotoActivity(this, FindCJActivity.class);
                break;
            // Each house-list screen is opened with its own boolean flag set to true in the
            // bundle.
            case 1:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEsfListTo", true);
                //往二手房房源列表页面
                IntentUtil.gotoActivity(this, ESFListActivity.class, bundle);
                break;
            case 2:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isXfListTo", true);
                //往新房房源列表页面
                IntentUtil.gotoActivity(this, XFNewListActivity.class, bundle1);
                break;
            case 3:
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isZfListTo", true);
                //往租房房源列表页面
                IntentUtil.gotoActivity(this, ZFListActivity.class, bundle2);
                break;
            case 8:
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("isXqListTo", true);
                IntentUtil.gotoActivity(this, XQListActivity.class, bundle3);
                break;
            // Types 5, 6 and 7 need a signed-in user. Type 5 opens ReleaseEntrustActivity with
            // type 2, type 6 opens it with type 1, and type 7 opens MyEntrustRelativeActivity with
            // index 1. Signed-out users get the half login instead, with this activity as the
            // listener, and onLoginSuccess repeats the same bundle.
            case 5:
                if (UserInfoUtil.isLogin(this)) {
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("type", 2);
                    IntentUtil.gotoActivity(this, ReleaseEntrustActivity.class, bundle6);
                } else {
                    loginType = LOGIN_TYPE_ENTRUST_SELL;
                    LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
                }
                break;
            case 6:
                if (UserInfoUtil.isLogin(this)) {
                    Bundle bundle7 = new Bundle();
                    bundle7.putInt("type", 1);
                    IntentUtil.gotoActivity(this, ReleaseEntrustActivity.class, bundle7);
                } else {
                    loginType = LOGIN_TYPE_ENTRUST_RENT;
                    LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
                }
                break;
            case 7:
                if (UserInfoUtil.isLogin(this)) {
                    Bundle bundle8 = new Bundle();
                    bundle8.putInt("index", 1);
                    IntentUtil.gotoActivity(this, MyEntrustRelativeActivity.class, bundle8);
                } else {
                    loginType = LOGIN_TYPE_HOUSE_MANAGE;
                    LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
                }
                break;
            case 22:
                IntentUtil.gotoActivity(this, AIPropertiesActivity.class);
                break;
            // With either buttonType the same mini app request is built. The id is the content, or
            // "27" when the content is empty. Icon and name are blank, and the params are the JSON
            // of a newly created SubjectHouseJsParamEntity.
            case 23:
                StatisticUtil.onSpecialEvent("A41014272");
                if (entity.getButtonType() == 3) {
                    MinAppList mal = new MinAppList();
                    if (TextUtils.isEmpty(entity.getContent())) {
                        mal.setId("27");
                    } else {
                        mal.setId(entity.getContent());
                    }
                    mal.setIcon("");
                    mal.setName("");
                    mal.setParams(JSON.toJSONString(new SubjectHouseJsParamEntity()));
                    MinAppInitiate.getInstance().startMinApp(this, mal, mal.getId(), mal.getIcon(), mal.getName());
                } else {
                    MinAppList mal = new MinAppList();
                    if (TextUtils.isEmpty(entity.getContent())) {
                        mal.setId("27");
                    } else {
                        mal.setId(entity.getContent());
                    }
                    mal.setIcon("");
                    mal.setName("");
                    mal.setParams(JSON.toJSONString(new SubjectHouseJsParamEntity()));
                    MinAppInitiate.getInstance().startMinApp(this, mal, mal.getId(), mal.getIcon(), mal.getName());
                }
                break;
            // Acts only when buttonType is 3. It opens the liveServe.html page of the mini app
            // whose id is the content, or "29" when the content is empty.
            case 24:
                if (entity.getButtonType() == 3) {
                    if (TextUtils.isEmpty(entity.getContent())) {
                        MinAppInitiate.getInstance().startMinAppDetail(
                                this,
                                "29",
                                "",
                                "",
                                "",
                                "",
                                "liveServe.html");
                    } else {
                        MinAppInitiate.getInstance().startMinAppDetail(
                                this,
                                entity.getContent(),
                                "",
                                "",
                                "",
                                "",
                                "liveServe.html");
                    }
                }
                break;
            case 26:
                IntentUtil.gotoActivity(this, ZhiboListActivity.class);
                break;
            case 4:
                // Opens the routed "/map/maphouse" screen through the router postcard instead of a
                // class reference.
                ArouteGoActivityUtil.getPostcard("/map/maphouse").navigation(this);
                break;
            default:
                break;
        }
    }

    /**
     * Defaults: share shown, title flag false, back animation flag true.
     */
    private void toWebPager(ButtonsEntity buttonsEntity) {
        toWebPager(buttonsEntity, true, false, true);
    }

    /**
     * A null entity or empty content opens nothing. Content containing "commend" opens the AI
     * properties screen instead of a web page, so a URL with "commend" in its path never reaches
     * CommonH5Activity. The showTitle argument does not reach the bundle.
     */
    private void toWebPager(ButtonsEntity buttonsEntity, boolean showShare, boolean showTitle, boolean backAnimOff) {
        if (buttonsEntity != null && !TextUtils.isEmpty(buttonsEntity.getContent())) {
            if (buttonsEntity.getContent().contains("commend")) {
                IntentUtil.gotoActivity(this, AIPropertiesActivity.class);
            } else {
                Bundle bundle5 = new Bundle();
                bundle5.putString("url", buttonsEntity.getContent());
                bundle5.putString("title", buttonsEntity.getName());
                bundle5.putBoolean("showShare", showShare);//设置是否显示分享
                CommonH5Activity.start(this, bundle5, backAnimOff);
            }
        }
    }

    @Override
    public void onLoginSuccess(int typeCode, String className) {
        // The login result names the class it belongs to. Only a case-insensitive match with this
        // class's full name goes on, so results meant for other screens are ignored. The stored
        // loginType then picks the destination.
        if (getClass().getName().equalsIgnoreCase(className)) {
            if (loginType == LOGIN_TYPE_ENTRUST_SELL) {
                Bundle bundle6 = new Bundle();
                bundle6.putInt("type", 2);
                IntentUtil.gotoActivity(this, ReleaseEntrustActivity.class, bundle6);
            } else if (loginType == LOGIN_TYPE_ENTRUST_RENT) {
                Bundle bundle7 = new Bundle();
                bundle7.putInt("type", 1);
                IntentUtil.gotoActivity(this, ReleaseEntrustActivity.class, bundle7);
            } else if (loginType == LOGIN_TYPE_HOUSE_MANAGE) {
                Bundle bundle8 = new Bundle();
                bundle8.putInt("index", 1);
                IntentUtil.gotoActivity(this, MyEntrustRelativeActivity.class, bundle8);
            }
        }
    }
}
