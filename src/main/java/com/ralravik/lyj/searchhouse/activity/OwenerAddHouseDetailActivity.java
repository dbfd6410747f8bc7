/*
 * Shows the detail page of a house the user has added, loaded from the server by the "id" intent
 * extra. onCreate binds views, sets up the tab indicators, the sale/rent list adapter and a
 * WebView that renders the price chart from a bundled HTML page, then requests the detail. A
 * successful response is stored in dataBean and refreshUI fills every section from it. Click
 * handlers, the tab handlers and the WebView's page-finished callback all read dataBean and do
 * nothing while it is still null. Editing returns through onActivityResult, which either reloads
 * the detail or closes the page.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.binder.ConfigESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZFConfigListViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.PriceToH5Entity;
import com.ralravik.lyj.searchhouse.event.OwenerAddHouseDetailResult;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the single click listener for every tappable header view, dispatching on view id. It
 * also serves as the LoginResultListener handed to goToHalfLogin, although its onLoginSuccess does
 * nothing.
 */
public class OwenerAddHouseDetailActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    private TextView mTvTitle;
    private ImageView mIvReturn;
    private RelativeLayout mRLayoutContent;
    private PositionScrollView mPsView;
    private ImageView mIvHousePic;
    private TextView mTvHouseTitle;
    private ImageView mIvStatus;
    private TagGroup mLlTag;
    private TextView mTvHouseInfo;
    private TextView mTvHousePrice;
    private TextView mTvHouseEdit;
    private TextView mTvHouseReleaseRent;
    private TextView mTvHouseReleaseSell;
    private RelativeLayout mLyPriceAndDeal;
    private RelativeLayout mLyPrice;
    private TextView mTvPriceTitle;
    private MagicIndicator mIndicatorPrice;
    private View mVpriceDivede;
    /**
     * Labels for the price-trend tabs. Index 0 pushes the weekly chart data and index 1 the
     * monthly data. The array length sets the tab count in initIndicator.
     */
    private String[] titlePices = {"按周", "按月"};
    private LinearLayout mLlChatView;
    private RelativeLayout mLyDealInfo;
    private TextView mTvDealTitle;
    private TextView mTvDealPrice;
    private TextView mTvDealDate;
    private TextView mTvXqDealHead;
    private TextView mTvXqDealEnd;
    private LinearLayout mLyShangquan;
    private TextView mTvShangquanTitle;
    private TextView mTvShangquanMore;
    private TextView mTvShangquanPrice;
    private TextView mTvShangquanPriceUnit;
    private TextView mTvShangquanBili;
    private TextView mTvShangquanTips;
    private ImageView mIvAddhouseAd;
    /**
     * Labels for the list tabs. Index 0 shows esfList and index 1 shows zfList, matching the
     * values stored in currentHouseType.
     */
    private String[] titleHouse = {"在售", "在租"};
    private MagicIndicator mIndicatorHouse;
    private RecyclerView mListXqHouse;
    private TextView mTvHouseMore;
    private LinearLayout mLyHouseDetailTxtConsult;
    private TextView mEsHouseDetailTxtTelPhone;
    private TextView mTvHouseNoData;
    private LinearLayout mLyXqOnSellAndOnRent;

    /**
     * Read once in onCreate and sent as the "id" request parameter. It stays null when the
     * launching intent has no such extra.
     */
    private String houseId;
    /**
     * Last successful server payload. It is null until the first response arrives and is replaced
     * on every reload triggered from onActivityResult.
     */
    private OwenerAddHouseDetailResult.DataBean dataBean;
    private CommonListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It holds ESFEntity or ZFEntity rows, and each row is
     * drawn by the binder registered for its class in setAdapter.
     */
    private List mList = new ArrayList();
    private ConfigESFListViewHolderBinder mESFListViewHolderBinder;
    private ZFConfigListViewHolderBinder zfListViewHolderBinder;
    /**
     * WebView hosting the chart page. It is built with the application context in initWebChat, fed
     * by setDataToH5, and removed and destroyed in onDestroy.
     */
    private WebView mViewEChat;
    /**
     * 帧动画播放容器
     */
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    private int currentHouseType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id from
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_add_house_detail);
        // Reads the id before queryHouseDetail runs, since the request sends houseId as given.
        if (getIntent() != null) {
            houseId = getIntent().getStringExtra("id");
        }
        // initView runs before the request so that the views, adapter and WebView exist when the
        // response callback calls refreshUI. The chart page load starts inside initView and races
        // with the request. Both refreshUI and onPageFinished push the weekly data, so whichever
        // finishes last delivers it.
        initView();
        queryHouseDetail();
    }

    /**
     * Looks up every view, points the clickable ones at onClick, then builds the two indicators,
     * the list adapter and the chart WebView. initWebChat depends on mLlChatView having been found
     * earlier in this method.
     */
    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The header title is fixed ("My house") and is not taken from the server data.
        mTvTitle.setText("我的房子");
        mRLayoutContent = (RelativeLayout) findViewById(R.id.rLayout_content);
        mPsView = (PositionScrollView) findViewById(R.id.psView);
        mIvHousePic = (ImageView) findViewById(R.id.iv_house_pic);
        mTvHouseTitle = (TextView) findViewById(R.id.tv_house_title);
        mIvStatus = (ImageView) findViewById(R.id.iv_house_status);
        mLlTag = (TagGroup) findViewById(R.id.ll_tag);
        mTvHouseInfo = (TextView) findViewById(R.id.tv_house_info);
        mTvHousePrice = (TextView) findViewById(R.id.tv_house_price);
        mTvHouseEdit = (TextView) findViewById(R.id.tv_house_edit);
        mTvHouseReleaseRent = (TextView) findViewById(R.id.tv_house_release_rent);
        mTvHouseReleaseSell = (TextView) findViewById(R.id.tv_house_release_sell);

        mLyPriceAndDeal = (RelativeLayout) findViewById(R.id.ly_price_and_deal);
        mLyPrice = (RelativeLayout) findViewById(R.id.ly_price);
        mTvPriceTitle = (TextView) findViewById(R.id.tv_price_title);
        mIndicatorPrice = (MagicIndicator) findViewById(R.id.indicator_price);
        mVpriceDivede = findViewById(R.id.v_price_divede);
        mLlChatView = (LinearLayout) findViewById(R.id.webview_ll_chat_view);

        mLyDealInfo = (RelativeLayout) findViewById(R.id.ly_deal_info);
        mTvDealTitle = (TextView) findViewById(R.id.tv_deal_title);
        mTvDealPrice = (TextView) findViewById(R.id.tv_deal_price);
        mTvDealDate = (TextView) findViewById(R.id.tv_deal_date);
        mTvXqDealHead = (TextView) findViewById(R.id.tv_xq_deal_head);
        mTvXqDealEnd = (TextView) findViewById(R.id.tv_xq_deal_end);

        mLyShangquan = (LinearLayout) findViewById(R.id.ly_shangquan);
        mTvShangquanTitle = (TextView) findViewById(R.id.tv_shangquan_title);
        mTvShangquanMore = (TextView) findViewById(R.id.tv_shangquan_more);
        mTvShangquanPrice = (TextView) findViewById(R.id.tv_shangquan_price);
        mTvShangquanPriceUnit = (TextView) findViewById(R.id.tv_shangquan_price_end);
        mTvShangquanBili = (TextView) findViewById(R.id.tv_shangquan_bili);
        mTvShangquanTips = (TextView) findViewById(R.id.tv_shangquan_tips);
        mIvAddhouseAd = (ImageView) findViewById(R.id.iv_addhouse_ad);
        // The ad image is sized in code: its width is the screen width minus 24dp, and its height
        // keeps a 351:128 ratio using integer math. Example: on a 1080px screen at density 3, 24dp
        // is 72px, so the width is 1008 and the height is 1008*128/351 = 129024/351 = 367.
        mIvAddhouseAd.getLayoutParams().width = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 24);
        mIvAddhouseAd.getLayoutParams().height = mIvAddhouseAd.getLayoutParams().width * 128 / 351;

        mIndicatorHouse = (MagicIndicator) findViewById(R.id.indicator_house);
        mListXqHouse = (RecyclerView) findViewById(R.id.list_xq_house);
        mTvHouseMore = (TextView) findViewById(R.id.tv_house_more);
        mTvHouseNoData = (TextView) findViewById(R.id.tv_house_no_data);
        mLyXqOnSellAndOnRent = (LinearLayout) findViewById(R.id.ly_xq_onsell_and_onrent);

        mLyHouseDetailTxtConsult = (LinearLayout) findViewById(R.id.ly_house_detail_txt_consult);
        mEsHouseDetailTxtTelPhone = (TextView) findViewById(R.id.es_house_detail_txt_tel_phone);

        // All these views share this activity's onClick, which compares v.getId() against each id
        // in turn.
        mIvReturn.setOnClickListener(this);
        mTvHouseEdit.setOnClickListener(this);
        mTvHouseReleaseRent.setOnClickListener(this);
        mTvHouseReleaseSell.setOnClickListener(this);
        mLyDealInfo.setOnClickListener(this);
        mTvShangquanMore.setOnClickListener(this);
        mIvAddhouseAd.setOnClickListener(this);
        mTvHouseMore.setOnClickListener(this);
        mLyHouseDetailTxtConsult.setOnClickListener(this);
        mEsHouseDetailTxtTelPhone.setOnClickListener(this);
        // The indicator handlers only touch mAdapter when a tab is tapped, so building them before
        // setAdapter is harmless.
        initIndicator();
        setAdapter();
        initWebChat();
    }

    private void setAdapter() {
        // Uses a vertical list with nested scrolling turned off, so the RecyclerView does not
        // scroll on its own inside the PositionScrollView. setHasFixedSize(true) tells it that
        // content changes do not resize the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListXqHouse.setLayoutManager(layoutManager);
        mListXqHouse.setHasFixedSize(true);
        mListXqHouse.setNestedScrollingEnabled(false);
        mListXqHouse.setItemAnimator(new DefaultItemAnimator());
        // The null checks let setAdapter reuse the existing adapter and binders if it is called
        // again. Registration and setAdapter still run every time.
        if (mAdapter == null) {
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mList);
        }
        if (mESFListViewHolderBinder == null) {
            // Handles a tap on a sale row. It ignores negative positions and anything at the
            // position that is not an ESFEntity. It opens ESFHouseDetailsActivity with houseType
            // "2", the promotion fields, the whole entity and the binder's browse record ids. It
            // then saves a see-house record of type 2 and redraws the row.
            mESFListViewHolderBinder = new ConfigESFListViewHolderBinder(this, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position < 0) return;
                    if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof ESFEntity) {
                        ESFEntity entry = (ESFEntity) mAdapter.getmList().get(position);
                        if (entry == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(entry.houseId));
                        bundle.putString("houseType", String.valueOf(2));
                        bundle.putString("tgId", String.valueOf(entry.tgId));
                        bundle.putString("tgWorkerId", entry.tgWorkerId);
                        bundle.putString("tgLocationId", entry.tgLocationId);
                        bundle.putString("tgType", String.valueOf(entry.tgType));
                        bundle.putParcelable("AndroidHouse", entry);
                        bundle.putString("browseRecordId", mESFListViewHolderBinder.getBrowseRecordIds());
                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);

                        // The record keeps the house id, the current time and the entity
                        // serialised with fastjson. The trailing 2 matches the houseType passed to
                        // the detail page.
                        SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(entry.houseId, System.currentTimeMillis(), JSON.toJSONString(entry), 2));

                        // The flag changes on the shared entity object. notifyItemChanged rebinds
                        // only this row, so the binder sees the new isLook value without reloading
                        // the list.
                        entry.isLook = true;
                        mAdapter.notifyItemChanged(position);

                    }
                }

                @Override
                public void onViewClick(View view) {

                }
            }, 7, 1);
            // Both binders share the activity's single MyAnimationDrawable, which onDestroy clears
            // and drops.
            mESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        }
        if (zfListViewHolderBinder == null) {
            // Handles a tap on a rent row. It applies the same position and type checks, but for
            // ZFEntity. It opens ZFHouseDetailsActivity with houseType "1", replaces an empty tgId
            // with "", and saves a see-house record of type 1.
            zfListViewHolderBinder = new ZFConfigListViewHolderBinder(this, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position < 0) return;
                    if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof ZFEntity) {
                        ZFEntity entry = (ZFEntity) mAdapter.getmList().get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(entry.houseId));
                        bundle.putString("houseType", String.valueOf(1));
                        bundle.putString("tgId", TextUtils.isEmpty(entry.tgId) ? "" : entry.tgId);
                        bundle.putString("tgWorkerId", entry.tgWorkerId);
                        bundle.putString("tgLocationId", entry.tgLocationId);
                        bundle.putString("tgType", String.valueOf(entry.tgType));
                        bundle.putParcelable("zfHouseEntity", entry);
                        IntentUtil.gotoActivity(OwenerAddHouseDetailActivity.this, ZFHouseDetailsActivity.class, bundle);

                        SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(entry.houseId, System.currentTimeMillis(), JSON.toJSONString(entry), 1));
                    }
                }

                @Override
                public void onViewClick(View view) {

                }
            }, 1);
            zfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        }
        // Rows are bound by class: ZFEntity rows go to the rent binder and ESFEntity rows to the
        // sale binder. This is why both lists can be fed through the one mAdapter.
        mAdapter.register(ZFEntity.class, zfListViewHolderBinder);
        mAdapter.register(ESFEntity.class, mESFListViewHolderBinder);
        mListXqHouse.setAdapter(mAdapter);
    }

    private void initIndicator() {
        // Both navigators use the same tab item layout. Selection is drawn by each tab's own
        // v_indector view, which is why getIndicator returns null.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlePices.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(OwenerAddHouseDetailActivity.this);
                // The tab view is inflated without a parent and then given wrap-content params by
                // setContentView, so each tab is only as wide as its text.
                commonPagerTitleView.setContentView(LayoutInflater.from(OwenerAddHouseDetailActivity.this).inflate(R.layout.searchhouse_item_addhouse_tab, null), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(titlePices[index]);
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected tab turns red and shows its underline view. A deselected tab
                        // goes grey and makes the underline INVISIBLE rather than GONE, so the tab
                        // keeps its size.
                        titleText.setTextColor(Color.parseColor("#E03026"));
                        vIndector.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        vIndector.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // No pager drives this indicator, so the click itself marks the tab as
                        // selected before the chart is switched.
                        mIndicatorPrice.onPageSelected(index);
                        // Tab 0 sends the weekly series and any other index sends the monthly one.
                        // Both copy month, min, max, area and community values into a
                        // PriceToH5Entity and pass its JSON to the page. When dataBean or the
                        // chosen series is null, nothing is sent and the chart keeps what it last
                        // showed.
                        if (index == 0) {
                            if (dataBean != null && dataBean.fjHqWeekChartData != null) {
                                PriceToH5Entity priceToH5Entity = new PriceToH5Entity();
                                priceToH5Entity.xData = dataBean.fjHqWeekChartData.month;
                                priceToH5Entity.minValue = dataBean.fjHqWeekChartData.minValue;
                                priceToH5Entity.maxValue = dataBean.fjHqWeekChartData.maxValue;
                                priceToH5Entity.pqData = dataBean.fjHqWeekChartData.placeValue;
                                priceToH5Entity.xqData = dataBean.fjHqWeekChartData.xqValue;
                                setDataToH5(com.alibaba.fastjson.JSON.toJSONString(priceToH5Entity));
                            }
                        } else {
                            if (dataBean != null && dataBean.fjHqMonthChartData != null) {
                                PriceToH5Entity priceToH5Entity = new PriceToH5Entity();
                                priceToH5Entity.xData = dataBean.fjHqMonthChartData.month;
                                priceToH5Entity.minValue = dataBean.fjHqMonthChartData.minValue;
                                priceToH5Entity.maxValue = dataBean.fjHqMonthChartData.maxValue;
                                priceToH5Entity.pqData = dataBean.fjHqMonthChartData.placeValue;
                                priceToH5Entity.xqData = dataBean.fjHqMonthChartData.xqValue;
                                setDataToH5(com.alibaba.fastjson.JSON.toJSONString(priceToH5Entity));
                            }
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means the navigator draws no shared indicator; each title view
                // handles its own highlight.
                return null;
            }
        });
        mIndicatorPrice.setNavigator(commonNavigator);

        CommonNavigator commonNavigator1 = new CommonNavigator(this);
        commonNavigator1.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two tabs, sized by titleHouse; each tab's index is the value later stored in
                // currentHouseType.
                return titleHouse.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(OwenerAddHouseDetailActivity.this);
                commonPagerTitleView.setContentView(LayoutInflater.from(OwenerAddHouseDetailActivity.this).inflate(R.layout.searchhouse_item_addhouse_tab, null), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(titleHouse[index]);
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#E03026"));
                        vIndector.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        vIndector.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        mIndicatorHouse.onPageSelected(index);
                        // Records the selected tab (0 sale, otherwise rent). The "more"
                        // handler reads it to choose ESF or ZF results. It stays 0 until the
                        // rent tab is tapped, and a reload of the detail sets it back to 0.
                        currentHouseType = index;
                        // Refills the list for the tapped tab, at most four rows. Example: an
                        // esfList of 6 shows items 0 to 3 through subList(0, 4), while a list of 3
                        // is shown whole. An empty or null list shows the no-data text, hides
                        // "more" and passes null to addAllItem. While dataBean is null, only the
                        // tab highlight and currentHouseType change.
                        if (dataBean != null) {
                            if (index == 0) {
                                if (dataBean.esfList != null && dataBean.esfList.size() > 0) {
                                    mTvHouseNoData.setVisibility(View.GONE);
                                    mTvHouseMore.setVisibility(View.VISIBLE);
                                    if (dataBean.esfList.size() > 4) {
                                        mAdapter.addAllItem(dataBean.esfList.subList(0, 4), true);
                                    } else {
                                        mAdapter.addAllItem(dataBean.esfList, true);
                                    }
                                } else {
                                    mTvHouseNoData.setVisibility(View.VISIBLE);
                                    mTvHouseMore.setVisibility(View.GONE);
                                    mAdapter.addAllItem(null, true);
                                }

                            } else {
                                if (dataBean.zfList != null && dataBean.zfList.size() > 0) {
                                    mTvHouseNoData.setVisibility(View.GONE);
                                    mTvHouseMore.setVisibility(View.VISIBLE);
                                    if (dataBean.zfList.size() > 4) {
                                        mAdapter.addAllItem(dataBean.zfList.subList(0, 4), true);
                                    } else {
                                        mAdapter.addAllItem(dataBean.zfList, true);
                                    }
                                } else {
                                    mTvHouseNoData.setVisibility(View.VISIBLE);
                                    mTvHouseMore.setVisibility(View.GONE);
                                    mAdapter.addAllItem(null, true);
                                }
                            }
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mIndicatorHouse.setNavigator(commonNavigator1);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from LoginResultManager, since goToHalfLogin was given it as a
        // listener. It then releases the shared frame animation and nulls the field.
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        // Detaches the WebView from its container before destroying it.
        if (mViewEChat != null) {
            mLlChatView.removeView(mViewEChat);
            mViewEChat.destroy();
        }
    }

    @Override
    public void onClick(View v) {

        // Every click is reported to DSAgent first, including the return button.
        DSAgent.onClickView(v);

        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_house_edit) {
            if (dataBean != null) {
                StatisticUtil.onSpecialEvent("A99180544");
                Bundle bundle = new Bundle();
                bundle.putParcelable("houseInfo", dataBean.houseInfo);
                // Opens the edit page with the current houseInfo. Request code 10000 is the one
                // onActivityResult checks, to reload or close this page.
                IntentUtil.gotoActivityForResult(this, OwenerAddHouseActivity.class, bundle, 10000);
            }
        } else if (v.getId() == R.id.tv_house_release_rent) {
            if (dataBean != null) {
                StatisticUtil.onSpecialEvent("A58949120");
                Bundle bundle = new Bundle();
                // Rent and sell share the "/home/ReleaseEntrust" route and differ only in "type":
                // 1 here and 2 for sell. The ad image further down also sends type 2.
                bundle.putInt("type", 1);
                bundle.putParcelable("houseInfo", dataBean.houseInfo);
                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").with(bundle).navigation();
            }
        } else if (v.getId() == R.id.tv_house_release_sell) {
            if (dataBean != null) {
                StatisticUtil.onSpecialEvent("A58580480");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putParcelable("houseInfo", dataBean.houseInfo);
                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").with(bundle).navigation();
            }
        } else if (v.getId() == R.id.ly_deal_info) {
            if (dataBean != null) {
                Bundle bundle = new Bundle();
                // Opens the deal search for this community. The name becomes "" when empty, the id
                // is sent as a string, and the house's city code is passed along.
                bundle.putString("keyword", TextUtils.isEmpty(dataBean.houseInfo.comName) ? "" : dataBean.houseInfo.comName);
                bundle.putString("lpId", dataBean.houseInfo.comId + "");
                bundle.putString("city", dataBean.houseInfo.cityCode);
                IntentUtil.gotoActivity(this, FindCJActivity.class, bundle);
            }
        } else if (v.getId() == R.id.tv_shangquan_more) {
            if (dataBean != null && dataBean.placeFjHqRes != null) {
                // Builds the area-market page URL as host + "/wap/cfj/index/" + code + "/3/0".
                // Example: a code of "X1" gives ".../wap/cfj/index/X1/3/0". This branch is also
                // skipped when placeFjHqRes is null.
                String baseKey = Api.WAPS_HOST + "/wap/cfj/index";
                String info_key = dataBean.placeFjHqRes.code;
                Bundle bundle = new Bundle();
                bundle.putString("url", baseKey + "/" + info_key + "/" + 3 + "/" + 0);
                bundle.putString("title", "片区行情");
                bundle.putBoolean("showShare", true);

                CommonH5Activity.start(this, bundle, true);
            }
        } else if (v.getId() == R.id.iv_addhouse_ad) {
            if (dataBean != null) {
                StatisticUtil.onSpecialEvent("A81784064");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putParcelable("houseInfo", dataBean.houseInfo);
                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").with(bundle).navigation();
            }
        } else if (v.getId() == R.id.tv_house_more) {
            if (dataBean != null && dataBean.houseInfo != null) {
                // A house in the app's currently selected city opens the shared search results
                // route for ESF or ZF, depending on currentHouseType. A house in another city
                // opens RegionListActivity instead, with showType 1 for sale and 2 for rent, plus
                // the house's own city code.
                if (dataBean.houseInfo.cityCode.equals(AppSettingUtil.getCityNo(this))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", TextUtils.isEmpty(dataBean.houseInfo.comName) ? "" : dataBean.houseInfo.comName);
                    bundle.putString("comId", dataBean.houseInfo.comId + "");
                    bundle.putString("city", dataBean.houseInfo.cityCode);
                    if (currentHouseType == 0) {
                        bundle.putString("houseType", HouseSourceType.ESF.getValue() + "");
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                    } else {
                        bundle.putString("houseType", HouseSourceType.ZF.getValue() + "");
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("disName", dataBean.houseInfo.comName);
                    bundle.putString("disId", String.valueOf(dataBean.houseInfo.comId));
                    bundle.putInt("type", 1);
                    if (currentHouseType == 0) {
                        bundle.putInt("showType", 1);
                    } else {
                        bundle.putInt("showType", 2);
                    }
                    bundle.putString("cityCode", dataBean.houseInfo.cityCode);
                    IntentUtil.gotoActivity(this, RegionListActivity.class, bundle);
                }
            }
        } else if (v.getId()== R.id.ly_house_detail_txt_consult) {//IM咨询
            if (dataBean == null) {
                return;
            }
            // The auto-sent greeting names the community. With no agent, startChat falls through
            // to customer service.
            String autoSendMsg = String.format("你好，我想了解一下%s小区。", dataBean.houseInfo.comName);
            if (dataBean.agent != null) {
                gotoConsultingAgent(autoSendMsg, dataBean.agent);
            } else {
                gotoConsultingAgent(autoSendMsg, null);
            }
        } else if (v.getId()== R.id.es_house_detail_txt_tel_phone) {//拨打电话
            if (dataBean == null) {
                return;
            }
            if (dataBean.agent != null) {
                // Calls the agent's main, extension, mobile and combined numbers. Without an
                // agent, only the hotline string resource is dialled, with the other slots empty.
                CommonUtils.onCallAgentPhone(this, dataBean.agent.mainNum, dataBean.agent.extNum, dataBean.agent.mobile, dataBean.agent.mainExtNum);
            } else {
                CommonUtils.onCallAgentPhone(this,"", "", getString(R.string.tell_phone_400), "");
            }
        }
    }

    void gotoConsultingAgent(final String autoSendMsg, final AgentEntity agent) {
        // Chat starts only when the user is logged in and NetWorkUtil.isNetWorkAvailable returns true.
        // When it returns false, the network error toast is shown instead.
        if (!UserInfoUtil.isLogin(mContext)) {
            // Not logged in: opens the half-screen login with this activity as listener. Because
            // onLoginSuccess is empty, the chat does not resume by itself and the user must tap
            // again.
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            // The IM service is looked up by route each time it is used. Once the IM session is
            // up, startChat opens the conversation directly.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                //如果已经登陆成功，则直接进入消息页面
                startChat(autoSendMsg, agent);
            } else {
                //如果未登录，则先登录
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "成功");
                        map.put("houseType", "我的房子详情");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        startChat(autoSendMsg, agent);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "错误码：" + errorCode);
                        map.put("houseType", "我的房子详情");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        CommonUtils.onCallConsultPhone(OwenerAddHouseDetailActivity.this,"", "", "", "", "");
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
        }
    }

    /**
     * 开启一个会话
     */
    private void startChat(String consultTip, AgentEntity agent) {
        // Any missing worker number, worker id or name routes the greeting to customer service. An
        // agent whose state is not 1 gets only a toast ("temporarily unreachable"), and no chat is
        // opened.
        if (agent == null || TextUtils.isEmpty(agent.workerNo) || TextUtils.isEmpty(agent.workerId) || TextUtils.isEmpty(agent.name)) {
            HouseMsgEntity entity = new HouseMsgEntity();
            entity.isOnlySendTip = true;
            entity.consultTip = consultTip;
            chatWithKefu(entity);
            return;
        } else if (agent.state != 1) {
            CommonUtils.toast(mContext, "暂时无法联系", 2);
            return;
        }
        HouseMsgEntity entity = new HouseMsgEntity();
        entity.isOnlySendTip = true;
        entity.consultTip = consultTip;
        String tag = "";
        // Only the first entry of tagsNew is carried into the chat record; with no tags, an empty
        // string is used.
        if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
            tag = agent.tagsNew.get(0);
        }
        // Builds the chat peer from the agent's identity, store, portrait and phone fields, in the
        // order the constructor takes them. The first argument is null.
        IMUserRecord mIMUserRecord = new IMUserRecord(null, agent.workerNo, agent.workerId,
                agent.name, agent.storePlace, agent.portrait, agent.mobile,
                agent.mainNum, agent.extNum, agent.mainExtNum, tag);

        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, mIMUserRecord, entity, 2);
    }

    /**
     * 与客服会话
     */
    private void chatWithKefu(HouseMsgEntity entity) {
        String workNo = CommonUtils.isOnLineRelease() ? "445396" : "000001"; // release=445396,debug=000001
        // Asks the IM module for a stored record of the service account. When none exists, a
        // minimal record is filled with the work number, a fixed display name and the hotline
        // number.
        IMUserRecord user = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(this, workNo);
        if (user == null) {
            user = new IMUserRecord();
            user.setWorkNo(workNo);
            user.setBrokerName("乐有家客服");
            user.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        //进入聊天界面
        if (entity != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, user, entity);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, user);
        }
    }

    /**
     * 查询房源详情
     */
    private void queryHouseDetail() {
        // Sends the house id and the logged-in user's id. VerifyUtil.getKeyMap receives the same
        // map before it is passed to Util.request.
        Map<String, String> map = new HashMap<>();
        map.put("id", houseId);
        map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        VerifyUtil.getKeyMap(this, map);
        Util.request("/stewardnew/userHouse/houseDetail", map, new CommonResultCallback<OwenerAddHouseDetailResult>(OwenerAddHouseDetailResult.class) {
            @Override
            public void onResult(OwenerAddHouseDetailResult result) {
                // A response that arrives after the activity has started finishing is dropped
                // before any view is touched. The loading dialog is closed on both success and
                // error.
                if (isFinishing()) return;
                LoadDataDialog.closeDialog();
                // A null or unsuccessful result leaves dataBean and the screen as they were. Only
                // a successful result replaces the data and redraws.
                if (result != null && result.success) {
                    dataBean = result.data;
                    refreshUI();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                LoadDataDialog.closeDialog();
            }
        });
    }

    /**
     * Redraws every section from dataBean in a fixed order: header, price chart, deal history,
     * outer container, area statistics, then the sale/rent list. The outer container's visibility
     * depends on the two child visibilities set just before it. houseInfo is dereferenced without
     * a null check.
     */
    private void refreshUI() {
        if (dataBean != null) {
            MyAddHouseEntity houseInfo = dataBean.houseInfo;
            PictureDisplayerUtil.displayCirclePic(houseInfo.cover, mIvHousePic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_no_pic, 2);
            // Joins the name parts with spaces, skipping empty ones. Example: comName "A", dgName
            // "B", an empty layerName and fhName "C" give "A B C".
            String tittle = TextUtils.isEmpty(houseInfo.comName) ? "" : houseInfo.comName;
            if (!TextUtils.isEmpty(houseInfo.dgName)) {
                tittle = tittle + " " + houseInfo.dgName;
            }
            if (!TextUtils.isEmpty(houseInfo.layerName)) {
                tittle = tittle + " " + houseInfo.layerName;
            }
            if (!TextUtils.isEmpty(houseInfo.fhName)) {
                tittle = tittle + " " + houseInfo.fhName;
            }
            mTvHouseTitle.setText(tittle);
            // An isEntrust value of 2 hides the status icon. Any other value shows the
            // icon_wei_weituo image.
            if (houseInfo.isEntrust == 2) {
                mIvStatus.setVisibility(View.GONE);
            } else {
                mIvStatus.setImageResource(R.mipmap.icon_wei_weituo);
                mIvStatus.setVisibility(View.VISIBLE);
            }
            // Old tag views are cleared first, so a reload does not stack tags.
            mLlTag.removeAllViews();
            String tags = houseInfo.tags;
            if (TextUtils.isEmpty(tags)) {
                mLlTag.setVisibility(View.GONE);
            } else {
                // Tags come as one "@"-separated string. Example: "a@b" becomes ["a", "b"], which
                // is handed to HouseUtil to build the tag views.
                String[] info = tags.split("@");
                if (info != null && info.length > 0) {
                    mLlTag.setVisibility(View.VISIBLE);
                    HouseUtil.setLargeListTagFowOwener(mLlTag.getContext(), info, mLlTag, 1, 0);
                } else {
                    mLlTag.setVisibility(View.GONE);
                }
            }
            StringBuilder houseCondition = new StringBuilder();

            // Each part is appended with a trailing "|" and the community name always ends the
            // string. Example: room 3, area 89, orientation "S" and comName "X" give
            // "3室|<formatted 89><unit>|S|X". A room count of 0 is still shown, while a zero area
            // is skipped.
            if (houseInfo.room >= 0) {
                houseCondition.append(houseInfo.room + "室|");
            }

            if (houseInfo.buildArea > 0) {
                houseCondition.append(HouseUtil.formantDot(houseInfo.buildArea) + BaseApplication.getInstance().getString(R.string.unit) + "|");
            }

            if (!TextUtils.isEmpty(houseInfo.orientationName)) {
                houseCondition.append(houseInfo.orientationName + "|");
            }
            houseCondition.append(houseInfo.comName);
            String houseConditionString = houseCondition.toString();
            try {
                // The trailing "|" remains only when comName is an empty string, and this strips
                // it.
                if (houseConditionString.endsWith("|")) {
                    houseConditionString = houseConditionString.substring(0, houseConditionString.length() - 1);
                }
            }catch (Exception e){

            }
            mTvHouseInfo.setText(houseConditionString);
            // Picks the reference price when it is positive, otherwise a positive assessed price,
            // otherwise the "none yet" text. The <small> tag around the unit is rendered by
            // Html.fromHtml.
            String pricetxt = houseInfo.referencePrice > 0 ? String.format("参考价：%s<small>万</small>", HouseUtil.formantDot(houseInfo.referencePrice)) : houseInfo.assessPrice > 0 ? String.format("房源估价：%s<small>万</small>", HouseUtil.formantDot(houseInfo.assessPrice)) : String.format("房源估价：暂无");
            mTvHousePrice.setText(Html.fromHtml(pricetxt));
            //价格走势
            if (dataBean.fjHqWeekChartData != null) {
                mLyPrice.setVisibility(View.VISIBLE);
                PriceToH5Entity priceToH5Entity = new PriceToH5Entity();
                priceToH5Entity.xData = dataBean.fjHqWeekChartData.month;
                priceToH5Entity.minValue = dataBean.fjHqWeekChartData.minValue;
                priceToH5Entity.maxValue = dataBean.fjHqWeekChartData.maxValue;
                priceToH5Entity.pqData = dataBean.fjHqWeekChartData.placeValue;
                priceToH5Entity.xqData = dataBean.fjHqWeekChartData.xqValue;
                setDataToH5(com.alibaba.fastjson.JSON.toJSONString(priceToH5Entity));
            } else {
                mLyPrice.setVisibility(View.GONE);
            }

            //成交信息
            if (dataBean.cjHistory != null) {
                mVpriceDivede.setVisibility(View.VISIBLE);
                mLyDealInfo.setVisibility(View.VISIBLE);
                // Builds the deal title from room, hall and toilet counts plus the formatted area.
                // The %d slots require those three fields to be integral.
                String dealTitle = String.format("%d室%d厅%d卫%sm²", dataBean.cjHistory.room, dataBean.cjHistory.hall, dataBean.cjHistory.toilet, HouseUtil.formantDot(dataBean.cjHistory.buildArea));
                mTvDealTitle.setText(dealTitle);
                // A server-formatted price string takes precedence. Otherwise the numeric cjPrice
                // is formatted and given the 万 unit.
                if (!TextUtils.isEmpty(dataBean.cjHistory.cjPriceString)) {
                    mTvDealPrice.setText(String.format("售%s", dataBean.cjHistory.cjPriceString));
                } else {
                    mTvDealPrice.setText(String.format("售%s万", HouseUtil.formantDot(dataBean.cjHistory.cjPrice)));
                }
                // The deal time is rendered through TimeUtil in the yyyy/MM/dd pattern.
                mTvDealDate.setText(String.format("成交时间:%s", TimeUtil.formatTime(dataBean.cjHistory.cjDate, "yyyy/MM/dd")));
            } else {
                // The divider is hidden only when deal info is missing. A later refresh that has
                // deal info makes it visible again.
                mVpriceDivede.setVisibility(View.INVISIBLE);
                mLyDealInfo.setVisibility(View.GONE);
            }
            //价格view或者成交view，有一个是显示状态时显示外层view
            if (mLyPrice.getVisibility() != View.VISIBLE && mLyDealInfo.getVisibility() != View.VISIBLE) {
                mLyPriceAndDeal.setVisibility(View.GONE);
            } else {
                mLyPriceAndDeal.setVisibility(View.VISIBLE);
            }
            if (dataBean.placeFjHqRes != null) {
                mLyShangquan.setVisibility(View.VISIBLE);
                mTvShangquanTitle.setText(String.format("所在商圈·%s", dataBean.placeFjHqRes.codeName));
                // A non-positive average price shows "no data" and hides the unit label.
                if (dataBean.placeFjHqRes.lastWeekAvgPrice > 0) {
                    mTvShangquanPrice.setText(HouseUtil.formantDot(dataBean.placeFjHqRes.lastWeekAvgPrice));
                    mTvShangquanPriceUnit.setVisibility(View.VISIBLE);
                } else {
                    mTvShangquanPrice.setText("暂无数据");
                    mTvShangquanPriceUnit.setVisibility(View.GONE);
                }
                String weeks = "";
                String months = "";
                String years = "";
                // Each rate reads as a rise when it is 0 or above, and as a fall with its absolute
                // value when below. Example: a weekRate of -1.5 yields 下跌 followed by the
                // formatted 1.5 and "%".
                if (dataBean.placeFjHqRes.weekRate >= 0) {
                    weeks = String.format("上涨%s", HouseUtil.formantDot(dataBean.placeFjHqRes.weekRate) + "%");
                } else {
                    weeks = String.format("下跌%s", HouseUtil.formantDot(Math.abs(dataBean.placeFjHqRes.weekRate)) + "%");
                }
                if (dataBean.placeFjHqRes.monthRate >= 0) {
                    months = String.format("上涨%s", HouseUtil.formantDot(dataBean.placeFjHqRes.monthRate) + "%");
                } else {
                    months = String.format("下跌%s", HouseUtil.formantDot(Math.abs(dataBean.placeFjHqRes.monthRate)) + "%");
                }
                if (dataBean.placeFjHqRes.yearRate >= 0) {
                    years = String.format("上涨%s", HouseUtil.formantDot(dataBean.placeFjHqRes.yearRate) + "%");
                } else {
                    years = String.format("下跌%s", HouseUtil.formantDot(Math.abs(dataBean.placeFjHqRes.yearRate)) + "%");
                }
                String txtTips = String.format("本周%s挂牌均价比上周%s，同比上月%s，同比去年%s。", dataBean.placeFjHqRes.codeName, weeks, months, years);
                mTvShangquanTips.setText(txtTips);
                // The arrow icon follows the sign of weekRate. Its bounds are set from the
                // drawable's minimum size because setCompoundDrawables does not size it. The text
                // keeps the raw signed value.
                if (dataBean.placeFjHqRes.weekRate >= 0) {
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_addhouse_pirce_high);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvShangquanBili.setCompoundDrawables(drawable, null, null, null);
                    mTvShangquanBili.setText(HouseUtil.formantDot(dataBean.placeFjHqRes.weekRate) + "%");
                } else if (dataBean.placeFjHqRes.weekRate < 0) {
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_addhouse_pirce_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvShangquanBili.setCompoundDrawables(drawable, null, null, null);
                    mTvShangquanBili.setText(HouseUtil.formantDot(dataBean.placeFjHqRes.weekRate) + "%");
                }
            } else {
                mLyShangquan.setVisibility(View.GONE);
            }

            // The section appears when either list has items. Each refresh resets it to the sale
            // tab, so a house with only rent listings opens on the sale tab showing the no-data
            // text.
            if ((dataBean.esfList != null && dataBean.esfList.size() != 0) || (dataBean.zfList != null && dataBean.zfList.size() != 0)) {
                mLyXqOnSellAndOnRent.setVisibility(View.VISIBLE);
                currentHouseType = 0;
                mIndicatorHouse.onPageSelected(0);
                if (dataBean.esfList != null && dataBean.esfList.size() > 0) {
                    if (dataBean.esfList.size() > 4) {
                        mAdapter.addAllItem(dataBean.esfList.subList(0, 4), true);
                    } else
                        mAdapter.addAllItem(dataBean.esfList, true);
                    mTvHouseNoData.setVisibility(View.GONE);
                    mTvHouseMore.setVisibility(View.VISIBLE);
                } else {
                    mTvHouseNoData.setVisibility(View.VISIBLE);
                    mTvHouseMore.setVisibility(View.GONE);
                    mAdapter.addAllItem(null, true);
                }
            } else {
                mLyXqOnSellAndOnRent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request (10000) is handled, and a null data intent is ignored. isRemove
        // set to true closes this page; otherwise the detail is fetched again.
        if (requestCode == 10000) {
            if (data != null) {
                if (!data.getBooleanExtra("isRemove", false)) {
                    queryHouseDetail();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(int result, String msg) {
    }

    private void initWebChat() {
        //创建WebView
        mViewEChat = new WebView(BaseApplication.getInstance());
        mViewEChat.clearHistory();
        mViewEChat.clearFormData();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewEChat.setLayoutParams(layoutParams);
        mViewEChat.clearCache(true);
        CommonUtils.setWebViewSettings(mViewEChat);


        mViewEChat.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Pushes the weekly series once the page is ready. This covers the case where the
                // server response arrived before the page loaded. Nothing is sent if dataBean or
                // its weekly data is still null.
                if (mViewEChat != null && dataBean != null && dataBean.fjHqWeekChartData != null) {
                    mLyPrice.setVisibility(View.VISIBLE);
                    PriceToH5Entity priceToH5Entity = new PriceToH5Entity();
                    priceToH5Entity.xData = dataBean.fjHqWeekChartData.month;
                    priceToH5Entity.minValue = dataBean.fjHqWeekChartData.minValue;
                    priceToH5Entity.maxValue = dataBean.fjHqWeekChartData.maxValue;
                    priceToH5Entity.pqData = dataBean.fjHqWeekChartData.placeValue;
                    priceToH5Entity.xqData = dataBean.fjHqWeekChartData.xqValue;
                    setDataToH5(com.alibaba.fastjson.JSON.toJSONString(priceToH5Entity));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        mViewEChat.loadUrl("file:///android_asset/myHousePrice.html");
        mLlChatView.addView(mViewEChat);
    }


    /**
     * Hands the chart data to the page's postStr function. The JSON text is pasted unquoted into
     * the URL, so the page receives a JavaScript object, e.g. postStr({"maxValue":...}). post
     * defers the call to the view's UI queue, and mViewEChat must already exist, which initView
     * guarantees before any caller runs.
     */
    private void setDataToH5(final String dataJsonStr) {
        mViewEChat.post(new Runnable() {
            @Override
            public void run() {
                mViewEChat.loadUrl("javascript:postStr(" + dataJsonStr + ")");
            }
        });

    }
}
