/*
 * Shows the detail screen for one rental deal, keyed by the cjId extra. The screen has a header
 * with the house picture, lease term and rent amount, and a payment summary with a commission
 * button that appears only when an unpaid amount is positive. Below that is a pager with a
 * payment-records tab and, when the server flags it, a contract-documents tab. onCreate builds the
 * views and starts a one-time request for after-sales URL parameters. Each onResume and each
 * pull-to-refresh refetches the deal, parses it into mHtDetailInfo and rebuilds the tabs and
 * header through initData. Two indicators share mTitles and the pager: one inside the scroll
 * content, and a pinned copy that shows once the deal info section scrolls past.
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
import com.belrario.common.widget.LoadDataDialog;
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
import com.ralravik.lyj.deal.utils.InvoiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 租房订单详情
 */
public class OrderDetailRentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pulling this layout refetches the deal detail; its spinner is stopped in the success, error
     * and offline paths.
     */
    private CustomRefreshLayout mSuperSwipeRefreshLayout;
    private TextView btn1, btn2;
    private ImageView ivReturn;
    /**
     * The top edge of layout_include_deal_info is both the scroll threshold for the pinned
     * indicator and the target of resetHeight's scroll.
     */
    private View layout_include_deal_info, layout_include_pay_info;
    private MidBlackTextView tvTitle;
    private ImageView houseImg;
    private MidBlackTextView tvHouseTitle;
    /**
     * initData writes ¥-prefixed amounts into tvYzfTotal, tvZk, tvYzf and tvDzf, and the lease
     * term and rent into tvHousePrice and tvProgress.
     */
    private TextView tvHoseDes, tvHosePriceT, tvHousePrice, tvProgressT, tvProgress, tvYzfTotalT, tvYzfTotal, tvZkT, tvZk, tvYzfT, tvYzf, tvDzfT, tvDzf;
    private MagicIndicator titleIndicator;
    private ContentViewPager viewPager;
    private LinearLayout topLayoutIndicator;
    private MagicIndicator topIndicator;
    private ImageView imgType;
    private NestedScrollView scrollView;
    private TextView tvPayTips;

    /**
     * The adapter reads mFragments and mTitles directly, so those lists must be filled before
     * notifyDataSetChanged is called.
     */
    private MyPagerAdapter mAdapter;
    /**
     * Each fragment is created once on the first detail response; later refreshes ask the same
     * instance to reload instead of replacing it.
     */
    private Fragment mDealPayListFragment, mDealInfoListFragment;
    /**
     * Holds -1 when the extra is absent; in resetHeight, 1 selects the second tab and 2 selects
     * the first.
     */
    private int pageType;
    private String cjId;

    /**
     * One-shot request to jump to a tab; it is set only when a pageType extra was passed and is
     * cleared once resetHeight acts on pageType 1 or 2.
     */
    private boolean isSetCurrentItem;

    /**
     * Shared by both navigator adapters and the pager adapter; title i always belongs to
     * mFragments entry i.
     */
    List<String> mTitles = new ArrayList<>();

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private CommonNavigatorAdapter adapterNavigator;
    private CommonNavigatorAdapter adapterNavigatorNavigatorTop;
    CommonNavigator commonNavigator;
    CommonNavigator commonNavigatorTop;
    FragmentContainerHelper fragmentContainerHelper;
    FragmentContainerHelper fragmentContainerHelperTop;
    int lastPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_rent);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // A missing extra yields -1, which leaves isSetCurrentItem false, so resetHeight does
        // nothing.
        pageType = getIntent().getIntExtra("pageType", -1);
        cjId = getIntent().getStringExtra("cjId");
        if (pageType != -1) {
            isSetCurrentItem = true;
        }
        initView();
        // Only the after-sales parameters are requested here; the deal detail loads in onResume,
        // which also runs right after onCreate on first launch.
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
        layout_include_pay_info = findViewById(R.id.layout_include_pay_info);

        titleIndicator = findViewById(R.id.titleIndicator);
        viewPager = findViewById(R.id.viewPager);
        topLayoutIndicator = findViewById(R.id.top_layout_indicator);
        topIndicator = findViewById(R.id.topIndicator);
        scrollView = findViewById(R.id.scrollView);
        tvPayTips = findViewById(R.id.tv_pay_tips);

        layout_include_deal_info = findViewById(R.id.layout_include_deal_info);


        tvTitle.setText("交易详情");
        ivReturn.setOnClickListener(this);

        btn2.setVisibility(View.GONE);
        btn1.setText("支付佣金");
        btn1.setOnClickListener(this);

        viewPager.setScanScroll(true);
        findViewById(R.id.title_common_lien).setVisibility(View.GONE);


        //设置点击文字
        if (tvPayTips.getText() instanceof Spannable) {
            int end = tvPayTips.getText().length() - 1;
            Spannable sp = (Spannable) tvPayTips.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            for (URLSpan urlSpan : urls) {
                String url = urlSpan.getURL();//获取链接URl地址
                int start = ((Spannable) tvPayTips.getText()).getSpanStart(urlSpan);//获取点击部位的起始位置
                int end1 = ((Spannable) tvPayTips.getText()).getSpanEnd(urlSpan);//获取点击部位末尾位置
                NoUnderlineSpan myURLSpan = new NoUnderlineSpan(url);//不出现下划线
                ((Spannable) tvPayTips.getText()).setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }


        // A limit of 2 keeps both possible tabs alive, so switching tabs does not recreate the
        // other fragment.
        viewPager.setOffscreenPageLimit(2);
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, no request is sent and the spinner is stopped at once, otherwise
                // it would keep spinning with no callback to end it.
                if (NetUtils.isNetWorkConnected(OrderDetailRentActivity.this)) {
                    queryCjDetailByCjIdAndTel();
                } else {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        // Each indicator gets its own helper, and both are fed from onPageSelected so the
        // in-content and pinned indicators move together. Zero tension makes the overshoot
        // interpolator ease in without passing the target; the animation lasts 300 ms.
        fragmentContainerHelper = new FragmentContainerHelper(titleIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(0.0f));
        fragmentContainerHelper.setDuration(300);

        fragmentContainerHelperTop = new FragmentContainerHelper(topIndicator);
        fragmentContainerHelperTop.setInterpolator(new OvershootInterpolator(0.0f));
        fragmentContainerHelperTop.setDuration(300);

        commonNavigator = new CommonNavigator(this);
        commonNavigatorTop = new CommonNavigator(this);
        // getCount reads mTitles live, so this navigator shows no titles until initTab runs after
        // the first detail response.
        adapterNavigator = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new SimplePagerTitleView(context, true, 12);
                commonPagerTitleView.setText(mTitles.get(index));
                commonPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#E03236"));
                commonPagerTitleView.setNormalSize(16);
                commonPagerTitleView.setSelectedSize(16);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // A tap only moves the pager; both indicators then update through the
                        // pager's onPageSelected.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapterNavigator);

        // Same as adapterNavigator except for the title view constructor; it feeds the pinned
        // indicator.
        adapterNavigatorNavigatorTop = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new SimplePagerTitleView(context, true);
                commonPagerTitleView.setText(mTitles.get(index));
                commonPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#E03236"));
                commonPagerTitleView.setNormalSize(16);
                commonPagerTitleView.setSelectedSize(16);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        };
        commonNavigatorTop.setAdapter(adapterNavigatorNavigatorTop);

        titleIndicator.setNavigator(commonNavigator);
        topIndicator.setNavigator(commonNavigatorTop);

        // Every scroll change re-evaluates whether the pinned indicator is shown.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onViewScroll(scrollY);
            }
        });

        // The adapter starts with empty lists; initFragment fills them and initTab notifies it.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
                fragmentContainerHelperTop.handlePageSelected(position);
                viewPager.resetHeight(position);
                // The payment tip belongs to the payment-records tab, which initFragment always
                // places at index 0.
                if (position == 0) {
                    tvPayTips.setVisibility(View.VISIBLE);
                } else {
                    tvPayTips.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Acts at most once per pending request, and only for pageType 1 (second tab) or 2 (first
     * tab). For other values the flag stays set, so later calls check again. The scroll is posted
     * so it runs after layout, when getTop returns a laid-out position. For example, if the deal
     * info top is 800 px and dpToPx(10) gives 30, it scrolls to 830. That is past the 800
     * threshold in onViewScroll, so the pinned indicator appears.
     */
    public void resetHeight() {
        if (isSetCurrentItem) {
            if (pageType == 1) {
                isSetCurrentItem = false;
                viewPager.setCurrentItem(1);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int scrollTo = layout_include_deal_info.getTop() + DeviceUtil.dpToPx(10);
                        scrollView.scrollTo(0, scrollTo);
                    }
                });
            } else if (pageType == 2) {
                isSetCurrentItem = false;
                viewPager.setCurrentItem(0);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int scrollTo = layout_include_deal_info.getTop() + DeviceUtil.dpToPx(10);
                        scrollView.scrollTo(0, scrollTo);
                    }
                });

            }
        }
    }

    /**
     * Must run after initFragment, because the pager and both navigators rebuild from the lists it
     * has just refilled.
     */
    private void initTab() {
        mAdapter.notifyDataSetChanged();
        adapterNavigator.notifyDataSetChanged();
        adapterNavigatorNavigatorTop.notifyDataSetChanged();
    }

    /**
     * Clearing both lists first keeps repeated refreshes from stacking duplicate tabs. The payment
     * tab is always added. The contract tab is added only when htzlListBtn is true, so the tab
     * count can be 1 or 2.
     */
    private void initFragment() {
        mTitles.clear();
        mFragments.clear();
        // The constructor arguments (tradeNumber, payerType, cjId) are taken only when the
        // fragment is first created; later responses only trigger a reload.
        if (mDealPayListFragment != null) {
            ((DealPayListFragment) mDealPayListFragment).queryTradeListSy();
        } else {
            mDealPayListFragment = DealPayListFragment.newInstance(mHtDetailInfo.tradeNumber, mHtDetailInfo.payerType, 1);
        }
        mFragments.add(mDealPayListFragment);
        mTitles.add("支付记录");
        if (mHtDetailInfo.htzlListBtn) {
            mTitles.add("合同资料");
            if (mDealInfoListFragment != null) {
                ((DealInfoListFragment) mDealInfoListFragment).loadData();
            } else {
                mDealInfoListFragment = DealInfoListFragment.newInstance(cjId, 1);
            }
            mFragments.add(mDealInfoListFragment);
        }
    }

    /**
     * Latest parsed deal detail; it is replaced on every response whose payload parses.
     */
    private HtDetailInfo mHtDetailInfo;

    /**
     * Does nothing while no detail has arrived; otherwise it rebuilds the tabs first and then
     * refreshes the header texts.
     */
    private void initData() {
        if (mHtDetailInfo != null) {
            initFragment();
            initTab();
            // An empty picPath falls back to the default house image resource, which is also
            // passed as the placeholder and the error image.
            PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(mHtDetailInfo.picPath) ? R.mipmap.config_house_list_default : mHtDetailInfo.picPath, houseImg, R.mipmap.config_house_list_default, R.mipmap.config_house_list_default, 6);
            tvHouseTitle.setText(mHtDetailInfo.wymc);
            tvHoseDes.setText(mHtDetailInfo.hxStr);

            imgType.setImageResource(R.mipmap.deal_item_rent_icon);
            tvHosePriceT.setText("租约期限");
            tvHousePrice.setText(mHtDetailInfo.zlhtQx);
            tvProgressT.setText("租房金额");
            // The rent text is cjj and cjjDw joined as strings, with no separator added between
            // them.
            tvProgress.setText(mHtDetailInfo.cjj + mHtDetailInfo.cjjDw);

            // A null, zero or negative unpaid amount hides the whole payment block. In that case
            // the amount views and the btn1 visibility are left as they were.
            if (mHtDetailInfo.unpaid == null || mHtDetailInfo.unpaid <= 0) {
                layout_include_pay_info.setVisibility(View.GONE);
            } else {
                layout_include_pay_info.setVisibility(View.VISIBLE);
                tvDzf.setText("¥" + InvoiceUtils.formantDot(mHtDetailInfo.unpaid));
                // Null or exactly 0.0 prints "¥0.00"; any other value goes through
                // InvoiceUtils.formantDot before the ¥ sign is prepended. The same rule applies to
                // prepaid and discount below.
                tvYzfTotal.setText("¥" + (mHtDetailInfo.payable == null || mHtDetailInfo.payable == 0.0 ? "0.00" : InvoiceUtils.formantDot(mHtDetailInfo.payable)));
                tvYzf.setText("¥" + (mHtDetailInfo.prepaid == null || mHtDetailInfo.prepaid == 0.0 ? "0.00" : InvoiceUtils.formantDot(mHtDetailInfo.prepaid)));
                tvZk.setText("¥" + (mHtDetailInfo.discount == null || mHtDetailInfo.discount == 0.0 ? "0.00" : InvoiceUtils.formantDot(mHtDetailInfo.discount)));
                // The commission button appears only when something is unpaid and zfyjBtn is true.
                if (mHtDetailInfo.zfyjBtn) {
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText("支付佣金");
                } else {
                    btn1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the pinned indicator once the scroll offset passes the top of the deal info section.
     * For example, with that top at 800, scrollY 801 shows it and 800 hides it.
     */
    private void onViewScroll(int scrollY) {
        if (scrollY > layout_include_deal_info.getTop()) {
            topLayoutIndicator.setVisibility(View.VISIBLE);
        } else {
            topLayoutIndicator.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.btn_1) { //支付佣金
            // Opens the payment screen for this deal with payType 1 and cjLx 1; the detail is
            // refetched in onResume when the user comes back.
            Intent i = new Intent(this, OrderPayActivity.class);
            i.putExtra("payType", 1);
            i.putExtra("cjId", cjId);
            i.putExtra("cjLx", 1);
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so amounts and tabs reflect
        // the latest server state.
        queryCjDetailByCjIdAndTel();
    }

    /**
     * Shows a loading dialog and posts cjId with the user's phone, signed through
     * VerifyUtil.getKeyMap. Both callbacks close the dialog and stop the refresh spinner.
     */
    private void queryCjDetailByCjIdAndTel() {
        LoadDataDialog.showDialog(this, "查询数据");
        Map<String, String> map = new HashMap<>();
        map.put("cjId", cjId);
        map.put("tel", UserInfoUtil.getPhone(this));
        Util.request("/stewardnew/cj/queryCjDetailByCjIdAndTel", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent hteItem) {
                // The dialog is left open if the activity is already finishing; no views are
                // touched after that point.
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                mSuperSwipeRefreshLayout.setRefreshing(false);
                // The payload is a JSON string nested at data.data. Parse failures are caught and
                // printed, leaving the previous screen content in place.
                if (hteItem != null && hteItem.success) {
                    try {
                        String json = hteItem.data.data;
                        // The field is overwritten before the null check, so a null parse result
                        // clears the previous detail even though initData is skipped.
                        mHtDetailInfo = JSON.parseObject(json, HtDetailInfo.class);
                        if (mHtDetailInfo != null) {
                            initData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful or null response shows a short failure toast and keeps the
                    // old content.
                    CommonUtils.toast(OrderDetailRentActivity.this, "详情获取失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                mSuperSwipeRefreshLayout.setRefreshing(false);
                CommonUtils.toast(OrderDetailRentActivity.this, "详情获取失败", Toast.LENGTH_SHORT);
            }

        });
    }

    //查询所有页面配置的跳转url
    List<AfterSalesParam> afterSalesParamList;

    /**
     * Requests parameter type 3 once per activity creation. On any failure afterSalesParamList
     * stays as it was, which is null on first load.
     */
    private void getAfterSalesParamDubboList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        Util.request("/stewardnew/cj/getAfterSalesParamDubboList", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent hteItem) {
                if (isFinishing()) {
                    return;
                }
                if (hteItem != null && hteItem.success) {
                    try {
                        String json = hteItem.data.data;
                        // The list is stored without being read elsewhere in this class;
                        // getAfterSalesParamUrl is the lookup over it.
                        afterSalesParamList = JSON.parseArray(json, AfterSalesParam.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are ignored here; lookups then find nothing until a later successful
                // load.
                if (isFinishing()) {
                    return;
                }
            }

        });
    }


    /**
     * Linear scan that returns the paramKey of the first entry whose paramName equals str. It
     * returns "" when the list is null, empty or has no match. str must be non-null because equals
     * is called on it.
     */
    public String getAfterSalesParamUrl(String str) {
        if (afterSalesParamList != null && afterSalesParamList.size() > 0) {
            for (AfterSalesParam param : afterSalesParamList) {
                if (str.equals(param.paramName)) {
                    return param.paramKey;
                }
            }
        }
        return "";
    }

    /**
     * Serves fragments and titles by index from the shared lists, so getCount follows whatever
     * initFragment last added.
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
    }

}
