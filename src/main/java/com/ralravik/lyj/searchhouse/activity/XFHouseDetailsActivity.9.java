package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.TrafficEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.StringUtils;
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
import com.ralravik.lyj.searchhouse.adapter.XFDealListAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFDetailListAdapter;
import com.ralravik.lyj.searchhouse.adapter.XfyoushiAdapter;
import com.ralravik.lyj.searchhouse.event.XfDealResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail screen for a new-house project. Each refresh method fills one section from
 * mXFBaseInfoVOEntity (or from the argument it is given) and hides that section when there is
 * nothing to show.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {
    private TextView mTvDealContent;

    private XFDetailEntity mXFBaseInfoVOEntity;

    private RecyclerView mListYoushi;

    private List<String> tabTitles = new ArrayList<>();
    private HashMap<String, List<String>> tabContents = new HashMap<>();
    private MagicIndicator mMagicIndicator;

    XFDetailListAdapter xfLikeAdapter;

    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    private TextView mTxtSaleStatus, mTxtHouseRight, mTxtOpenDate, mTxtCheckInDate,
            mTxtTotalArea, mTxtTotalHu, mTxtGreenHua, mTxtRongji, mTxtParkingCount,
            mTxtParkingRating, mTxtOpenShang, mTxtCompany,
            mTxtFirstPay, mTxtMonthPay;
    private ImageView mIvHouseDetailsMap;
    private TextView mTvHouseDetailsMapAddress;
    private TextView mTvMapMore, mIvHouseDetailsMapLabel;
    private RelativeLayout mRlXfDetailsMap;

    private String houseId;

    private RecyclerView mListDealHistroy;
    private View lyDetailAdvantageView, lyDetailArroundView, lyDetailDealView, lyDetailPayView;

    private View lyXfSafe;
    private TextView tvXfSafe1, tvXfSafe2, tvXfSafe3, tvXfSafe4;
    private RecyclerView mListTuijianLp;

    /**
     * 刷新优势模块
     */
    private void refreshAdvantage() {
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.advantage == null) {
            lyDetailAdvantageView.setVisibility(View.GONE);
            return;
        }
        // Both collections are cleared so that calling this again rebuilds the tabs instead of
        // appending duplicates.
        tabTitles.clear();
        tabContents.clear();
        // Tabs are added in a fixed order (楼盘优势, 周边交通, 户型亮点), and only for non-empty lists. Each
        // title is added together with its content under the same literal key. That is why
        // tabContents.get(title) never returns null later, and the string in add and put must stay
        // identical.
        if (!(mXFBaseInfoVOEntity.advantage.loupan == null || mXFBaseInfoVOEntity.advantage.loupan.size() <= 0
        )) {
            tabTitles.add("楼盘优势");
            List<String> loupan = new ArrayList<>();
            for (int i = 0; i < mXFBaseInfoVOEntity.advantage.loupan.size(); i++) {
                // Items are numbered from 1, e.g. a two-item list becomes "1、a" and "2、b".
                loupan.add((i + 1) + "、" + mXFBaseInfoVOEntity.advantage.loupan.get(i));
            }
            tabContents.put("楼盘优势", loupan);
        }

        if (!(mXFBaseInfoVOEntity.advantage.traffic == null || mXFBaseInfoVOEntity.advantage.traffic.size() <= 0
        )) {
            tabTitles.add("周边交通");
            List<String> traffic = new ArrayList<>();

            for (int i = 0; i < mXFBaseInfoVOEntity.advantage.traffic.size(); i++) {
                traffic.add((i + 1) + "、" + mXFBaseInfoVOEntity.advantage.traffic.get(i));
            }
            tabContents.put("周边交通", traffic);
        }

        if (!(mXFBaseInfoVOEntity.advantage.layout == null || mXFBaseInfoVOEntity.advantage.layout.size() <= 0
        )) {
            tabTitles.add("户型亮点");
            List<String> layout = new ArrayList<>();
            for (int i = 0; i < mXFBaseInfoVOEntity.advantage.layout.size(); i++) {
                layout.add((i + 1) + "、" + mXFBaseInfoVOEntity.advantage.layout.get(i));
            }
            tabContents.put("户型亮点", layout);
        }
        // Reached when advantage exists but all three lists are null or empty. The check
        // guarantees that tabTitles.get(0) below has an element.
        if (tabTitles == null || tabTitles.size() <= 0) {
            lyDetailAdvantageView.setVisibility(View.GONE);
            return;
        }
        mListYoushi.setLayoutManager(new LinearLayoutManager(this));
        mListYoushi.setHasFixedSize(true);
        mListYoushi.setNestedScrollingEnabled(false);
        List<String> datas = new ArrayList<>();
        // The first tab's content is shown at start. A copy is passed, so the list stored in
        // tabContents is not the one handed to the adapter.
        datas.addAll(tabContents.get(tabTitles.get(0)));
        final XfyoushiAdapter xfyoushiAdapter = new XfyoushiAdapter(this, datas);
        mListYoushi.setAdapter(xfyoushiAdapter);
        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XFHouseDetailsActivity.this);
                View customLayout = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_top_tab, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                commonPagerTitleView.setContentView(customLayout, layoutParams);
                // Margins in dp. The first tab gets 15 left and 30 right, the last gets 15 right,
                // and middle tabs get 30 right. With a single tab the index-0 branch wins, so its
                // right margin is 30.
                if (index == 0) {
                    layoutParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                } else if (index == tabTitles.size() - 1) {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                } else {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                }
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(tabTitles.get(index));
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        vIndector.setVisibility(View.VISIBLE);
                        TextViewUtils.setBoldText(titleText, true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        vIndector.setVisibility(View.INVISIBLE);
                        TextViewUtils.setBoldText(titleText, false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // A tap marks this title selected, then replaces the adapter's items with a fresh
                // copy of that tab's list.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        mCommonNavigator.onPageSelected(index);
                        List<String> datas = new ArrayList<String>();
                        datas.addAll(tabContents.get(tabTitles.get(index)));
                        xfyoushiAdapter.addAllItems(datas, true);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
    }

    /**
     * 刷新周边模块
     */
    private void refreshLPAround() {
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        // The map is hidden only when both coordinates are 0 and there is no address. A (0,0)
        // position that has an address still shows the map.
        if (mXFBaseInfoVOEntity.baseInfo.latitudeValue == 0 && mXFBaseInfoVOEntity.baseInfo.longitudeValue == 0
                && android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.address)) {
            mRlXfDetailsMap.setVisibility(View.GONE);
            lyDetailArroundView.setVisibility(View.GONE);
            return;
        }
        // The "more" link appears only when a VR url is present.
        if (android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.vrUrl)) {
            mTvMapMore.setVisibility(View.GONE);
        } else {
            mTvMapMore.setVisibility(View.VISIBLE);
        }
        mRlXfDetailsMap.setVisibility(View.VISIBLE);
        // The map keeps a 375:175 ratio to the screen width, using integer division. For example,
        // a width of 1080 gives 1080 * 175 / 375 = 504.
        int width = DeviceUtil.getScreenWidth(getBaseContext());
        int height = width * 175 / 375;
        mRlXfDetailsMap.getLayoutParams().height = height;
        // The label prefers tgName and falls back to name when tgName is empty.
        mIvHouseDetailsMapLabel.setText(!android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ?
                mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name);
        mTvHouseDetailsMapAddress
                .setText(android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.address) ?
                        ""
                        : mXFBaseInfoVOEntity.baseInfo.address);
        String url = HouseUtil.getDetailsMapPicUrl(mXFBaseInfoVOEntity.baseInfo.latitudeValue,
                mXFBaseInfoVOEntity.baseInfo.longitudeValue, mXFBaseInfoVOEntity.baseInfo.address);
        PictureDisplayerUtil.display(url, mIvHouseDetailsMap);
        mRlXfDetailsMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                toMapCircumInfo(0);
            }
        });
        // 地铁标注
        LinearLayout mSubway = (LinearLayout) findViewById(R.id.lLayout_metro_con);
        if (mXFBaseInfoVOEntity.trafficList != null
                && mXFBaseInfoVOEntity.trafficList.size() > 0) {
            ListView telListView = (ListView) findViewById(R.id.listView_subway);
            List<TrafficEntity> datas = mXFBaseInfoVOEntity.trafficList;
            // At most three stations are listed. subList is a view backed by trafficList, so that
            // list must not be structurally changed while the adapter uses it.
            if (datas.size() > 3) {
                datas = datas.subList(0, 3);
            }
            CommonAdapter<TrafficEntity> adapter = new CommonAdapter<TrafficEntity>(this, datas,
                    R.layout.searchhouse_item_xq_subway_listview) {

                @Override
                public void convert(View helper, ComViewHolder vholder, TrafficEntity item, int
                        position) {
                    if (null != item) {
                        TextView lineTv = (TextView) vholder.getView(R.id.tv_line_name);
                        TextView disTv = (TextView) vholder.getView(R.id.tv_line_distance);
                        // Line name and station name are joined with no separator.
                        lineTv.setText(item.lineName + item.name);
                        lineTv.setTextColor(Color.parseColor("#333333"));
                        // %d needs an integral distance. A floating value would make String.format
                        // throw IllegalFormatConversionException.
                        disTv.setText(String.format("%d米", item.distance));
                    }
                }

                @Override
                public void onItemOnClick(TrafficEntity item, int position) {

                }
            };
            telListView.setAdapter(adapter);
            mSubway.setVisibility(View.VISIBLE);
        } else if (mSubway != null) {
            mSubway.setVisibility(View.GONE);
        }
        //安全指数
        if (null != mXFBaseInfoVOEntity.baseInfo.streetIndex) {
            lyXfSafe.setVisibility(View.VISIBLE);
            tvXfSafe1.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.safety) + "%");
            tvXfSafe2.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.traffic) + "%");
            tvXfSafe3.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.fire) + "%");
            tvXfSafe4.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.common) + "%");
        } else {
            lyXfSafe.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the surrounding-info map for this project. position is passed through unchanged as
     * "position".
     */
    void toMapCircumInfo(int position) {
        // Without base info there are no coordinates to pass, so nothing is opened.
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putDouble("latitude", mXFBaseInfoVOEntity.baseInfo.latitudeValue);
        mBundle.putDouble("longitude",
                mXFBaseInfoVOEntity.baseInfo.longitudeValue);
        mBundle.putString("title", mXFBaseInfoVOEntity.baseInfo.name);
        mBundle.putString("address", mXFBaseInfoVOEntity.baseInfo.address);
        mBundle.putString("city", mXFBaseInfoVOEntity.baseInfo.cityName);
        mBundle.putString("id", mXFBaseInfoVOEntity.houseId + "");
        mBundle.putInt("position", position);
        // houseType "3" is the same value used by the recommendation click below. Keep the two
        // consistent.
        mBundle.putString("houseType", "3");
        mBundle.putBoolean("showCollectAndConsultBtn", true);
        IntentUtil.gotoActivity(this, MapCircumInfoActivity.class, mBundle);
    }

    /**
     * 刷新楼盘信息
     */
    private void refreshLpInfo() {
        // Each field goes through StringUtils.getXFDetailString, so empty values are shown the way
        // that helper decides.
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        XFDetailEntity.BaseInfoEntity baseInfo = mXFBaseInfoVOEntity.baseInfo;
        mTxtSaleStatus.setText(StringUtils.getXFDetailString(baseInfo.saleStatus));
        mTxtHouseRight.setText(StringUtils.getXFDetailString(baseInfo.rightTime));
        mTxtOpenDate.setText(StringUtils.getXFDetailString(baseInfo.openDate));
        mTxtCheckInDate.setText(StringUtils.getXFDetailString(baseInfo.checkInDate));
        mTxtTotalArea.setText(StringUtils.getXFDetailString(baseInfo.projectArea));
        mTxtTotalHu.setText(StringUtils.getXFDetailString(baseInfo.numberPlan));
        mTxtGreenHua.setText(StringUtils.getXFDetailString(baseInfo.greenRate));
        mTxtRongji.setText(StringUtils.getXFDetailString(baseInfo.plotRate));
        mTxtParkingCount.setText(StringUtils.getXFDetailString(baseInfo.parkingNumber));
        mTxtParkingRating.setText(StringUtils.getXFDetailString(baseInfo.parkingRate));
        mTxtOpenShang.setText(StringUtils.getXFDetailString(baseInfo.devCompany));
        mTxtCompany.setText(StringUtils.getXFDetailString(baseInfo.manageCompany));
    }

    /**
     * 刷新楼盘成交情况
     */
    private void refreshDealInfo(XfDealResult.XfDealEntity mXFDealEntity) {
        // This method only ever hides the deal section. It never sets it VISIBLE, so the visible
        // state comes from the layout or an earlier state.
        if (mXFDealEntity == null) {
            lyDetailDealView.setVisibility(View.GONE);
            return;
        }
        int count = mXFDealEntity.count;
        List<XfDealResult.XfDealEntity.ListEntity> listEntities = mXFDealEntity.list;

        // The section is hidden when the list is empty, even if count is above 0.
        if (listEntities != null && listEntities.size() > 0) {
            // The count is wrapped in a font tag so Html.fromHtml renders it in red.
            String result = String.format("截至目前，本楼盘已通过乐有家成交 <font color=\"#F54949\">%d</font> 套", count);
            mTvDealContent.setText(Html.fromHtml(result));
            mListDealHistroy.setLayoutManager(new LinearLayoutManager(this));
            mListDealHistroy.setHasFixedSize(true);
            mListDealHistroy.setNestedScrollingEnabled(false);
            final XFDealListAdapter dealListAdapter = new XFDealListAdapter(this, listEntities);
            mListDealHistroy.setAdapter(dealListAdapter);

        } else {
            lyDetailDealView.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新首付和月供
     */
    private void refreshFirshPayAndMonthPay() {
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        // The block is shown when either value is positive. The other value is then shown as-is,
        // even if it is 0.
        if (mXFBaseInfoVOEntity.baseInfo.firstPayValue > 0
                || mXFBaseInfoVOEntity.baseInfo.monthPayValue > 0) {
            mTxtFirstPay.setText(String.valueOf(mXFBaseInfoVOEntity.baseInfo.firstPayValue));
            mTxtMonthPay.setText(String.valueOf(mXFBaseInfoVOEntity.baseInfo.monthPayValue));
            lyDetailPayView.setVisibility(View.VISIBLE);
        } else {
            lyDetailPayView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新推荐楼盘
     */
    private void refreshTuijian(final List<XFEntity> datas) {
        // A null list leaves the recommendations unchanged.
        if (datas != null) {
            // The adapter and its click listener are created only on the first call. Later calls
            // just replace the items. setHouseId also runs only here.
            if (xfLikeAdapter == null) {
                mListTuijianLp.setLayoutManager(new LinearLayoutManager(this));
                mListTuijianLp.setHasFixedSize(true);
                mListTuijianLp.setNestedScrollingEnabled(false);

                xfLikeAdapter = new XFDetailListAdapter(this, datas, mMyAnimationDrawable);
                xfLikeAdapter.setHouseId(houseId);
                xfLikeAdapter.setIsXFList(true);
                mListTuijianLp.setAdapter(xfLikeAdapter);

                xfLikeAdapter.setItemClickListener(new com.belrario.common.houseinfo.callback.OnItemClickListener() {
                    @Override
                    public void onViewClick(View item) {

                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // A negative position is ignored before any datas.get(position).
                        if (position < 0) {
                            return;
                        }
                        // The statistics event is sent only when base info is present. Navigation
                        // below happens either way.
                        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                            map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                            map.put("toXinfangId", String.valueOf(datas.get(position).id));
                            map.put("houseType", "3");
                            map.put("positionId", String.valueOf
                                    (position));
                            StatisticUtil.onSpecialEvent("A17345792", map);

                        }
                        // Opens another instance of this screen for the tapped project. The id is
                        // passed as a string extra.
                        Intent intent = new Intent(XFHouseDetailsActivity.this, XFHouseDetailsActivity.class);
                        intent.putExtra("houseId", String.valueOf(datas.get(position).id));
                        intent.putExtra("houseType", String.valueOf(3));
                        startActivity(intent);
                    }
                });
            } else {
                xfLikeAdapter.addAllItems(datas, true);
            }
        }
    }

}
