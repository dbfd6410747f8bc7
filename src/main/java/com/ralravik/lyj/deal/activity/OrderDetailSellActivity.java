/*
 * Shows the seller's view of one deal, identified by the cjId extra. The screen has a header with
 * the property and its price, an optional payment summary with up to two pay buttons, a tabbed
 * pager of progress, optional contract files and payment records, and a footer of help links.
 * Detail is fetched on every onResume and on pull-to-refresh; the parsed result goes into
 * mHtDetailInfo, and initData rebuilds the parallel mTitles and mFragments lists, then notifies
 * the pager and both tab rows. A separate request in onCreate loads the help-link list, which
 * onClick searches by display name. The tab row is drawn twice, inline and as a sticky copy shown
 * once the page scrolls past the deal info block, and both follow the pager's selected page.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.common.widget.NoUnderlineSpan;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.ContentViewPager;
import com.belrario.uilibrary.magicIndicator.FragmentContainerHelper;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.AfterSalesParam;
import com.ralravik.lyj.deal.entity.HtDetailInfo;
import com.ralravik.lyj.deal.event.HtScheduleEvent;
import com.ralravik.lyj.deal.fragment.DealInfoListFragment;
import com.ralravik.lyj.deal.fragment.DealPayListFragment;
import com.ralravik.lyj.deal.fragment.OrderDetailProgressFragment;
import com.ralravik.lyj.deal.utils.InvoiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @desc 卖家订单详情
 */
