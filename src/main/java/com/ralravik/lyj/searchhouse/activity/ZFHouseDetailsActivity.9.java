package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ZFDetailArroundOnRentAdapter;
import com.ralravik.lyj.searchhouse.adapter.ZFDetailOnRentAdapter;
import com.ralravik.lyj.searchhouse.event.ZfDetailRentListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    private String houseId;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;



    private ErrorViewUtil errorViewUtil;

    private ZFDetailArroundOnRentAdapter zFDetailGoodHouseAdapter;
    private RecyclerView mListHouseGood;
    private MagicIndicator mIndicatorHouseGood;
    /**
     * Parallel to houseGoodTabContents: index i holds the tab title whose houses are at index i
     * there.
     */
    private List<String> houseGoodTabTitles = new ArrayList<>();
    private List<List<ZFEntity>> houseGoodTabContents = new ArrayList<>();
    private LinearLayoutManager layoutManagerHouseGood;
    private LinearLayoutManager layoutManagerHouseRent;


    private ZFDetailOnRentAdapter zFDetailOnRentAdapter;
    private Context mContext;


    /**
     * Reports an exposure event for each on-rent card currently visible. isBrowse is set after
     * sending, so a card is reported at most once however often this runs. positionId is the
     * adapter index, e.g. the third visible card sends "2".
     */
    private void browseXqRentHouse() {
        if (layoutManagerHouseRent == null) return;
        if (zFDetailOnRentAdapter == null || zFDetailOnRentAdapter.getmList() == null || zFDetailOnRentAdapter.getmList().size() <= 0)
            return;
        int firstPos = layoutManagerHouseRent.findFirstVisibleItemPosition();
        int lastPos = layoutManagerHouseRent.findLastVisibleItemPosition();
        // findFirst/LastVisibleItemPosition return -1 when nothing is laid out yet; the loop must
        // not start from a negative index.
        if (firstPos < 0 || lastPos < 0) return;
        for (int i = firstPos; i <= lastPos; i++) {
            ZFEntity zfEntity = (ZFEntity) zFDetailOnRentAdapter.getmList().get(i);
            if (zfEntity != null && !zfEntity.isBrowse) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("fhId", houseId);
                maps.put("tofhId", String.valueOf(zfEntity.houseId));
                maps.put("houseType", "1");
                maps.put("positionId", String.valueOf(i));
                maps.put("cityCode", String.valueOf(zfEntity.cityCode));
                StatisticUtil.onSpecialEvent("A14125312", maps);
                zfEntity.isBrowse = true;
            }
        }
    }

    private String[] huxingShowNames = new String[]{"全部", "一室", "二室", "三室", "四室", "五室", "五室以上"};

    /**
     * Maps a numeric room-count string to a display label. For example, "0" gives "全部", "3" gives
     * "三室", and "7" gives "五室以上" (every value above 5). Negatives give "全部". A null or non-numeric
     * string fails parseInt and keeps "未知".
     */
    private String getNameByTypeStr(String type) {
        String name = "未知";
        try {
            int typeInt = Integer.parseInt(type);
            if (typeInt < 0) {
                name = huxingShowNames[0];
            } else if (typeInt > 5) {
                name = huxingShowNames[huxingShowNames.length - 1];
            } else {
                name = huxingShowNames[typeInt];
            }
        } catch (Exception e) {
        }
        return name;
    }


    TextView mTvTitle9;

    //请求周边租房列表
    private void onLoadGoodHouseList() {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        Util.request("/stewardnew/zf/queryNearByXqZf", map, new CommonResultCallback<ZfDetailRentListResult>(ZfDetailRentListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // The request can finish after the page is closing; touching views then is
                // skipped.
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // A failed request hides the whole nearby-rentals block rather than leaving it
                // empty.
                findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.GONE);
            }

            @Override
            public void onResult(ZfDetailRentListResult result) {
                if (isFinishing()) return;
                if (result != null && result.success) {
                    // The block is shown only when at least one group came back; a success with an
                    // empty list hides it the same way as an error.
                    if (result.data != null && result.data.zfList != null && result.data.zfList.size() > 0) {
                        mTvTitle9 = (TextView) findViewById(R.id.zf_house_detail_label_good_house);
                        mIndicatorHouseGood = (MagicIndicator) findViewById(R.id.indicator_good_house);
                        mListHouseGood = (RecyclerView) findViewById(R.id.list_good_house);
                        LinearLayout.LayoutParams params;
                        params = (LinearLayout.LayoutParams) findViewById(R.id.v_goodhouse_line).getLayoutParams();
                        try {
                            // The divider above this block depends on whether section 8 is
                            // showing. When it is, the divider is a thin 1dp line inset 22dp left
                            // and 10dp right. Otherwise it is a full-width 10dp gap.
                            if (findViewById(R.id.view_zf_house_details_8).getVisibility() == View.VISIBLE) {
                                params.height = DeviceUtil.dip2px(mContext, 1);
                                params.leftMargin = DeviceUtil.dip2px(mContext, 22);
                                params.rightMargin = DeviceUtil.dip2px(mContext, 10);
                            } else {
                                params.height = DeviceUtil.dip2px(mContext, 10);
                                params.leftMargin = DeviceUtil.dip2px(mContext, 0);
                                params.rightMargin = DeviceUtil.dip2px(mContext, 0);
                            }
                        } catch (Exception e) {
                        }
                        refreshGoodHouse(result.data.zfList);
                        TextView tvMore = (TextView) findViewById(R.id.tv_onrent_more);
                        if (tvMore != null) {
                            tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    HashMap<String, String> mapStatis = new HashMap<>();
                                    // Reads the community from the detail entity at click time,
                                    // not when the listener is set, so it uses whatever detail has
                                    // been loaded by then.
                                    mapStatis.put("comId", "" + mZfBaseInfoVOEntity.community.id);
                                    mapStatis.put("cityCode", mZfBaseInfoVOEntity.community.cityCode);
                                    mapStatis.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                                    StatisticUtil.onSpecialEvent("A05267968", mapStatis);
                                    Bundle bundle = new Bundle();
                                    // If the community name cannot be read, the target page gets
                                    // an empty disName instead.
                                    try {
                                        bundle.putString("disName", mZfBaseInfoVOEntity.community.name);
                                    } catch (Exception e) {
                                        bundle.putString("disName", "");
                                    }
                                    bundle.putString("disId", mZfBaseInfoVOEntity.community.id + "");
                                    bundle.putInt("type", 1);
                                    bundle.putInt("showType", 2);
                                    IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, RegionListActivity.class, bundle);
                                }
                            });
                        }
                        tvMore.setVisibility(View.VISIBLE);

                        findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds one tab per group that has a non-empty name and a non-null house list; a group
     * failing either check is dropped without a tab. Returns early, leaving any earlier tabs in
     * place, when the input is empty or no group survives.
     */
    private void refreshGoodHouse(List<ZfDetailRentListResult.ZFS> zfsList) {
        if (zfsList == null || zfsList.size() <= 0) return;
        houseGoodTabTitles.clear();
        houseGoodTabContents.clear();
        // tabs kept in the same order as the titles, so an index picks matching data
        final List<ZfDetailRentListResult.ZFS> shownTabs = new ArrayList<>();
        for (int i = 0; i < zfsList.size(); i++) {
            ZfDetailRentListResult.ZFS item = zfsList.get(i);
            // Both checks keep the three parallel lists (titles, contents, shownTabs) the same
            // length, so one index reads matching entries from all of them.
            if (TextUtils.isEmpty(item.name)||item.zfList==null) continue;
            houseGoodTabTitles.add(item.name);
            houseGoodTabContents.add(item.zfList);
            shownTabs.add(item);
        }
        if (houseGoodTabTitles == null || houseGoodTabTitles.size() <= 0) return;
        layoutManagerHouseGood = new LinearLayoutManager(this);
        layoutManagerHouseGood.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListHouseGood.setLayoutManager(layoutManagerHouseGood);
        mListHouseGood.setHasFixedSize(true);
        mListHouseGood.setItemAnimator(new DefaultItemAnimator());
        mListHouseGood.setNestedScrollingEnabled(false);
        zFDetailGoodHouseAdapter = new ZFDetailArroundOnRentAdapter(this, new ArrayList<ZFEntity>(), houseId);
        mListHouseGood.setAdapter(zFDetailGoodHouseAdapter);
        // The first surviving tab is shown before any tap; index 0 exists because of the size
        // check above.
        zFDetailGoodHouseAdapter.addAllItems(houseGoodTabContents.get(0), true);
        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return houseGoodTabTitles == null ? 0 : houseGoodTabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView mCommonPagerTitleView = new CommonPagerTitleView(ZFHouseDetailsActivity.this);
                final View rootView = LayoutInflater.from(ZFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_zf_goodhouse_tab, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                mCommonPagerTitleView.setContentView(rootView, params);
                // Spacing in dp: the first tab gets 15 on the left and 30 on the right, the last
                // gets 15 on the right, and the middle ones get 30 on the right. With a single tab
                // the index 0 branch wins, so it keeps the 30 right margin.
                if (index == 0) {
                    params.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                } else if (index == houseGoodTabTitles.size() - 1) {
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                } else {
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                }
                final TextView titleText = (TextView) mCommonPagerTitleView.findViewById(R.id.tv_title);
                final TextView subtitleText = (TextView) mCommonPagerTitleView.findViewById(R.id.tv_subtitle);
                titleText.setText(houseGoodTabTitles.get(index));
                subtitleText.setText(shownTabs.get(index).description);
                final View vIndector = mCommonPagerTitleView.findViewById(R.id.v_indector);
                mCommonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        vIndector.setVisibility(View.VISIBLE);
                        TextViewUtils.setBoldText((TextView)titleText, true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        vIndector.setVisibility(View.INVISIBLE);
                        TextViewUtils.setBoldText((TextView)titleText, false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                mCommonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // There is no ViewPager behind this navigator, so a tab tap drives the
                        // selection by hand: select the index, then scroll with zero offset so the
                        // title views settle on it. The list is then swapped to that tab's houses.
                        mCommonNavigator.onPageSelected(index);
                        mCommonNavigator.onPageScrolled(index, 0, 0);
                        zFDetailGoodHouseAdapter.addAllItems(houseGoodTabContents.get(index), true);
                    }
                });
                return mCommonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared sliding indicator; each title view shows or hides its own v_indector
                // view in onSelected and onDeselected.
                return null;
            }
        });
        mIndicatorHouseGood.setNavigator(mCommonNavigator);
        mListHouseGood.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only horizontal movement can bring new cards into view in this horizontal list,
                // so calls with dx == 0 skip the exposure check.
                if (dx != 0) {
                    browseArroundGoodHouse();
                }
            }
        });
    }

    /**
     * Same once-per-card exposure reporting as browseXqRentHouse, but for the nearby tab list and
     * under its own event id. isBrowse lives on the entity, so a card counted on one tab is not
     * counted again after switching tabs, as long as the same entity object is shown again.
     */
    private void browseArroundGoodHouse() {
        if (layoutManagerHouseGood == null) return;
        if (zFDetailGoodHouseAdapter == null || zFDetailGoodHouseAdapter.getmList() == null || zFDetailGoodHouseAdapter.getmList().size() <= 0)
            return;
        int firstPos = layoutManagerHouseGood.findFirstVisibleItemPosition();
        int lastPos = layoutManagerHouseGood.findLastVisibleItemPosition();
        // Guards against -1 positions before the first layout pass.
        if (firstPos < 0 || lastPos < 0) return;
        for (int i = firstPos; i <= lastPos; i++) {
            ZFEntity zfEntity = (ZFEntity) zFDetailGoodHouseAdapter.getmList().get(i);
            if (zfEntity != null && !zfEntity.isBrowse) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("fhId", houseId);
                maps.put("tofhId", String.valueOf(zfEntity.houseId));
                maps.put("houseType", "1");
                maps.put("positionId", String.valueOf(i));
                maps.put("cityCode", String.valueOf(zfEntity.cityCode));
                StatisticUtil.onSpecialEvent("A56969216", maps);
                zfEntity.isBrowse = true;
            }
        }
    }
}
