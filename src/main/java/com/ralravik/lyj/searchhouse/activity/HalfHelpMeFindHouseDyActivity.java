/*
 * Shows pushed house listings in a panel that slides up from the bottom over a transparent,
 * tappable shadow. onCreate sets a transparent status bar and reads the "extJson" extra into Ext,
 * and initView then builds the list with display switches taken from stored home settings.
 * getHouseData parses the house JSON for the given house type into the adapter, and
 * refreshListHeight later caps the panel at 80% of the screen height. The first window focus plays
 * the slide-in, and every close path slides the panel down and finishes after animDuration.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.db.BwzfDyHouseEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.BwzfDyHouseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * @desc 半屏帮我找房信息
 */
@Route(path = "/house/halfHelpMeFindHouseDy")
public class HalfHelpMeFindHouseDyActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FrameLayout mFragmeShadowLayout;
    private View mBtnReturn;
    private TextView toAllDy;
    private LinearLayout llContent;
    private BwzfDyHouseAdapter adapter;
    /**
     * Shared with the adapter. It is cleared and set to null in onDestroy, so nothing may use it
     * after that.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Window focus can be gained more than once, and this flag makes the entrance slide play only
     * on the first gain.
     */
    private boolean initAnim = false;
    private Handler uiHandler = new Handler();
    /**
     * Milliseconds used both for the exit slide and for the delay before finish, so the two stay
     * in step; the entrance slide uses a literal 250.
     */
    private long animDuration = 250;
    /**
     * Stays null when the extra is missing or empty, so every reader checks it for null first.
     */
    private Ext ext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        setContentView(R.layout.layout_half_help_me_find_house_dy);
        // Must run before initView, because getHouseData inside initView reads ext.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        String extJson = getIntent().getStringExtra("extJson");
        if (TextUtil.isValidate(extJson)) {
            ext = JSON.parseObject(extJson, Ext.class);
        }
    }

    private void initView() {
        mFragmeShadowLayout = findViewById(R.id.fragme_shadow_layout);
        mBtnReturn = findViewById(R.id.btn_return);
        llContent = findViewById(R.id.ll_content);
        toAllDy = findViewById(R.id.tv_to_all_dy);
        recyclerView = findViewById(R.id.rv_house);
        boolean shoufu = false;
        boolean isShowYjBaoM = false;
        NewHomeInfoEntity newHomeInfoEntity = MMKVUtil.decodeHomeBasic();
        // Both switches default to false and turn on only for the exact string "1"; a missing key
        // or a value such as "true" leaves them off.
        if (newHomeInfoEntity != null && newHomeInfoEntity.getEsfListSwitchs() != null) {
            Map<String, String> map = newHomeInfoEntity.getEsfListSwitchs();
            if (map.containsKey("shoufu")) {
                shoufu = "1".equals(map.get("shoufu"));
            }
            if (map.containsKey("findhouse_yijia")) {
                isShowYjBaoM = "1".equals(map.get("findhouse_yijia"));
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                //禁止水平滑动事件
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BwzfDyHouseAdapter(this);
        adapter.setShowBudget(shoufu);
        adapter.setShowYiJia(isShowYjBaoM);
        adapter.setMyAnimationDrawable(mMyAnimationDrawable);
        recyclerView.setAdapter(adapter);
        mFragmeShadowLayout.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        toAllDy.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the panel in layout, so it has a real height for the
        // entrance slide; the slide makes it visible when it starts.
        llContent.setVisibility(View.INVISIBLE);
        getHouseData();
    }

    private void getHouseData() {
        List<Object> houses = new ArrayList<>();
        List<BwzfDyHouseEntity> databases = new ArrayList<>();
        // Only house type "2" (resale) and "3" (new) are parsed; any other type or empty JSON
        // leaves houses empty, and the adapter still gets the empty list.
        if (ext != null && "2".equals(ext.houseType) && TextUtil.isValidate(ext.json)) {
            //二手房
            List<ESFEntity> esfList = JSON.parseArray(ext.json, ESFEntity.class);
            if (esfList != null) {
                for (ESFEntity esfHouse : esfList) {
                    BwzfDyHouseEntity tempEntity = new BwzfDyHouseEntity();
                    tempEntity.setUserId(ext.userId);
                    tempEntity.setHouseType(ext.houseType);
                    tempEntity.setEsfJson(JSON.toJSONString(esfHouse));
                    tempEntity.setCreateTime(ext.pushTime);
                    databases.add(tempEntity);
                }
                houses.addAll(esfList);
            }
        } else if (ext != null && "3".equals(ext.houseType) && TextUtil.isValidate(ext.json)) {
            //新房
            List<XFEntity> xfList = JSON.parseArray(ext.json, XFEntity.class);
            if (xfList != null) {
                for (XFEntity xfHouse : xfList) {
                    BwzfDyHouseEntity tempEntity = new BwzfDyHouseEntity();
                    tempEntity.setUserId(ext.userId);
                    tempEntity.setHouseType(ext.houseType);
                    tempEntity.setXfJson(JSON.toJSONString(xfHouse));
                    tempEntity.setCreateTime(ext.pushTime);
                    databases.add(tempEntity);
                }
                houses.addAll(xfList);
            }
        }
        adapter.addItems(houses, true);
        // Runs after the items are added, because it measures the list they fill.
        refreshListHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //这里还不能直接取高，需要完成布局后才能取高
        if (hasFocus && !initAnim) {
            initAnim = true;
            TranslateAnimation translateAnimation = new TranslateAnimation(0
                    , 0, llContent.getHeight(), 0);
            translateAnimation.setDuration(250);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Shown only as the slide starts, so the panel never flashes in its final
                    // position first.
                    llContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llContent.startAnimation(translateAnimation);
        }
    }

    /**
     * 返回
     */
    private void onBack() {
        KeyBoardUtil.hideInput(HalfHelpMeFindHouseDyActivity.this);
        closeActivity();
    }

    private void closeActivity() {
        KeyBoardUtil.hideInput(HalfHelpMeFindHouseDyActivity.this);
        // Starts the exit slide on the UI thread while the delayed finish is scheduled at the same
        // moment.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(0
                        , 0, 0, llContent.getHeight());
                translateAnimation.setDuration(animDuration);
                translateAnimation.setFillAfter(true);
                translateAnimation.setInterpolator(new LinearInterpolator());
                llContent.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        // Finish is timed to animDuration rather than tied to the animation end; the zero
        // transition stops a system exit animation from playing on top of the slide.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, animDuration);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.btn_return) {
            onBack();
        } else if (i == R.id.fragme_shadow_layout) {
            // A tap on the shadow outside the panel closes it like the return button.
            onBack();
        } else if (i == R.id.tv_to_all_dy) {
            Bundle bundle = new Bundle();
            // Type "2" maps to "2" and any other type, "3" included, maps to "1"; a null ext also
            // yields "2".
            bundle.putString("houseType", ext != null && !"2".equals(ext.houseType) ? "1" : "2");
            ArouteGoActivityUtil.goToActivity("/house/bwzfDyHouse",bundle);
            // The target screen is opened first, then this panel slides away and finishes.
            closeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the drawable before the reference is dropped, since the adapter holds the same
        // object.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, not only on close.
        KeyBoardUtil.hideInput(this);
    }


    //推送内容体
    public static class Ext {
        //2-二手房
        //3-新房
        public String houseType;
        //房源json对象
        public String json;
        //推送时间
        public long pushTime;
        public int source;
        public int pushType;
        public String userId;
    }

    //列表过高时，将内容高度限制为屏幕高度的80%
    private void refreshListHeight() {
        // The 200 ms delay gives the list time to bind its rows before it is measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // UNSPECIFIED in both directions lets the list report the full natural height of
                // all its rows, not a height bounded by its parent.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                recyclerView.measure(w, h);
                float contentHeight = (float) recyclerView.getMeasuredHeight();
                // On a 2000 px screen the cap is 1600 px; content of 1800 px is cut to 1600, while
                // content of 1200 px is left unchanged.
                float screenHeight = (float) (DeviceUtil.getScreenHeight(HalfHelpMeFindHouseDyActivity.this) * 0.8);
                if (screenHeight < contentHeight) {
                    // The cast assumes the panel's parent is a RelativeLayout; any other parent
                    // would throw here.
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
                    rl.height = (int) (screenHeight);
                    llContent.setLayoutParams(rl);
                }
            }
        }, 200);

    }
}