public class OrderDetailSellActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pages of the pager, kept parallel with mTitles by index; initData clears and refills both
     * together, so the adapter's titles and pages stay the same length.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Each fragment is created once and kept across refreshes; initData reuses it and asks it to
     * reload, and MyPagerAdapter compares against these fields to give each page a stable item id.
     */
    private Fragment mOrderDetailProgressFragment;
    private Fragment mDealInfoListFragment;
    private Fragment mDealPayListFragment;
    private MyPagerAdapter mAdapter;
    List<String> mTitles = new ArrayList<>();
    private HtDetailInfo mHtDetailInfo;
    private MagicIndicator titleIndicator,topIndicator;
    private ContentViewPager viewPager;
    private LinearLayout topLayoutIndicator;
    /**
     * Adapters for the inline titleIndicator row and the sticky topIndicator row; both read
     * mTitles live and are notified together in initTab.
     */
    CommonNavigatorAdapter adapterNavigator,adapterNavigatorNavigatorTop;
    private CustomRefreshLayout mSuperSwipeRefreshLayout;
    private NestedScrollView scrollView;

    private ImageView ivReturn;
    private MidBlackTextView tvTitle;

    private ImageView houseImg;
    private MidBlackTextView tvHouseTitle;
    private TextView tvHoseDes;
    private TextView tvHosePriceT;
    private TextView tvHousePrice;
    private TextView tvProgressT;
    private TextView tvProgress;

    private ImageView imgType;
    private TextView tvYzfTotalT;//应付总额标题
    private TextView tvYzfTotal;//应付总额
    private TextView tvZkT;//折扣标题
    private TextView tvZk;//折扣金额
    private TextView tvYzfT;//已支付标题
    private TextView tvYzf;//已支付金额
    private TextView tvDzfT;//待支付标题
    private TextView tvDzf;//待支付金额
    private TextView btn1;
    private TextView btn2;
    private String cjId;//合同id
    private View layout_include_foot_view;
    private View layout_include_deal_info;
    private View layout_include_pay_info;
    /**
     * Requested starting tab as read in onCreate; -1 means none, and resetHeight acts only on 1, 2
     * and 3.
     */
    private int pageType = -1;
    /**
     * Stays true until resetHeight has applied pageType, so the tab jump and scroll happen on the
     * first qualifying call only.
     */
    private boolean isSetCurrentItem;

    private TextView tvPayTips;

    /**
     * Help links from getAfterSalesParamDubboList; while it is null or empty,
     * getAfterSalesParamUrl returns an empty string and the footer links open nothing.
     */
    List<AfterSalesParam> afterSalesParamList;
    private TextView tvSnsb;

    private TextView tvJjzn;
    private TextView tvZjcg;
    private TextView tvDzqy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_sell);
        ImmersionBar.with(this)
                .statusBarDarkFont(true) // 默认为 false，需要深色状态栏字体时可传入 true 并指定 statusBarColor
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        // Both extras are read before initView; cjId is then sent in the detail request and in
        // every payment intent, so a missing extra leaves it null in all of them.
        pageType = getIntent().getIntExtra("pageType",-1);
        cjId = getIntent().getStringExtra("cjId");
        // Any supplied pageType arms the one-time tab jump done in resetHeight.
        if (pageType != -1){
            isSetCurrentItem = true;
        }
        initView();
        // Help links are fetched only here, while the deal detail is left to onResume, which runs
        // after onCreate and again each time the screen returns, for example from
        // OrderPayActivity.
        getAfterSalesParamDubboList();


    }

    private void initView() {
        mSuperSwipeRefreshLayout = findViewById(R.id.superswiperefreshlayout);

        ivReturn = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.tv_title);

        houseImg = findViewById(R.id.house_img);
        tvHouseTitle = findViewById(R.id.tv_house_title);
        tvHoseDes = findViewById(R.id.tv_hose_des);

        tvHosePriceT = findViewById(R.id.tv_hose_price_t);
        tvHousePrice = findViewById(R.id.tv_house_price);
        tvProgressT = findViewById(R.id.tv_progress_t);
        tvProgress = findViewById(R.id.tv_progress);

        imgType = findViewById(R.id.img_type);
        tvYzfTotalT = findViewById(R.id.tv_yzf_total_t);
        tvYzfTotal = findViewById(R.id.tv_yzf_total);
        tvZkT = findViewById(R.id.tv_zk_t);
        tvZk = findViewById(R.id.tv_zk);
        tvYzfT = findViewById(R.id.tv_yzf_t);
        tvYzf = findViewById(R.id.tv_yzf);
        tvDzfT = findViewById(R.id.tv_dzf_t);
        tvDzf = findViewById(R.id.tv_dzf);
        btn1 = findViewById(R.id.btn_1);
        btn2 = findViewById(R.id.btn_2);

        tvSnsb = findViewById(R.id.tv_snsb);
        tvJjzn = findViewById(R.id.tv_jjzn);
        tvZjcg = findViewById(R.id.tv_zjcg);
        tvDzqy = findViewById(R.id.tv_dzqy);
        layout_include_foot_view = findViewById(R.id.layout_include_foot_view);
        layout_include_deal_info = findViewById(R.id.layout_include_deal_info);

        tvSnsb.setOnClickListener(this);
        tvJjzn.setOnClickListener(this);
        tvZjcg.setOnClickListener(this);
        tvDzqy.setOnClickListener(this);


        titleIndicator = findViewById(R.id.titleIndicator);
        viewPager = findViewById(R.id.viewPager);

        topLayoutIndicator = findViewById(R.id.top_layout_indicator);
        topIndicator = findViewById(R.id.topIndicator);

        scrollView = findViewById(R.id.scrollView);
        tvPayTips = findViewById(R.id.tv_pay_tips);
        layout_include_pay_info = findViewById(R.id.layout_include_pay_info);

        // These button texts are defaults that initData replaces once detail arrives; btn2 starts
        // hidden because it is only shown when a second payment flag is set.
        tvTitle.setText("交易详情");
        ivReturn.setOnClickListener(this);
        btn2.setVisibility(View.GONE);
        btn1.setText("支付服务费");
        btn2.setText("支付定金");
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);


        viewPager.setScanScroll(true);

        findViewById(R.id.title_common_lien).setVisibility(View.GONE);


        //去除链接下划线
        if(tvPayTips.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) tvPayTips.getText();

            URLSpan[] spans = spannable.getSpans(0, tvPayTips.getText().length()-1, URLSpan.class);
            for (URLSpan urlSpan : spans) {
                String url = urlSpan.getURL();
                int start = ((Spannable) tvPayTips.getText()).getSpanStart(urlSpan);
                int end = ((Spannable) tvPayTips.getText()).getSpanEnd(urlSpan);
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan(url);
                ((Spannable) tvPayTips.getText()).setSpan(noUnderlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }




        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {//下拉刷新
                // When offline the request is skipped and the spinner is stopped at once, since
                // only the request callbacks would otherwise stop it.
                if (NetUtils.isNetWorkConnected(OrderDetailSellActivity.this)) {
                    queryCjDetailByCjIdAndTel();
                } else {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int i) {

            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });



        // The adapter starts over empty lists; pages appear only after initData fills mFragments
        // and calls initTab.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // A limit of 3 covers every tab this screen can have, so no page is destroyed while
        // swiping between them.
        viewPager.setOffscreenPageLimit(3);


        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Inline tab row: one title per mTitles entry, tapping a title selects the matching pager
        // page, and a fixed 23dp by 2.5dp red line marks the selection.
        adapterNavigator = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context,true,12);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));//未选中
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E03236"));
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);////精确模式
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapterNavigator);


        CommonNavigator commonNavigator2 = new CommonNavigator(this);
        // Sticky copy of the tab row with the same colours, sizes and indicator, built with the
        // two-argument title view constructor; its titles drive the same pager.
        adapterNavigatorNavigatorTop = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, true);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));//未选中
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E03236"));
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);////精确模式
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        };
        commonNavigator2.setAdapter(adapterNavigatorNavigatorTop);

        titleIndicator.setNavigator(commonNavigator);
        topIndicator.setNavigator(commonNavigator2);

        // Each row gets its own helper so both animate in step; the helpers are fed only from
        // onPageSelected, since onPageScrolled below is left empty.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(titleIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(0f));
        fragmentContainerHelper.setDuration(300);

        final FragmentContainerHelper fragmentContainerHelperTop = new FragmentContainerHelper(topIndicator);
        fragmentContainerHelperTop.setInterpolator(new OvershootInterpolator(0f));
        fragmentContainerHelperTop.setDuration(300);

        // The scroll offset alone decides whether the sticky tab row is shown; see onViewScroll.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onViewScroll(scrollY);
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                fragmentContainerHelper.handlePageSelected(i);
                fragmentContainerHelperTop.handlePageSelected(i);
                viewPager.resetHeight(i);

                // The payment tips line shows only on the payment-records tab, which initData
                // always adds last: index 2 with three tabs, or index 1 with two when there is no
                // contract tab. Any other tab count hides it.
                if (mFragments.size() == 3){
                    if (i == 2){
                        tvPayTips.setVisibility(View.VISIBLE);
                    }else {
                        tvPayTips.setVisibility(View.GONE);
                    }
                }else if (mFragments.size() == 2){
                    if (i == 1){
                        tvPayTips.setVisibility(View.VISIBLE);
                    }else {
                        tvPayTips.setVisibility(View.GONE);
                    }
                }else{
                    tvPayTips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

    }

    /**
     * Applies the caller's pageType once: selects a tab, clears isSetCurrentItem, then posts a
     * scroll that puts the deal info block 10dp below the top of the scroll view. Posting runs the
     * scroll after pending layout, so getTop reflects the block's placed position. A pageType
     * outside 1 to 3 leaves the flag set and does nothing.
     */
    public void resetHeight() {
        if (isSetCurrentItem){
            if (pageType == 1){//合同
                // Index 1 is the contract tab only when three tabs exist; with two tabs it is the
                // payment records tab.
                viewPager.setCurrentItem(1);
                isSetCurrentItem = false;
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int top = layout_include_deal_info.getTop() + DeviceUtil.dpToPx(10);
                        scrollView.scrollTo(0, top);
                    }
                });
            }else if (pageType == 2){//支付记录
                // Payment records is the last tab, so its index depends on whether the contract
                // tab was added; with no tabs yet neither branch runs, but the flag is still
                // cleared.
                if (mFragments.size() == 3){
                    viewPager.setCurrentItem(2);
                }else if (mFragments.size() == 2){
                    viewPager.setCurrentItem(1);
                }
                isSetCurrentItem = false;
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int top = layout_include_deal_info.getTop() + DeviceUtil.dpToPx(10);
                        scrollView.scrollTo(0, top);
                    }
                });
            }else if (pageType == 3){//交易进度
                viewPager.setCurrentItem(0);
                isSetCurrentItem = false;
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int top = layout_include_deal_info.getTop() + DeviceUtil.dpToPx(10);
                        scrollView.scrollTo(0, top);
                    }
                });
            }
        }
    }

    /**
     * Shows the sticky tab row once the scroll offset passes the top of the deal info block and
     * hides it when scrolled back. Example: with the block top at 800px, scrollY 801 shows the row
     * and 800 hides it.
     */
    private void onViewScroll(int scorllY) {
        if (scorllY > layout_include_deal_info.getTop()){
            topLayoutIndicator.setVisibility(View.VISIBLE);
        }else {
            topLayoutIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.btn_1) {//支付
            Intent intent = new Intent(OrderDetailSellActivity.this, OrderPayActivity.class);
            // The tag holds the payment kind set in initData: 2 service fee, 3 deposit, 4 margin.
            // The fixed cjLx of 4 is the same value initData passes to the tab fragments.
            intent.putExtra("payType", ((Integer) btn1.getTag()).intValue());
            intent.putExtra("cjId", cjId);
            intent.putExtra("cjLx", 4);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_2) {//支付
            Intent intent = new Intent(OrderDetailSellActivity.this, OrderPayActivity.class);
            intent.putExtra("payType", ((Integer) btn2.getTag()).intValue());
            intent.putExtra("cjId", cjId);
            intent.putExtra("cjLx", 4);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_snsb) {
            // Each footer link looks up its URL by its display name in afterSalesParamList; when
            // the list has not loaded or holds no match, the empty result means the tap opens
            // nothing.
            String url = getAfterSalesParamUrl("十诺十保");
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "十诺十保");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);

                CommonH5Activity.start(OrderDetailSellActivity.this, bundle, true);
            }
        } else if (v.getId() == R.id.tv_jjzn) {
            String url = getAfterSalesParamUrl("交易指南");
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "交易指南");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);

                CommonH5Activity.start(OrderDetailSellActivity.this, bundle, true);
            }

        } else if (v.getId() == R.id.tv_zjcg) {
            String url = getAfterSalesParamUrl("资金存管");
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "资金存管");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);

                CommonH5Activity.start(OrderDetailSellActivity.this, bundle, true);
            }

        } else if (v.getId() == R.id.tv_dzqy) {
            String url = getAfterSalesParamUrl("电子签约");
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "电子签约");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);

                CommonH5Activity.start(OrderDetailSellActivity.this, bundle, true);
            }
        }
    }

    /**
     * Refreshes the pager and both tab rows after mTitles and mFragments change, so titles,
     * indicators and pages are all rebuilt from the same lists.
     */
    private void initTab(){
        mAdapter.notifyDataSetChanged();
        adapterNavigator.notifyDataSetChanged();
        adapterNavigatorNavigatorTop.notifyDataSetChanged();

    }

    /**
     * Rebuilds the tab lists and fills the header and payment views from mHtDetailInfo. Progress
     * and payment records are always added, with contract files between them only when htzlListBtn
     * is set, giving two or three tabs.
     */
    private void initData() {
        if (mHtDetailInfo != null) {
            mTitles.clear();
            mFragments.clear();

            mTitles.add("交易进度");
            // On a refresh the existing fragment reloads its own list; only the first load creates
            // it, with cjId, the deal's tradeNumber and the type value 4.
            if (mOrderDetailProgressFragment != null) {
                ((OrderDetailProgressFragment)mOrderDetailProgressFragment).getProgressListData();
            } else {
                mOrderDetailProgressFragment = OrderDetailProgressFragment.newInstance(cjId,mHtDetailInfo.tradeNumber, 4);
            }
            mFragments.add(mOrderDetailProgressFragment);
            //合同资料
            if (mHtDetailInfo.htzlListBtn) {
                // The contract fragment is kept even when htzlListBtn turns false; it is just left
                // out of mFragments, and MyPagerAdapter then reports it as POSITION_NONE.
                if (mDealInfoListFragment != null) {
                    ((DealInfoListFragment)mDealInfoListFragment).loadData();
                } else {
                    mDealInfoListFragment = DealInfoListFragment.newInstance(cjId, 4);
                }
                mFragments.add(mDealInfoListFragment);
                mTitles.add("合同资料");
            }
            mTitles.add("支付记录");
            if (mDealPayListFragment != null) {
                ((DealPayListFragment)mDealPayListFragment).queryTradeListSy();
            } else {
                mDealPayListFragment = DealPayListFragment.newInstance(mHtDetailInfo.tradeNumber, mHtDetailInfo.payerType, 4);
            }
            mFragments.add(mDealPayListFragment);
            initTab();

            // An empty picPath falls back to the default house image resource, which also serves
            // as placeholder and error image.
            PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(mHtDetailInfo.picPath) ? R.mipmap.config_house_list_default : mHtDetailInfo.picPath,houseImg, R.mipmap.config_house_list_default, R.mipmap.config_house_list_default, 6);
            tvHouseTitle.setText(mHtDetailInfo.wymc);
            tvHoseDes.setText(mHtDetailInfo.hxStr);

            imgType.setImageResource(R.mipmap.deal_item_cell_icon);
            tvHosePriceT.setText("交易总价");
            tvHousePrice.setText(mHtDetailInfo.cjj+mHtDetailInfo.cjjDw);
            tvProgressT.setText("当前进度");
            tvProgress.setText(mHtDetailInfo.dqywjd);


            // Nothing is owed when unpaid is null or not positive, so the payment block is hidden
            // and the method returns before touching the buttons, which keep their previous state.
            if (mHtDetailInfo.unpaid == null || mHtDetailInfo.unpaid <= 0) {
                layout_include_pay_info.setVisibility(View.GONE);
                return;
            }
            layout_include_pay_info.setVisibility(View.VISIBLE);
            tvDzf.setText("¥"+InvoiceUtils.formantDot(mHtDetailInfo.unpaid));
            // A null or zero amount prints as 0.00 without calling the formatter; unpaid skips
            // this check because the early return already ensured it is positive.
            tvYzfTotal.setText("¥"+(mHtDetailInfo.payable == null || mHtDetailInfo.payable == 0 ? "0.00" : InvoiceUtils.formantDot(mHtDetailInfo.payable)));
            tvYzf.setText("¥"+(mHtDetailInfo.prepaid == null || mHtDetailInfo.prepaid == 0 ? "0.00" : InvoiceUtils.formantDot(mHtDetailInfo.prepaid)));
            tvZk.setText("¥"+(mHtDetailInfo.discount == null || mHtDetailInfo.discount == 0 ? "0.00" : InvoiceUtils.formantDot(mHtDetailInfo.discount)));


            // Buttons are reset, then filled in a fixed order: service fee, deposit, margin. The
            // counter i tells which slot the next shown payment takes. Example: with only zfdjBtn
            // and jfbzjBtn set, btn1 gets the deposit with tag 3 and btn2 the margin with tag 4.
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            int i=0;
            if (mHtDetailInfo.zffwfBtn) {
                i++;
                btn1.setVisibility(View.VISIBLE);
                btn1.setText("支付服务费");
                btn1.setTag(2);
            }
            if (mHtDetailInfo.zfdjBtn) {
                i++;
                if (i == 1) {
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText("支付定金");
                    btn1.setTag(3);
                } else {
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText("支付定金");
                    btn2.setTag(3);
                }
            }
            // The margin takes the next free slot, so with all three flags set it is not shown
            // and btn2 keeps the deposit.
            if (mHtDetailInfo.jfbzjBtn) {
                i++;
                if (i == 1) {
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText("支付保证金");
                    btn1.setTag(4);
                } else if (i == 2) {
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText("支付保证金");
                    btn2.setTag(4);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads detail each time the screen comes to the foreground, so returning from
        // OrderPayActivity fetches fresh state.
        queryCjDetailByCjIdAndTel();
    }

    /**
     * 查询成交详情
     */
    private void queryCjDetailByCjIdAndTel() {
        // Queries the deal by cjId and the logged-in user's phone; the parameters pass through
        // VerifyUtil.getKeyMap before sending.
        Map<String, String> params = new HashMap();
        params.put("cjId", cjId);
        params.put("tel", UserInfoUtil.getPhone(OrderDetailSellActivity.this));
        Util.request("/stewardnew/cj/queryCjDetailByCjIdAndTel", VerifyUtil.getKeyMap(this, params), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent htScheduleEvent) {
                // The response can arrive after the activity has started closing, so views are
                // left untouched then.
                if (isFinishing()) {
                    return;
                }
                // The spinner is stopped before parsing, so a malformed response, whose exception
                // is only printed, cannot leave it spinning.
                mSuperSwipeRefreshLayout.setRefreshing(false);
                if (htScheduleEvent != null && htScheduleEvent.success) {
                    try {
                        // The payload is a JSON string nested at data.data and is parsed
                        // separately into HtDetailInfo; a missing data object throws and ends in
                        // the catch, leaving the screen as it was.
                        String data = htScheduleEvent.data.data;
                        mHtDetailInfo = JSON.parseObject(data, HtDetailInfo.class);
                        if (mHtDetailInfo != null) {
                            initData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    CommonUtils.toast(OrderDetailSellActivity.this, "详情获取失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                mSuperSwipeRefreshLayout.setRefreshing(false);
                CommonUtils.toast(OrderDetailSellActivity.this, "详情获取失败", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Loads help links with type 3. On success the footer is shown only for a non-empty list; on
     * failure or an unsuccessful result nothing changes, and the footer keeps its layout
     * visibility.
     */
    private void getAfterSalesParamDubboList() {
        Map<String, String> params = new HashMap();
        params.put("type", "3");
        Util.request("/stewardnew/cj/getAfterSalesParamDubboList", VerifyUtil.getKeyMap(this, params), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent htScheduleEvent) {
                if (isFinishing()) {
                    return;
                }
                if (htScheduleEvent != null && htScheduleEvent.success) {
                    try {
                        String data = htScheduleEvent.data.data;
                        afterSalesParamList = JSON.parseArray(data, AfterSalesParam.class);
                        if (afterSalesParamList != null && afterSalesParamList.size() > 0){
                            layout_include_foot_view.setVisibility(View.VISIBLE);
                        }else{
                            layout_include_foot_view.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Linear search for the first entry whose paramName equals key; its paramKey is returned as
     * the link. Returns an empty string when the list is missing, empty or has no match.
     */
    public String getAfterSalesParamUrl(String key){
        if (afterSalesParamList != null && afterSalesParamList.size() > 0){
            for (AfterSalesParam param : afterSalesParamList){
                if (key.equals(param.paramName)){
                    return param.paramKey;
                }
            }
        }
        return "";
    }


    /**
     * Serves pages from mFragments and titles from mTitles, reading both live, so the notify in
     * initTab picks up whatever initData built.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * FragmentPagerAdapter tags fragments by item id, so ids are tied to the fragment, not the
         * position: progress 0, contract 1, payment records 2. Without this, payment records at
         * position 1 in a two-tab deal would share the tag that the contract tab uses in a
         * three-tab deal.
         */
        @Override
        public long getItemId(int position) {
            Fragment fragment = mFragments.get(position);
            if (fragment == mDealInfoListFragment) return 1;
            if (fragment == mDealPayListFragment) return 2;
            return 0;
        }

        /**
         * Reports each page's current index, or POSITION_NONE once it has left mFragments, so
         * notifyDataSetChanged moves pages that shifted and removes dropped ones instead of
         * keeping them in place.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = mFragments.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }


}
