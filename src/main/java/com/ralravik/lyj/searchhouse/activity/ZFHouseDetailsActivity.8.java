package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.ScrollGridView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.CJRecordAdapter;
import com.ralravik.lyj.searchhouse.adapter.ESFTeSeAdapter;
import com.ralravik.lyj.searchhouse.adapter.ZFDetailOnRentAdapter;
import com.ralravik.lyj.searchhouse.entity.ZfHouseTypeEntity;
import com.ralravik.lyj.searchhouse.event.ZfDetailRentListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * This is the rental house detail screen. It fills the configuration grid, highlights, recent
 * deals and same-community rental tabs from the loaded detail data.
 */
public class ZFHouseDetailsActivity extends BaseActivity implements
        View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {

    private Context mContext;
    private String houseId;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    TextView mTvZfDetailLift;

    private List<ZfHouseTypeEntity> mTypeEntities;
    ScrollGridView mZfDetailsViewGrid;
    private CommonAdapter<ZfHouseTypeEntity> mTypeEntityCommonAdapter;
    TextView mTvTitle3;
    TextView mTvTitle8;

    private ErrorViewUtil errorViewUtil;
    View vHouseConfigDivide;

    //mark 相同小区在租房源
    private MagicIndicator mIndicatorHouseRent;
    /**
     * These lists run in parallel: houseRentTabTitles[i] labels the houses in
     * houseRentTabContents[i]. Both are rebuilt together in refreshXqHouseRent.
     */
    private List<String> houseRentTabTitles = new ArrayList<>();
    private List<List<ZFEntity>> houseRentTabContents = new ArrayList<>();
    private RecyclerView mListHouseRent;
    private ZFDetailOnRentAdapter zFDetailOnRentAdapter;
    private LinearLayoutManager layoutManagerHouseRent;

    /**
     * 设置 房屋配置 数据（家具家电、电梯）
     */
    private void setHouseConfigurationInfo() {
        findViewById(R.id.view_zf_house_details_6).setVisibility(View.VISIBLE);
        // Unchecked types are drawn in the lighter colour, and checked ones in the darker colour
        // with their selected icon.
        mTypeEntityCommonAdapter = new CommonAdapter<ZfHouseTypeEntity>(mContext, mTypeEntities, R.layout.searchhouse_item_zf_details_house_configuration_grid) {
            @Override
            public void convert(View convertView, ComViewHolder viewHolder, ZfHouseTypeEntity zfHouseTypeEntity, int position) {
                TextView typeContent = viewHolder.getView(R.id.txt_type_content);
                typeContent.setText(zfHouseTypeEntity.getContent());
                if (zfHouseTypeEntity.isCheck()) {
                    typeContent.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_333333));
                } else {
                    typeContent.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_bfbfbf));
                }
                viewHolder.setImageResources(R.id.img_type_icon, zfHouseTypeEntity.getIconId());
            }

            @Override
            public void onItemOnClick(ZfHouseTypeEntity zfHouseTypeEntity, int i) {

            }
        };
        mZfDetailsViewGrid.setAdapter(mTypeEntityCommonAdapter);

        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.furnitureAndPackage)) {
            List<String> list = new ArrayList<>();
            // Values are separated by "@" and empty pieces are dropped. For example, "电视机@@空调"
            // yields two items. Without "@", the whole string is one item.
            if (mZfBaseInfoVOEntity.zf.furnitureAndPackage.contains("@")) {
                for (String s : mZfBaseInfoVOEntity.zf.furnitureAndPackage.split("@")) {
                    if (!TextUtils.isEmpty(s)){
                        list.add(s);
                    }
                }
            } else {
                list.add(mZfBaseInfoVOEntity.zf.furnitureAndPackage);
            }

            findViewById(R.id.view_zf_house_details_6).setVisibility(View.VISIBLE);
            int typeSel = -1;
            boolean hasLift = false;
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < mTypeEntities.size(); j++) {
                    typeSel = -1;
                    // Each furniture item is matched against the type entries by substring in
                    // either direction. typeSel is reset for every j, so only the first entry that
                    // matches is checked, and then the loop breaks.
                    if (mTypeEntities.get(j).getContent().contains(list.get(i)) || list.get(i).contains(mTypeEntities.get(j).getContent())) {
                        typeSel = j;
                    }
                    // These overrides do not depend on j, so for these items the first pass (j =
                    // 0) already sets the fixed slot and breaks. The fixed slot wins over any
                    // substring match. Because the item must be contained in the literal, a
                    // shorter item such as "电视" also maps to slot 4.
                    if ("电视机".contains(list.get(i))) {
                        typeSel = 4;
                    } else if ("天然气/煤气".contains(list.get(i)) || "煤气/天然气".contains(list.get(i))) {
                        typeSel = 12;//天然气
                    } else if ("网络/宽带".contains(list.get(i)) || "宽带/网络".contains(list.get(i))) {
                        typeSel = 3;
                    } else if ("电梯".contains(list.get(i)) || "电梯房".contains(list.get(i))) {//电梯房
                        typeSel = 0;
                        hasLift = true;
                    }

                    if (typeSel >= 0) {
                        // The fixed slots 0, 3, 4 and 12 index both mTypeEntities and typeIconSel.
                        // Both must therefore hold at least 13 entries. The entity gets the
                        // selected icon from the same position.
                        mTypeEntities.get(typeSel).setCheck(true);
                        mTypeEntities.get(typeSel).setIconId(typeIconSel[typeSel]);
                        break;
                    }
                }
            }
            // The lift text reads "有" only when an item hit the 电梯 branch.
            mTvZfDetailLift.setText(hasLift ? "有" : "无");
            if (mTypeEntityCommonAdapter != null) {
                mTypeEntityCommonAdapter.setLimit(true, 5);
            }
        } else {
            // The configuration section was made visible above and is hidden again when there is
            // no furniture data.
            findViewById(R.id.view_zf_house_details_6).setVisibility(View.GONE);
        }
    }

    /**
     * 设置 房源特色 数据
     */
    private void setHouseTS() {
        if (mZfBaseInfoVOEntity != null) {
            ViewStub vs = (ViewStub) findViewById(R.id.view_zf_house_details_liangdian);
            // After a ViewStub is inflated it leaves the view tree, so a null stub means the
            // section already exists. Without highlights, or on a repeat call, the divider is
            // shown and title 3 is set to 20sp with a 14dp top margin instead.
            if (mZfBaseInfoVOEntity.houseHighlights == null || mZfBaseInfoVOEntity.houseHighlights.size() <= 0 || vs == null) {
                vHouseConfigDivide.setVisibility(View.VISIBLE);
                mTvTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle3.getLayoutParams();
                layoutParams.topMargin = DeviceUtil.dip2px(mContext, 14f);
                return;
            }

            vs.inflate();

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_teSe);
            TextView mTvContent = findViewById(R.id.tv_content_teSe);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            final ESFTeSeAdapter esHouseTeSeAdapter = new ESFTeSeAdapter(this, mZfBaseInfoVOEntity.houseHighlights);
            recyclerView.setAdapter(esHouseTeSeAdapter);
            // The check above guarantees at least one highlight, so the first one is shown before
            // anything is clicked.
            mTvContent.setText(mZfBaseInfoVOEntity.houseHighlights.get(0).content);
            esHouseTeSeAdapter.setOnItemClicked(new ESFTeSeAdapter.OnItemClicked() {
                @Override
                public void onItemClicked(int position) {
                    if (position < 0) {
                        return;
                    }
                    esHouseTeSeAdapter.setSelected(position);
                    mTvContent.setText(mZfBaseInfoVOEntity.houseHighlights.get(position).content);
                    // Scrolling to the next item keeps it in view after a selection. The last item
                    // scrolls to itself because there is no next position.
                    if (position < mZfBaseInfoVOEntity.houseHighlights.size() - 1) {
                        recyclerView.scrollToPosition(position + 1);
                    } else {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
        }
    }


    private void updateDealListUI() {
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.dealList == null || mZfBaseInfoVOEntity.dealList.size() <= 0) {
            return;
        }
        List list = mZfBaseInfoVOEntity.dealList;
        ViewStub vs = (ViewStub) findViewById(R.id.view_zf_house_content_cj);
        // A null stub means the deal list was already inflated, so a second call adds nothing.
        if (vs == null) {
            return;
        }

        vs.inflate();

        ListView lView = (ListView) findViewById(R.id.lView_CJRecord);
        TextView tvTitle = (TextView) findViewById(R.id.txt_CJ_title);
        findViewById(R.id.txt_cjlist_consult).setOnClickListener(this);
        CJRecordAdapter adapter = new CJRecordAdapter(mContext);
        lView.setAdapter(adapter);
        StringBuilder sb = new StringBuilder();
        // The count comes from cjCount rather than the list size. For example, cjCount 12 reads
        // "同小区近期成交 (12)".
        sb.append("同小区近期成交 (").append(mZfBaseInfoVOEntity.cjCount).append(")");
        tvTitle.setText(sb.toString());
        adapter.addItem(list);

    }

    /**
     * 查询 相同小区（租）房源在租
     */
    private void onLoadXqOnRentHouseList() {
        Map<String, String> params = new HashMap<>();
        // mZfBaseInfoVOEntity and its community are dereferenced here, so the detail data must be
        // loaded before this request is made.
        params.put("comId", mZfBaseInfoVOEntity.community.id + "");
        params.put("cityCode", AppSettingUtil.getCityNo(mContext));
        params.put("houseId", houseId);
        Util.request("/stewardnew/zf/querySameXqZfHouseV2", params, new CommonResultCallback<ZfDetailRentListResult>(ZfDetailRentListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Every non-finishing path below ends in onLoadGoodHouseList, so that load always
                // follows this one. It is skipped only when the activity is closing, so views of a
                // finishing activity are not touched.
                if (isFinishing()) {
                    return;
                }

                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                findViewById(R.id.view_zf_house_details_8).setVisibility(View.GONE);
                onLoadGoodHouseList();
            }

            @Override
            public void onResult(ZfDetailRentListResult result) {
                if (isFinishing()) {
                    return;
                }

                if (result == null || !result.success) {
                    findViewById(R.id.view_zf_house_details_8).setVisibility(View.GONE);
                    onLoadGoodHouseList();
                    return;
                }

                if (result.data == null || result.data.zfList == null || result.data.zfList.size() <= 0) {
                    findViewById(R.id.view_zf_house_details_8).setVisibility(View.GONE);
                    onLoadGoodHouseList();
                    return;
                }
                // mTvTitle8 must be looked up before refreshXqHouseRent runs, because that method
                // writes the heading into it.
                mTvTitle8 = findViewById(R.id.zf_house_detail_label_8);
                mTvTitle8.setVisibility(View.VISIBLE);
                mIndicatorHouseRent = (MagicIndicator) findViewById(R.id.indicator_house_rent);
                mListHouseRent = (RecyclerView) findViewById(R.id.list_house_rent);
                refreshXqHouseRent(result.data.zfList);

                TextView tvMore = findViewById(R.id.tv_onrent_more);
                if (tvMore != null) {
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            //统计数据
                            HashMap<String, String> attrs = new HashMap<>();
                            attrs.put("comId", mZfBaseInfoVOEntity.community.id + "");
                            attrs.put("cityCode", mZfBaseInfoVOEntity.community.cityCode);
                            attrs.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                            StatisticUtil.onSpecialEvent("A05267968", attrs);
                            //跳转小区在租列表
                            Bundle bundle = new Bundle();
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
                findViewById(R.id.view_zf_house_details_8).setVisibility(View.VISIBLE);
                onLoadGoodHouseList();
            }
        });
    }

    private void refreshXqHouseRent(List<ZfDetailRentListResult.ZFS> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }

        houseRentTabTitles.clear();
        houseRentTabContents.clear();

        int index = 0;
        int checkTab = -1;
        // Groups with an empty name or a null list get no tab. Both lists are appended only
        // together, so they stay the same length.
        for (int i = 0; i < datas.size(); i++) {
            ZfDetailRentListResult.ZFS zfs = datas.get(i);
            if (!TextUtils.isEmpty(zfs.name) && zfs.zfList != null) {
                houseRentTabTitles.add(getNameByTypeStr(zfs.name));
                houseRentTabContents.add(zfs.zfList);
                try {
                    // For more than five rooms, checkTab becomes 6 and the continue keeps moving
                    // index to the last valid group. Otherwise index is the group whose numeric
                    // name equals the room count. For example, room 3 with groups "1","2","3"
                    // gives checkTab 3 and index 2. Names that are not numbers are silently passed
                    // over.
                    if (mZfBaseInfoVOEntity.zf.room > 5) {
                        checkTab = 6;
                        index = i;
                        continue;
                    } else if (Integer.parseInt(datas.get(i).name) == mZfBaseInfoVOEntity.zf.room) {
                        checkTab = mZfBaseInfoVOEntity.zf.room;
                        index = i;
                    }
                } catch (Exception e) {
                }
            }
        }
        // The count of the first group is used as the heading total. For example, count 12 gives
        // "同小区在租 (12套)".
        mTvTitle8.setText(String.format("同小区在租 (%s套)", datas.get(0).count));

        if (houseRentTabTitles == null || houseRentTabTitles.size() <= 0) {
            return;
        }

        layoutManagerHouseRent = new LinearLayoutManager(this);
        layoutManagerHouseRent.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListHouseRent.setLayoutManager(layoutManagerHouseRent);
        // Adapter updates do not change the list's size, so RecyclerView can skip relayout of its
        // bounds.
        mListHouseRent.setHasFixedSize(true);
        // 设置item动画
        mListHouseRent.setItemAnimator(new DefaultItemAnimator());
        // 禁用嵌套滚动
        mListHouseRent.setNestedScrollingEnabled(false);

        // The adapter starts empty. Items are filled in either for the first tab or for the
        // matched tab further down.
        zFDetailOnRentAdapter = new ZFDetailOnRentAdapter(this, new ArrayList<>(), houseId);
        zFDetailOnRentAdapter.setParams(datas.get(0).count, checkTab);
        mListHouseRent.setAdapter(zFDetailOnRentAdapter);
        // When no tab matched the room count, the first tab's houses are shown.
        if (checkTab == -1) {
            zFDetailOnRentAdapter.addAllItems(houseRentTabContents.get(0), true);
        }

        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return houseRentTabTitles == null ? 0 : houseRentTabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(ZFHouseDetailsActivity.this);
                View contentView = LayoutInflater.from(ZFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_zf_rent_tab, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                commonPagerTitleView.setContentView(contentView, layoutParams);

                // The first tab gets a 15dp left margin and a 30dp right margin. The last tab gets
                // 15dp on the right, and the others 30dp. With a single tab, only the first-tab
                // rule applies.
                if (index == 0) {
                    layoutParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15f);
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30f);
                } else if (index == houseRentTabTitles.size() - 1) {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15f);
                } else {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30f);
                }

                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(houseRentTabTitles.get(index) + "(" + datas.get(index).count + ")");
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
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // The indicator's selected state is set here by hand from the click, so
                        // the title colours and marker update.
                        mCommonNavigator.onPageSelected(index);
                        mCommonNavigator.onPageScrolled(index, 0.0f, 0);
                        int typeName = -1;
                        try {
                            // A non-numeric group name leaves typeName at -1.
                            typeName = Integer.parseInt(datas.get(index).name);
                        } catch (Exception e) {

                        }
                        zFDetailOnRentAdapter.setParams(datas.get(index).count, typeName);
                        zFDetailOnRentAdapter.addAllItems(houseRentTabContents.get(index), true);
                        // Switching tabs resets the horizontal list to its start.
                        layoutManagerHouseRent.scrollToPosition(0);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn. The selection is shown by the v_indector view inside each
                // title, toggled in onSelected and onDeselected.
                return null;
            }
        });
        mIndicatorHouseRent.setNavigator(mCommonNavigator);

        // The tab matching the room count is preselected, and its houses replace the list.
        if (checkTab > 0) {
            mIndicatorHouseRent.onPageSelected(index);
            zFDetailOnRentAdapter.setParams(datas.get(index).count, checkTab);
            zFDetailOnRentAdapter.addAllItems(houseRentTabContents.get(index), true);
        }

        mListHouseRent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only horizontal movement counts as browsing. The call repeats on every scroll
                // callback with a non-zero dx.
                if (dx != 0) {
                    browseXqRentHouse();
                }
            }
        });
    }

}
