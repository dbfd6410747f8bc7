/*
 * Shows the house-dynamic message screen. A four-tab indicator (resale, rental, new home, estate)
 * sits over one container, and four list fragments are created up front and swapped by hide/show.
 * Every route to a tab goes through switchTab: the launch intent's houseType extra, a title click,
 * or the public setTabSelectState. switchTab records the current type, adds the fragment on first
 * use, moves the indicator and clears that type's push flag. The shield button opens the shield
 * list for a result. When that list returns with the matching code, isUpdate is set and the shown
 * resale or rental list reloads after 500 ms.
 */
package com.garraro.android.butler.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.fragment.MsgHouseDynamicListFragment;
import com.garraro.android.butler.ui.home.fragment.MsgHouseDynamicXFListFragment;
import com.garraro.android.butler.ui.home.fragment.MsgHouseDynamicXQListFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * @desc 消息房源动态
 */

@Route(path = "/user/houseDynamic")
public class MsgHouseDynamicActivity extends BaseActivity implements View.OnClickListener {
    private MagicIndicator mTitleIndicator;
    private View mTitleCommonLien;
    private TextView mTvTitle;
    public TextView mTvShieldNum;

    /**
     * Gate for setTabSelectState: it is true only until the first title click or the first
     * setTabSelectState call, so that method can change the tab at most once and never after the
     * user has tapped a title.
     */
    public boolean isSetTab = true;
    /**
     * Set when the shield list returns. The next switchTab to resale or rental reloads that list
     * and clears the flag; the new-home and estate branches just clear it, because they reload on
     * every switch anyway.
     */
    public boolean isUpdate = false;  // 返回刷新数据

    /**
     * Holds a type constant below, not an indicator index (resale is 2 but sits at index 0). It
     * starts as resale, and onActivityResult reads it to pick which list to reload.
     */
    public int mCurrentFragment = 2;
    public static final int MSG_HOUSE_DYNAMIC_ESF = 2;     // 房源动态二手房类型
    public static final int MSG_HOUSE_DYNAMIC_ZF = 1;      // 房源动态租房类型
    public static final int MSG_HOUSE_DYNAMIC_XF = 3;      // 房源动态新房
    public static final int MSG_HOUSE_DYNAMIC_XQ = 4;      // 房源动态小区

    /**
     * Used both as the request code and as the result code the shield list must return for
     * onActivityResult to refresh.
     */
    public static final int MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE = 10000;  // 跳转房源屏蔽列表

    private MsgHouseDynamicListFragment mEsfListFragment, mZfListFragment;  // 二手房列表，租房列表
    private MsgHouseDynamicXFListFragment mXfListFragment;  // 新房列表
    private MsgHouseDynamicXQListFragment mXqListFragment;  // 小区列表

    private CommonNavigator commonNavigator;
    /**
     * The order fixes each tab's indicator index: 0 resale, 1 rental, 2 new home, 3 estate.
     * switchTab maps each type constant to this index, e.g. rental (1) to index 1 and new home (3)
     * to index 2.
     */
    private final String[] mTitles = new String[]{"二手房", "租房", "新房", "小区"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_house_dynamic);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();

