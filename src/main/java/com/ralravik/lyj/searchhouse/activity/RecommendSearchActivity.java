/*
 * Hosts the house-search screen and picks its content from the whereComeFrom intent extra read in
 * getIntentData. For the home entry, initFragments builds four tab fragments and initView shows a
 * MagicIndicator tab bar. switchFragment then hides the shown fragment and shows or adds the
 * chosen one, and it remembers the tab index through AppSettingUtil. Every other entry hides the
 * tab bar and adds one fragment to fl_search_container, shaped by isFromConfigList and
 * shopxzlType. Child fragments call back through onFragmentInteraction and receive forwarded
 * activity results, and pending keyword and community requests are cancelled on destroy.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchBaseFragment;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchCjFragment;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchEsfFragment;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchShopXZLFragment;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchXfFragment;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchXqFragment;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchXxFragment;
import com.ralravik.lyj.searchhouse.fragment.RecommendSearchZfFragment;
import com.ralravik.lyj.searchhouse.fragment.SearchHouseBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 房源搜索
 */

@Route(path = "/house/recommendsearch")
public class RecommendSearchActivity extends BaseActivity implements RecommendSearchBaseFragment.OnFragmentInteractionListener, SearchHouseBaseFragment.OnFragmentInteractionListener {
    /**
     * Begun once in onCreate and committed only by the single-fragment entry branches; the tab
     * path opens a fresh transaction on each switchFragment call.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Fragment now visible: switchFragment hides it before showing the next one, and
     * onActivityResult forwards results to it. It stays null on the CJ, NEWHOME, XQ and XX
     * entries, which add a fragment without assigning it here.
     */
    BaseFragment mCurrentFragment;
    /**
     * Entry type from the intent; SEARCH_TYPE_HOME is the only value that builds tabs and keeps
     * the tab bar visible.
     */
    private int whereComeFrom = Consts.SEARCH_TYPE_HOME;


    private MagicIndicator mTabLayout;
    private CommonNavigator commonNavigator;
    /**
     * 接受首页输入内容
     */
    public String keyword = "";
    /**
     * 二手房-搜索提示
     */
    public String hintEsfKey = "";
    /**
     * 新房-搜索提示
     */
    public String hintXfKey = "";
    /**
     * Community ids passed into the second-hand and new-house fragments; getStringExtra gives null
     * when the caller leaves them out, replacing these empty defaults.
     */
    private String esfComId = "";
    private String xfComId = "";

