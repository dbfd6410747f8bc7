/*
 * Hosts two instances of the same list fragment, one for second-hand houses (type 2) and one for
 * new houses (type 1), in one container and switches between them with hide/show transactions
 * driven by a two-title MagicIndicator. initView creates or restores both fragments, builds the
 * indicator, then picks the starting tab from the "houseType" intent extra and falls back to
 * second-hand. All tab changes go through switchTab, which records mCurrentFragment, syncs the
 * indicator, commits the transaction, runs a pending reload when isUpdate is set and clears that
 * tab's red-dot flag. A matching result from the shield list sets isUpdate and reloads the visible
 * fragment after 500 ms.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.fragment.BwzfDyHouseDynamicListFragment;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 帮我找房-订阅动态
 */

@Route(path = "/house/bwzfDyHouse")
public class BwzfDyHouseDynamicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as both request code and result code; onActivityResult reloads only when both equal
     * this value.
     */
    public final static int MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE = 10000;
    /**
     * Type codes passed to newInstance and switchTab. The houseType extra and setTabSelectState
     * use the same 1/2 meaning, while indicator indices are 0 for second-hand and 1 for new.
     */
    public final static int MSG_HOUSE_DYNAMIC_XF = 1;
    public final static int MSG_HOUSE_DYNAMIC_ESF = 2;
    private MagicIndicator mTitleIndicator;
    private TextView mTvTitle;
    private View mTitleCommonLien;
    CommonNavigator commonNavigator;
    /**
     * Lets setTabSelectState change the tab only until the user taps a title or setTabSelectState
     * has run once, since both clear it.
     */
    public boolean isSetTab = true;
    /**
     * Set by a shield-list result. The next switchTab reloads the fragment it shows and clears the
     * flag, so the tab not visible at result time is reloaded once when it is next shown.
     */
    public boolean isUpdate = false;
    /**
     * Holds a type code (1 or 2), not an indicator index; the delayed reload in onActivityResult
     * reads it to choose the fragment.
     */
    public int mCurrentFragment = MSG_HOUSE_DYNAMIC_ESF;
    /**
     * Order must match indicator indices: index 0 is second-hand and index 1 is new, as the title
     * click handler assumes.
     */
    private final String[] mTitles = new String[]{"二手房", "新房"};
    private BwzfDyHouseDynamicListFragment mEsfListFragment;
    private BwzfDyHouseDynamicListFragment mXfListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bwzf_dy_house_dynamic);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // Runs after setContentView because initView looks up views from that layout.
        initView();
    }

    private void initView() {
        mTitleIndicator = findViewById(R.id.titleIndicator);
        mTitleCommonLien = findViewById(R.id.title_common_lien);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTitleCommonLien.setVisibility(View.GONE);
        findViewById(R.id.rl_return).setOnClickListener(this);
        mTvTitle.setText("帮我找房订阅");
        // Both fragments must exist before any switch, because switchTab hides or shows the other
        // one without a null check. Fragments restored after a recreation are reused by tag.
        mEsfListFragment = (BwzfDyHouseDynamicListFragment) getSupportFragmentManager().findFragmentByTag("mEsfListFragment");
        if (mEsfListFragment == null) {
            mEsfListFragment = BwzfDyHouseDynamicListFragment.newInstance(MSG_HOUSE_DYNAMIC_ESF);
        }
        mXfListFragment = (BwzfDyHouseDynamicListFragment) getSupportFragmentManager().findFragmentByTag("mXfListFragment");
        if (mXfListFragment == null) {
            mXfListFragment = BwzfDyHouseDynamicListFragment.newInstance(MSG_HOUSE_DYNAMIC_XF);
        }
        initIndicator();
        if (getIntent() != null) {
            String houseType = getIntent().getStringExtra("houseType");
            if (!TextUtils.isEmpty(houseType)) {
                // Integer.valueOf throws NumberFormatException for a non-numeric extra. A number
                // other than 1 or 2 switches nothing, so neither fragment is added until a title
                // is tapped.
                if (Integer.valueOf(houseType) == 1) {
                    //帮我找房-新房
                    switchTab(MSG_HOUSE_DYNAMIC_XF);
                } else if (Integer.valueOf(houseType) == 2) {
                    //帮我找房-二手房
                    switchTab(MSG_HOUSE_DYNAMIC_ESF);
                }
            } else {
                // An empty or missing extra opens the second-hand tab.
                switchTab(MSG_HOUSE_DYNAMIC_ESF);
            }
        } else {
            switchTab(MSG_HOUSE_DYNAMIC_ESF);
        }
    }

    private void initIndicator() {
        // Kept in a field so switchTab can move its pager indicator; switchTab checks it for null
        // because it may run before this is built.
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // The handler moves the indicator itself and then calls switchTab, which
                        // sets the same position again.
                        mTitleIndicator.onPageSelected(index);
                        commonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                        if (index == 0) {
                            // A user tap clears isSetTab, so later setTabSelectState calls no
                            // longer override the user's choice.
                            isSetTab = false;
                            //帮我找房-订阅-二手房
                            StatisticUtil.onSpecialEvent("AXXF002");
                            switchTab(MSG_HOUSE_DYNAMIC_ESF);
                        } else if (index == 1) {
                            isSetTab = false;
                            //帮我找房-订阅-新房
                            StatisticUtil.onSpecialEvent("AXXF003");
                            switchTab(MSG_HOUSE_DYNAMIC_XF);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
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
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int viewId = view.getId();
        if (viewId == R.id.rl_return) {
            // Only the return button is handled; other views routed here do nothing.
            finish();
        }
    }

    //切换tab
    private void switchTab(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (position == MSG_HOUSE_DYNAMIC_ESF) {
            mCurrentFragment = MSG_HOUSE_DYNAMIC_ESF;
            if (mTitleIndicator != null) {
                mTitleIndicator.onPageSelected(0);
            }
            if (commonNavigator != null) {
                commonNavigator.getPagerIndicator().onPageScrolled(0, 0, 0);
            }
            // The first show adds the fragment with the tag that initView looks up after a
            // recreation. Both branches hide the other fragment and show this one in the same
            // transaction.
            if (!mEsfListFragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_msg_house_dynamic_content, mEsfListFragment, "mEsfListFragment").hide(mXfListFragment).show(mEsfListFragment);
            } else {
                fragmentTransaction.hide(mXfListFragment).show(mEsfListFragment);
            }
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost that this change may not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
            if (isUpdate) {
                isUpdate = false;
                mEsfListFragment.onLoadData();
            }
            //隐藏二手房动态红点
            AppSettingUtil.setIsShowBwzfHouseDynamicEsf(this, false);
        } else if (position == MSG_HOUSE_DYNAMIC_XF) {
            mCurrentFragment = MSG_HOUSE_DYNAMIC_XF;
            if (mTitleIndicator != null) {
                mTitleIndicator.onPageSelected(1);
            }
            if (commonNavigator != null) {
                commonNavigator.getPagerIndicator().onPageScrolled(1, 0, 0);
            }
            if (!mXfListFragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_msg_house_dynamic_content, mXfListFragment, "mXfListFragment").hide(mEsfListFragment).show(mXfListFragment);
            } else {
                fragmentTransaction.hide(mEsfListFragment).show(mXfListFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            if (isUpdate) {
                isUpdate = false;
                mXfListFragment.onLoadData();
            }
            //隐藏新房动态红点
            AppSettingUtil.setIsShowBwzfHouseDynamicXf(this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when either code equals RESULT_CANCELED (0).
        if (requestCode == RESULT_CANCELED || resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE && requestCode == MSG_HOUSE_DYNAMIC_TO_SHIELD_LIST_CODE) {
            // The delayed task reloads the current fragment now, and the flag carries the reload
            // to whichever fragment switchTab shows next.
            isUpdate = true;
            // The Handler posts to the thread that created it, so the reload runs 500 ms later on
            // the UI thread; each fragment is null-checked.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFragment == MSG_HOUSE_DYNAMIC_ESF) {
                        if (mEsfListFragment != null) {
                            mEsfListFragment.onLoadData();
                        }
                    } else if (mCurrentFragment == MSG_HOUSE_DYNAMIC_XF) {
                        if (mXfListFragment != null) {
                            mXfListFragment.onLoadData();
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * index 1 selects new houses and 2 second-hand (type codes, not indicator indices). Only the
     * first call can switch, and only if the user has not tapped a title; every call clears
     * isSetTab.
     */
    public void setTabSelectState(int index) {
        if (isSetTab) {
            if (index == 1) {
                //帮我找房-新房
                switchTab(MSG_HOUSE_DYNAMIC_XF);
            } else if (index == 2) {
                //帮我找房-二手房
                switchTab(MSG_HOUSE_DYNAMIC_ESF);
            }
        }
        isSetTab = false;
    }
}