        // initView needs the content view set above, since it looks up every view by id.
        initView();
    }

    private void initView() {
        mTitleIndicator = findViewById(R.id.titleIndicator);
        mTitleCommonLien = findViewById(R.id.title_common_lien);
        mTvTitle = findViewById(R.id.tv_title);
        mTvShieldNum = findViewById(R.id.tv_msg_house_dynamic_shield_num);
        mTitleCommonLien.setVisibility(View.GONE);
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.rL_msg_house_dynamic_shield).setOnClickListener(this);
        mTvTitle.setText("房源动态");

        // All four fragments are created before any tab is switched, because every switchTab call
        // hides the other three by reference.
        mEsfListFragment = MsgHouseDynamicListFragment.newInstance(MSG_HOUSE_DYNAMIC_ESF);     // 二手房列表
        mZfListFragment = MsgHouseDynamicListFragment.newInstance(MSG_HOUSE_DYNAMIC_ZF);       // 租房列表
        mXfListFragment = MsgHouseDynamicXFListFragment.newInstance();  // 新房列表
        mXqListFragment = MsgHouseDynamicXQListFragment.newInstance();  // 小区列表

        // The navigator must exist before switchTab runs, since switchTab calls
        // commonNavigator.getPagerIndicator() directly.
        initIndicator();

        if (getIntent() != null) {
            // houseType arrives as a decimal string matching a type constant, e.g. "1" selects
            // rental. A non-numeric string makes Integer.valueOf throw NumberFormatException. A
            // number outside 1 to 4 calls no switchTab, so no list fragment is added.
            String houseType = getIntent().getStringExtra("houseType");  // 房源类型
            if (!TextUtils.isEmpty(houseType)) {
                if (Integer.valueOf(houseType) == MSG_HOUSE_DYNAMIC_ZF) {
                    switchTab(MSG_HOUSE_DYNAMIC_ZF);
                } else if (Integer.valueOf(houseType) == MSG_HOUSE_DYNAMIC_ESF) {
                    switchTab(MSG_HOUSE_DYNAMIC_ESF);
                } else if (Integer.valueOf(houseType) == MSG_HOUSE_DYNAMIC_XF) {
                    switchTab(MSG_HOUSE_DYNAMIC_XF);
                } else if (Integer.valueOf(houseType) == MSG_HOUSE_DYNAMIC_XQ) {
                    switchTab(MSG_HOUSE_DYNAMIC_XQ);
                }
            } else {
                // An empty or absent extra, like a null intent below, falls back to the resale
                // tab.
                switchTab(MSG_HOUSE_DYNAMIC_ESF);
            }
        } else {
            switchTab(MSG_HOUSE_DYNAMIC_ESF);
        }

    }

    private void initIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mTitles is a final four-element array, so this always returns 4.
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTitles[index]);
                // Unselected titles are grey and the selected one is black; both sizes are 16, so
                // only the color marks the selection.
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setNormalSize(16f);
                simplePagerTitleView.setSelectedSize(16f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Moves the indicator at once; switchTab repeats both calls for the same
                        // index, so the end state is the same.
                        mTitleIndicator.onPageSelected(index);
                        commonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                        if (index == 0) {
                            // Clearing isSetTab here makes every later setTabSelectState call a
                            // no-op once the user has picked a tab.
                            isSetTab = false;
                            // Only the resale and rental titles send a statistics event; the
                            // new-home and estate branches switch without one.
                            StatisticUtil.onSpecialEvent("AXXF002");  // 统计：消息二手房Tab，埋点编号AXXF002
                            switchTab(MSG_HOUSE_DYNAMIC_ESF);
                        } else if (index == 1) {
                            isSetTab = false;
                            StatisticUtil.onSpecialEvent("AXXF003");  // 统计：消息租房Tab，埋点编号AXXF003
                            switchTab(MSG_HOUSE_DYNAMIC_ZF);
                        } else if (index == 2) {
                            isSetTab = false;
                            switchTab(MSG_HOUSE_DYNAMIC_XF);
                        } else if (index == 3) {
                            isSetTab = false;
                            switchTab(MSG_HOUSE_DYNAMIC_XQ);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line uses the fixed 16dp width set below, not the title's
                // width; it is 3dp high with 2dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        });
        mTitleIndicator.setNavigator(commonNavigator);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.rL_msg_house_dynamic_shield:  // 房源屏蔽管理
                StatisticUtil.onSpecialEvent("AXXF007");  // 消息-房源动态-房源屏蔽管理，埋点编号AXXF007
                // Opened for a result with code 10000; any refresh happens in onActivityResult
                // when the list returns.
                IntentUtil.gotoActivityForResult(this,  MsgHouseDynamicShieldListActivity.class, MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE);
                break;
            case R.id.rl_return:
                finish();
                break;
        }
    }

    /**
     * Adds the fragment on first use, and either way hides the other three and shows it. It also
     * moves the indicator and clears the push flag for that type. Values other than the four types
     * do nothing.
     */
    private void switchTab(int tabItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (tabItem == MSG_HOUSE_DYNAMIC_ESF) {  // 二手房
            mCurrentFragment = 2;
            if (mTitleIndicator != null) {
                // Index 0 is the resale title's position in mTitles.
                mTitleIndicator.onPageScrolled(0, 0f, 0);
            }
            // isAdded decides between adding under a tag and a plain hide/show; either way the
            // chain ends with resale shown and the other three hidden.
            if (!mEsfListFragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_msg_house_dynamic_content, mEsfListFragment, "mEsfListFragment")
                        .hide(mZfListFragment).hide(mXfListFragment).hide(mXqListFragment).show(mEsfListFragment);
            } else {
                fragmentTransaction.hide(mZfListFragment)
                        .hide(mXfListFragment)
                        .hide(mXqListFragment)
                        .show(mEsfListFragment)
                ;
            }
            // commitAllowingStateLoss commits without throwing IllegalStateException even if the
            // activity state was already saved; the transaction runs asynchronously.
            fragmentTransaction.commitAllowingStateLoss();
            // Reloads resale only after a shield-list return, consuming the flag so the next
            // switch does not reload it again.
            if (isUpdate) {
                isUpdate = false;
                mEsfListFragment.onLoadData();
            }
            // Sets the resale push flag to false each time this tab is shown.
            AppSettingUtil.setHouseDynamicEsfPush(this, false);
            // onPageSelected updates the title colors, and onPageScrolled with offset 0 snaps the
            // line under index 0.
            mTitleIndicator.onPageSelected(0);
            commonNavigator.getPagerIndicator().onPageScrolled(0, 0, 0);

        } else if (tabItem == MSG_HOUSE_DYNAMIC_ZF) {  // 租房
            mCurrentFragment = 1;
            if (mTitleIndicator != null) {
                mTitleIndicator.onPageScrolled(1, 0f, 0);
            }
            if (!mZfListFragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_msg_house_dynamic_content, mZfListFragment, "mZfListFragment")
                        .hide(mEsfListFragment).hide(mXfListFragment).hide(mXqListFragment).show(mZfListFragment);
            } else {
                fragmentTransaction.hide(mEsfListFragment)
                        .hide(mXfListFragment)
                        .hide(mXqListFragment)
                        .show(mZfListFragment)
                        ;
            }
            fragmentTransaction.commitAllowingStateLoss();
            // Same consume-once rule as resale: rental reloads only when the shield list has
            // returned since the last switch.
            if (isUpdate) {
                isUpdate = false;
                mZfListFragment.onLoadData();
            }
            AppSettingUtil.setHouseDynamicZfPush(this, false);
            mTitleIndicator.onPageSelected(1);
            commonNavigator.getPagerIndicator().onPageScrolled(1, 0, 0);
        } else if (tabItem == MSG_HOUSE_DYNAMIC_XF) { // 新房
            mCurrentFragment = 3;
            if (mTitleIndicator != null) {
                mTitleIndicator.onPageScrolled(2, 0f, 0);
            }
            if (!mXfListFragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_msg_house_dynamic_content, mXfListFragment, "mXfListFragment")
                        .hide(mEsfListFragment).hide(mZfListFragment).hide(mXqListFragment).show(mXfListFragment);
            } else {
                fragmentTransaction.hide(mEsfListFragment)
                        .hide(mZfListFragment)
                        .hide(mXqListFragment)
                        .show(mXfListFragment)
                        ;
            }
            fragmentTransaction.commitAllowingStateLoss();
            if (isUpdate) {
                isUpdate = false;
            }
            // Unlike resale and rental, new home reloads on every switch, so the isUpdate block
            // above only clears the flag.
            mXfListFragment.onLoadData();
            AppSettingUtil.setHouseDynamicXfPush(this, false);
            mTitleIndicator.onPageSelected(2);
            commonNavigator.getPagerIndicator().onPageScrolled(2, 0, 0);
        } else if(tabItem == MSG_HOUSE_DYNAMIC_XQ) { // 小区
            mCurrentFragment = 4;
            if (mTitleIndicator != null) {
                mTitleIndicator.onPageScrolled(3, 0f, 0);
            }
            if (!mXqListFragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_msg_house_dynamic_content, mXqListFragment, "mXqListFragment")
                        .hide(mEsfListFragment).hide(mZfListFragment).hide(mXfListFragment).show(mXqListFragment);
            } else {
                fragmentTransaction.hide(mEsfListFragment)
                        .hide(mZfListFragment)
                        .hide(mXfListFragment)
                        .show(mXqListFragment)
                        ;
            }
            fragmentTransaction.commitAllowingStateLoss();
            if (isUpdate) {
                isUpdate = false;
            }
            // Estate also reloads on every switch, independent of isUpdate.
            mXqListFragment.onLoadData();
            AppSettingUtil.setHouseDynamicXQPush(this, false);
            mTitleIndicator.onPageSelected(3);
            commonNavigator.getPagerIndicator().onPageScrolled(3, 0, 0);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is RESULT_CANCELED, so a cancelled return never refreshes; both codes must
        // equal 10000.
        if (requestCode != 0 && resultCode != 0) {
            if( resultCode == MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE && requestCode == MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE)  {
                isUpdate = true;  // 返回刷新数据
                // Posts to a Handler built on the thread running onActivityResult and reads
                // mCurrentFragment when it runs 500 ms later. Only resale (2) and rental (1)
                // reload here. If new home or estate is shown, nothing reloads now, and the
                // still-set isUpdate makes the next resale or rental switch reload instead.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mCurrentFragment == MSG_HOUSE_DYNAMIC_ESF) {     // 如果此时显示二手房列表，则刷新二手房
                            if (mEsfListFragment != null) {
                                mEsfListFragment.onLoadData();
                            }
                        } else if (mCurrentFragment == MSG_HOUSE_DYNAMIC_ZF) {    // 租房
                            if (mZfListFragment != null) {
                                mZfListFragment.onLoadData();
                            }
                        }
                    }
                }, 500);

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lets other code pick a tab by type constant, but only once. The first call acts if no title
     * was tapped, and every call clears isSetTab. E.g. setTabSelectState(3) before any tap shows
     * new home, while a following setTabSelectState(1) is ignored; a value outside the four types
     * switches nothing but still closes the gate.
     */
    public void setTabSelectState(int tabItem) {
        if (isSetTab) {
            if (tabItem == MSG_HOUSE_DYNAMIC_ZF) {
                switchTab(MSG_HOUSE_DYNAMIC_ZF);
            } else if (tabItem == MSG_HOUSE_DYNAMIC_ESF) {
                switchTab(MSG_HOUSE_DYNAMIC_ESF);
            } else if (tabItem == MSG_HOUSE_DYNAMIC_XF) {
                switchTab(MSG_HOUSE_DYNAMIC_XF);
            } else if(tabItem ==  MSG_HOUSE_DYNAMIC_XQ) {
                switchTab(MSG_HOUSE_DYNAMIC_XQ);
            }
        }
        isSetTab = false;
    }

}