    /**
     * Gates removeTag; getIntentData defaults it to true when the intent has no isRemoveTag extra.
     */
    private boolean isRemoveTag = false;
    /**
     * Chooses which newInstance form each single-fragment branch creates: when true, the third
     * argument is false and some branches add a fourth argument of true.
     */
    private boolean isFromConfigList;
    /**
     * A value above zero sends the ZF and default entries to the shop/office fragment with this
     * type; it is -1 when the extra is absent.
     */
    private int shopxzlType;
    /**
     * Tab labels in the same order as mFragments; each label is also the fragment tag used to find
     * fragments again after the activity is recreated.
     */
    private final String[] mTitles = {"二手房", "租房", "新房", "商铺办公"};
    /**
     * Indexed like mTitles: 0 second-hand, 1 rental, 2 new house, 3 shop/office.
     */
    ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Tab to open first, loaded from AppSettingUtil in getIntentData and saved again on every
     * switchFragment call.
     */
    private int curFragmentIndex = 0;
    private FilterHouseEvent filterHouseEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_new_house_search);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(android.R.color.white).init();
        // Opened before the entry switch so every single-fragment case adds to and commits this
        // same transaction.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Intent data must be read before initView, which hides the tab bar based on
        // whereComeFrom, and before any fragment is built from the keyword and ids.
        getIntentData();
        initView();
        //在被回收的情况下不去做任何操作 解决多次加载的bug

        if (savedInstanceState != null) {
            // After recreation the fragment manager has already re-added the old fragments, so the
            // home path rebuilds its list and swaps in restored instances by tag. For example, if
            // the 新房 tab was showing, findFragmentByTag("新房") returns it unhidden and it becomes
            // mCurrentFragment; tabs never opened keep their fresh instances.
            if (whereComeFrom == Consts.SEARCH_TYPE_HOME) {
                initFragments();
                for (int i = 0; i < mFragments.size(); i++) {
                    BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag(mTitles[i]);
                    if (restored != null) {
                        mFragments.set(i, restored);
                        if (!restored.isHidden()) {
                            mCurrentFragment = restored;
                        }
                    }
                }
            }
            // Returning here keeps the entry switch below from adding a second copy of a fragment.
            return;
        }

        switch (whereComeFrom) {
            case Consts.SEARCH_TYPE_HOME:
                initFragments();
                // Logs a special statistic for opening search, with user id, city code and type
                // 二手房 serialised to JSON by fastjson.
                Map<String, Object> map = new HashMap<>();
                map.put("userId", "" + UserInfoUtil.getId(this));
                map.put("cityCode", AppSettingUtil.getCityNo(this));
                map.put("type", "二手房");
                StatisticUtil.onSpecialEvent("A57843200", JSON.toJSONString(map));
                // Opens the tab remembered from the previous visit rather than always the first
                // one.
                switchFragment(curFragmentIndex);
                break;
            case Consts.SEARCH_TYPE_CJ:
                mFragmentTransaction.add(R.id.fl_search_container, RecommendSearchCjFragment.newInstance(keyword, "")).commitAllowingStateLoss();
                break;
            case Consts.SEARCH_TYPE_NEWHOME:
                mFragmentTransaction.add(R.id.fl_search_container, RecommendSearchXfFragment.newInstance(keyword, xfComId, false)).commitAllowingStateLoss();
                break;
            case Consts.SEARCH_TYPE_XQ:
                // The third newInstance argument is the inverse of isFromConfigList.
                if (isFromConfigList) {
                    mFragmentTransaction.add(R.id.fl_search_container, RecommendSearchXqFragment.newInstance(keyword, "", false)).commitAllowingStateLoss();
                } else {
                    mFragmentTransaction.add(R.id.fl_search_container, RecommendSearchXqFragment.newInstance(keyword, "", true)).commitAllowingStateLoss();
                }
                break;
            case Consts.SEARCH_TYPE_ZF:
                // A positive shopxzlType takes precedence over the rental fragment; for example,
                // shopxzlType 2 with isFromConfigList false creates
                // RecommendSearchShopXZLFragment.newInstance(keyword, "", true, 2).
                if (shopxzlType > 0) {
                    if (isFromConfigList) {
                        mCurrentFragment = RecommendSearchShopXZLFragment.newInstance(keyword, "", false, shopxzlType);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    } else {
                        mCurrentFragment = RecommendSearchShopXZLFragment.newInstance(keyword, "", true, shopxzlType);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    }
                } else {
                    if (isFromConfigList) {
                        mCurrentFragment = RecommendSearchZfFragment.newInstance(keyword, "", false, true);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    } else {
                        mCurrentFragment = RecommendSearchZfFragment.newInstance(keyword, "", true);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    }
                }
                break;
            // Reached for any whereComeFrom value without its own case; in a Java switch the order
            // of labels does not matter, so the XF and XX cases below still match their values
            // first.
            default:
                if (shopxzlType > 0) {
                    if (isFromConfigList) {
                        mCurrentFragment = RecommendSearchShopXZLFragment.newInstance(keyword, "", false, shopxzlType);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    } else {
                        mCurrentFragment = RecommendSearchShopXZLFragment.newInstance(keyword, "", true, shopxzlType);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    }
                } else {
                    if (isFromConfigList) {
                        mCurrentFragment = RecommendSearchEsfFragment.newInstance(keyword, esfComId, false, true);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    } else {
                        mCurrentFragment = RecommendSearchEsfFragment.newInstance(keyword, esfComId, true);
                        mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                    }
                }
                break;
            // The config-list form of the new-house fragment takes a fourth argument of true, like
            // the second-hand and rental forms above.
            case Consts.SEARCH_TYPE_XF:
                if (isFromConfigList) {
                    mCurrentFragment = RecommendSearchXfFragment.newInstance(keyword, xfComId, false, true);
                    mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                } else {
                    mCurrentFragment = RecommendSearchXfFragment.newInstance(keyword, xfComId, true);
                    mFragmentTransaction.add(R.id.fl_search_container, mCurrentFragment).commitAllowingStateLoss();
                }
                break;
            case Consts.SEARCH_TYPE_XX:
                mFragmentTransaction.add(R.id.fl_search_container, RecommendSearchXxFragment.newInstance(keyword, "", true)).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 初始化各Fragment 以防重复加载
     */
    private void initFragments() {
        // Creates all four tab fragments up front without adding them; switchFragment adds each
        // one on its first selection, tagged with its title. The second-hand and new-house tabs
        // also receive their search hint and community id, and the shop/office tab starts with
        // type 1.
        mFragments.add(RecommendSearchEsfFragment.newInstance(keyword, hintEsfKey, esfComId, false)); // 二手房 0
        mFragments.add(RecommendSearchZfFragment.newInstance(keyword, "", false)); // 租房 1
        mFragments.add(RecommendSearchXfFragment.newInstance(keyword, hintXfKey, xfComId, false)); // 新房 2
        mFragments.add(RecommendSearchShopXZLFragment.newInstance(keyword, "", false, 1)); // 商铺办公 3
    }

    /**
     * Builds the tab bar: a CommonNavigator whose adapter supplies one title view per mTitles
     * entry plus a line indicator, then attaches it to the MagicIndicator.
     */
    private void initView() {
        mTabLayout = findViewById(R.id.titleIndicator);
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the bar's width.
        commonNavigator.setAdjustMode(true); // 设置自动均分

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, true);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#252525"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E03236"));
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // After the switch, mCurrentFragment is the tapped tab, so the keyword
                        // entered so far is pushed into it when it is a SearchHouseBaseFragment
                        // and carries across tabs.
                        switchFragment(index);
                        if (mCurrentFragment instanceof SearchHouseBaseFragment) {
                            ((SearchHouseBaseFragment) mCurrentFragment).syncSearchHouseText(keyword);
                        }

                        // Opening the shop/office tab logs an extra statistic event.
                        if (mTitles[index].contains("商铺办公")) { // 进入商铺办公
                            StatisticUtil.onSpecialEvent("A87482880");
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setColors(Color.parseColor("#E03236"));

                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);

        // 非默认入口时隐藏tab标题栏
        if (whereComeFrom != Consts.SEARCH_TYPE_HOME) {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    private void getIntentData() {
        // The string extras below return null when the caller omits them, overwriting the
        // empty-string defaults of their fields.
        whereComeFrom = getIntent().getIntExtra("whereComeFrom", Consts.SEARCH_TYPE_HOME);
        keyword = getIntent().getStringExtra("keyword");
        hintEsfKey = getIntent().getStringExtra("hintEsfKey");
        hintXfKey = getIntent().getStringExtra("hintXfKey");
        esfComId = getIntent().getStringExtra("esfComId");
        xfComId = getIntent().getStringExtra("xfComId");

        isRemoveTag = getIntent().getBooleanExtra("isRemoveTag", true);
        isFromConfigList = getIntent().getBooleanExtra("isFromConfigList", false);
        shopxzlType = getIntent().getIntExtra("shopxzlType", -1);

        // Restores the tab chosen on the previous visit; only the home entry uses it.
        curFragmentIndex = AppSettingUtil.getCurSearchTab(this);
    }

    /**
     * 创建或切换Fragment
     *
     * @param index
     */
    protected void switchFragment(int index) {
        try {
            // The index is saved before any fragment work, so the next visit reopens this tab even
            // if the transaction below throws.
            curFragmentIndex = index;
            AppSettingUtil.setCurSearchTab(this, curFragmentIndex); // 存储当前搜索页初始页面
            // 修改指示器
            mTabLayout.onPageSelected(index);
            commonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);

            // Example: going from tab 0 to an unopened tab 2 hides fragment 0 and adds fragment 2
            // tagged 新房; going back to tab 0 only hides 2 and shows 0, because 0 is already added.
            BaseFragment currentFragment = mFragments.get(index);
            // 优化Fragments多次加载的情况，保留Fragment就在前面的隐藏掉
            if (currentFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (currentFragment.isAdded()) {
                    // 直接隐藏当前,显示新的Fragment
                    if (mCurrentFragment != null) {
                        ft.hide(mCurrentFragment).show(currentFragment);
                    } else {
                        ft.show(currentFragment);
                    }
                } else {
                    // 添加新的Fragment并隐藏当前Fragment
                    if (mCurrentFragment != null) {
                        ft.hide(mCurrentFragment).add(R.id.fl_search_container, currentFragment, mTitles[index]);
                    } else {
                        ft.add(R.id.fl_search_container, currentFragment, mTitles[index]);
                    }
                }
                // Assigned before the commit so the next switch hides this fragment, which becomes
                // current even while its add is still pending.
                mCurrentFragment = currentFragment;
                ft.commitAllowingStateLoss();
                // Runs the commit at once, so isAdded is already true by the next tap and the same
                // fragment is never added twice.
                getSupportFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the caller gets no signal that the switch
            // failed.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before finishing and plays the shade animations in place of the
        // default back transition.
        KeyBoardUtil.hideInput(this);
        finish();
        overridePendingTransition(R.anim.shade_exit, R.anim.shade_enter);
    }

    /**
     * 延迟通知移除搜索标签
     */
    private void removeTag() {
        // Only when isRemoveTag allows it, posts a HouseSearchEvent on the default EventBus 500 ms
        // later through a Handler on the calling thread's Looper.
        if (isRemoveTag) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new HouseSearchEvent());
                }
            }, 500);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Fragments signal actions through the Uri host; "removeTag" is the only host acted on,
        // and any other host is ignored.
        String msg = uri.getHost();
        switch (msg) {
            case "removeTag":
                removeTag();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Falls back to the fragment in the container when mCurrentFragment was never set, as on
        // the CJ, NEWHOME, XQ and XX entries. Only the two search base fragment types receive the
        // forwarded result.
        BaseFragment baseFragment = mCurrentFragment != null ? mCurrentFragment : (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_search_container);
        if (baseFragment != null && (baseFragment instanceof RecommendSearchBaseFragment | baseFragment instanceof SearchHouseBaseFragment)) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight OkHttp requests tagged with these endpoint paths when the screen is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/house/queryKeywordRelationV2");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/community/queryHotCommunity");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/selectNewXf");
        super.onDestroy();
    }
}
