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
import android.widget.FrameLayout;
import android.widget.TextView;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.DynamicLpEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDianpingEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XFDianpingListAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFDongtaiListAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFHuXingAdapter;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail screen for one new-house listing. Each refresh method below fills one section from server
 * data and hides that section when its list is null or empty.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    private RecyclerView mListLpDongtai;
    private RecyclerView mListLpDianping;

    //楼盘动态模块
    private View lyDetailDontaiView;

    private TextView tvLpDongTaiTitle;

    //点评模块
    private View lyDetailDianpingView;

    private TextView tvLpDianpingTitle;

    //热销户型相关
    private View lyDetailHouseTypeView;
    private TextView mTvHouseTypeTitle;
    private MagicIndicator mHouseTypeMagicIndicator;
    private RecyclerView mListHouseType;

    private List<String> houseTypeTabTitles = new ArrayList<>();
    private List<Boolean> houseTypeTabHasDialogs = new ArrayList<>();
    private int currentHouseTypePosition = 0;

    private List<List<XFDetailEntity.LayoutListEntity>> houseTypeTabContents = new ArrayList<>();

    private XFHuXingAdapter xfHuXingAdapter;

    private XFDetailEntity mXFBaseInfoVOEntity;

    private int currentHuXingPosition;

    private AgentEntity houseCardAgent;

    private AgentEntity bottomAgent;

    // 楼盘ID

    private String houseId;

    /**
     * Rebuilds the hot layout tabs. houseTypeTabTitles, houseTypeTabContents and
     * houseTypeTabHasDialogs are parallel lists, so tab i uses index i in all three. A null or
     * empty list hides the section. If every entry is skipped, the title still shows 0 and no tabs
     * or list are set up.
     */
    private void refreshHuxing(List<XFDetailEntity.LayoutEntity> layouts) {
        if (layouts != null && layouts.size() > 0) {
            // Clearing all three lists first keeps a repeated refresh from appending a second set
            // of tabs.
            houseTypeTabTitles.clear();
            houseTypeTabContents.clear();
            houseTypeTabHasDialogs.clear();
            int allHuxingCount = 0;
            for (int i = 0; i < layouts.size(); i++) {
                XFDetailEntity.LayoutEntity layout = layouts.get(i);
                // Entries with no type name or a null layout list get no tab. Skipping them before
                // any add keeps the three lists the same length.
                if (TextUtils.isEmpty(layout.typeName) || layout.layouts == null) {
                    continue;
                }
                houseTypeTabTitles.add(layout.typeName);
                houseTypeTabContents.add(layout.layouts);
                houseTypeTabHasDialogs.add(false);
                // The header count covers only the kept tabs. For example, types holding 3 and 2
                // layouts plus one with null layouts give a header count of 5 and two tabs.
                allHuxingCount += layout.layouts.size();
            }
            mTvHouseTypeTitle.setText(String.format("热销户型（%s）", String.valueOf(allHuxingCount)));
            // A tab must exist here because the adapter is seeded with tab 0's content.
            if (houseTypeTabTitles != null && houseTypeTabTitles.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mListHouseType.setLayoutManager(linearLayoutManager);
                mListHouseType.setHasFixedSize(true);
                mListHouseType.setItemAnimator(new DefaultItemAnimator());
                mListHouseType.setNestedScrollingEnabled(false);
                xfHuXingAdapter = new XFHuXingAdapter(this, houseTypeTabContents.get(0));
                mListHouseType.setAdapter(xfHuXingAdapter);
                xfHuXingAdapter.setOnHouseTypeItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A negative position is ignored, so the item is never looked up.
                        if (position < 0) {
                            return;
                        }
                        // The item is read from the adapter's current list, not
                        // houseTypeTabContents. Position therefore refers to the tab now on
                        // screen.
                        XFDetailEntity.LayoutListEntity huXingListItem = (XFDetailEntity.LayoutListEntity) xfHuXingAdapter.getmList().get(position);
                        if (huXingListItem != null) {
                            //热销户型点击
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                                HashMap<String, String> treemap4 = new HashMap<>();
                                treemap4.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                                treemap4.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                treemap4.put("layoutId", String.valueOf(huXingListItem.id));
                                StatisticUtil.onSpecialEvent("A60854528", treemap4);
                            }
                            MinAppList minList = new MinAppList();
                            if (!CommonUtils.isOnLineRelease()) {
                                minList.setId("3");
                            } else {
                                minList.setId("3");
                            }
                            minList.setIcon("");
                            minList.setName("");
                            String entranceID = minList.getId();
                            String entranceIcon = minList.getIcon();
                            String entranceAttendanceName = minList.getName();
                            // The layout id is passed as a string built from the clicked item.
                            MinAppInitiate.getInstance().startXFMinApp(mContext, minList, entranceID,
                                    entranceIcon, entranceAttendanceName, mXFBaseInfoVOEntity, "" + huXingListItem.id);
                        }
                    }

                    @Override
                    public void onViewClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        XFDetailEntity.LayoutListEntity huXingListItem = (XFDetailEntity.LayoutListEntity) xfHuXingAdapter.getmList().get(position);
                        // The consult button tries agents in a fixed order. The listing's card
                        // agent comes first. Next is the promoted default agent, used only when
                        // tgId > 0 and agentList is non-empty. Otherwise the generic consulting
                        // flow runs. The first two receive a prefilled message built from tgName,
                        // structure and buildArea.
                        if (view.getId() == R.id.tv_consult) {
                            // A null mXFBaseInfoVOEntity or baseInfo throws while building the
                            // message. The catch then sends the generic flow with a fixed message,
                            // so the tap still leads somewhere.
                            try {
                                //热销户型在线咨询点击

                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                                    HashMap<String, String> treemap4 = new HashMap<String, String>();
                                    treemap4.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                                    treemap4.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                    treemap4.put("layoutId", String.valueOf(huXingListItem.id));
                                    StatisticUtil.onSpecialEvent("A82680576", treemap4);
                                }

                                //已有房源卡，走房源卡经纪人
                                if (houseCardAgent != null) {
                                    //与房源卡经纪人聊天
                                    goToConstactAgent(houseCardAgent, "esf_consult", -1, String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, huXingListItem.structure, huXingListItem.buildArea));
                                } else if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                                    //走楼盘推广默认经纪人
                                    goToConstactAgent(bottomAgent, "esf_consult", -1, String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, huXingListItem.structure, huXingListItem.buildArea));
                                } else {
                                    //热销户型点击在线咨询未分房源卡
                                    //走普通在线咨询流程
                                    gotoConsulting("esf_consult", String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, huXingListItem.structure, huXingListItem.buildArea));
                                }
                            } catch (Exception e) {
                                gotoConsulting("esf_consult", "您好，我想了解一下这个户型");
                            }
                        } else if (view.getId() == R.id.iv_collection) {
                            // This block only records statistics. hasCollection == 1 selects one
                            // event and any other value selects the other. The event is sent
                            // before onHuxingCollection runs.
                            if (mXFBaseInfoVOEntity != null && huXingListItem != null) {
                                //这里只对收藏统计
                                HashMap<String, String> treemap5 = new HashMap<>();
                                treemap5.put("fhId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                treemap5.put("houseType", "3");
                                if (huXingListItem.hasCollection == 1) {
                                    StatisticUtil.onSpecialEvent("A47483136", treemap5);
                                } else {
                                    StatisticUtil.onSpecialEvent("A70474752", treemap5);
                                }
                            }
                            // The position is stored before the call so that onHuxingCollection
                            // runs with this item's position already set.
                            currentHuXingPosition = position;
                            onHuxingCollection();
                        }
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                CommonNavigator mCommonNavigator = new CommonNavigator(this);
                mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // The tab count follows houseTypeTabTitles, which stays the same length as
                        // houseTypeTabContents.
                        return houseTypeTabTitles == null ? 0 : houseTypeTabTitles.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XFHouseDetailsActivity.this);
                        // load custom layout
                        View customLayout = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_top_tab, null);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        commonPagerTitleView.setContentView(customLayout, layoutParams);
                        // The first tab gets 15dp on the left and 30dp on the right. The last tab
                        // gets 15dp on the right, and middle tabs get 30dp. With a single tab the
                        // index 0 branch wins, so it keeps the 30dp right margin.
                        if (index == 0) {
                            layoutParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                            layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        } else if (index == houseTypeTabTitles.size() - 1) {
                            layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                        } else {
                            layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        }
                        final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                        // The label is the type name followed by its layout count. For example, a
                        // type with 3 layouts shows "name(3)".
                        titleText.setText(houseTypeTabTitles.get(index) + "(" + houseTypeTabContents.get(index).size() + ")");
                        final View vIndector = (View) commonPagerTitleView.findViewById(R.id.v_indector);
                        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onSelected(int index, int totalCount) {
                                // The selected tab is dark and bold with its underline view
                                // visible. The deselected state below reverses all three.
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
                        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                // A tab click does three things. It moves the navigator selection,
                                // swaps the adapter's data to that tab's layouts, and records the
                                // index. The index is the one captured when this title view was
                                // built.
                                mCommonNavigator.onPageSelected(index);
                                xfHuXingAdapter.notifyDatas(houseTypeTabContents.get(index));
                                currentHouseTypePosition = index;
                            }
                        });
                        return commonPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // No shared indicator is drawn, because each title carries its own
                        // v_indector view.
                        return null;
                    }
                });
                mHouseTypeMagicIndicator.setNavigator(mCommonNavigator);
            }
        } else {
            lyDetailHouseTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新楼盘动态UI
     *
     * @param entity 数据
     */
    private void refreshLpDongTai(final List<DynamicLpEntity> entity) {
        // Dynamic news section. mXFBaseInfoVOEntity must be non-null here because its dynamicNum
        // is read for the title.
        if (entity != null && entity.size() > 0) {
            // 最多展示前两条动态
            XFDongtaiListAdapter xfDongtaiListAdapter = new XFDongtaiListAdapter(this, entity.size() > 2 ? entity.subList(0, 2) : entity);
            xfDongtaiListAdapter.setOnDynamicItemClickListener(new XFDongtaiListAdapter.OnDynamicItemClickListener() {
                @Override
                public void onDynamicItemClick(int position) {
                    if (position < 0) {
                        return;
                    }

                    //楼盘动态

                    if (mXFBaseInfoVOEntity != null) {
                        Bundle bundleBuildingDongtai = new Bundle();
                        bundleBuildingDongtai.putParcelable("xfDetail", mXFBaseInfoVOEntity);
                        bundleBuildingDongtai.putString("houseId", mXFBaseInfoVOEntity.houseId + "");
                        // The position indexes the full list. Only the first two entries are
                        // shown, so positions 0 and 1 match. The type is added only when that
                        // entry is non-null.
                        if (entity.get(position) != null) {
                            int type = entity.get(position).type;
                            bundleBuildingDongtai.putInt("type", type);
                        }

                        IntentUtil.gotoActivity(XFHouseDetailsActivity.this, XFBuildingDongtaiActivity.class, bundleBuildingDongtai);
                    }
                }
            });
            mListLpDongtai.setAdapter(xfDongtaiListAdapter);
            mListLpDongtai.setLayoutManager(new LinearLayoutManager(this));
            mListLpDongtai.setHasFixedSize(true);
            mListLpDongtai.setNestedScrollingEnabled(false);
            // The header uses the server's dynamicNum rather than the list size, so it can exceed
            // the two rows shown.
            tvLpDongTaiTitle.setText(String.format("楼盘动态（%d）", mXFBaseInfoVOEntity.dynamicNum));
            refreshSubscribeDynamicUI();
        } else {
            lyDetailDontaiView.setVisibility(View.GONE);
        }
    }

    /**
     * Review section. mXFBaseInfoVOEntity must be non-null here because xfStatus and
     * followCommentNum are read from it. At most the first two reviews are shown.
     */
    private void refreshLpDianping(final List<XFDianpingEntity> entity) {
        if (entity != null && entity.size() > 0) {
            XFDianpingListAdapter xfDianpingListAdapter = new XFDianpingListAdapter(this, entity.size() > 2 ? entity.subList(0, 2) : entity);
            xfDianpingListAdapter.setXfStatus(mXFBaseInfoVOEntity.xfStatus);
            xfDianpingListAdapter.setOnDianpingItemClickListener(new XFDianpingListAdapter.OnDianpingItemClickListener() {
                @Override
                public void onHeadClick(int position) {
                }

                @Override
                public void onSwitch(int position) {
                }

                @Override
                public void onContentClick(int position) {

                    //点评

                    if (mXFBaseInfoVOEntity != null) {
                        Bundle bundleDianPing = new Bundle();
                        bundleDianPing.putParcelable("xfDetail", mXFBaseInfoVOEntity);
                        bundleDianPing.putString("houseId", mXFBaseInfoVOEntity.houseId + "");
                        IntentUtil.gotoActivity(XFHouseDetailsActivity.this, XFDianpingActivity.class, bundleDianPing);
                    }
                }

                @Override
                public void onMessage(int position) {
                    //代表经纪人
                    if (position < 0) {
                        return;
                    }
                    // The agent is built from the review at the same index in the full list. This
                    // lines up with the two visible rows.
                    AgentEntity agent = convert2AgentEntity(entity.get(position));
                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                        //点评模块在线咨询点击
                        HashMap<String, String> treemap4 = new HashMap<>();
                        treemap4.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                        treemap4.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                        treemap4.put("workerNo", agent.workerNo);
                        StatisticUtil.onSpecialEvent("A56779776", treemap4);
                    }
                    goToConstactAgent(agent, "esf_consult", -1, "你好，我想了解一下这个楼盘的详细信息。");
                }

                @Override
                public void onMobile(int position) {
                    if (position < 0) {
                        return;
                    }
                    AgentEntity agent = convert2AgentEntity(entity.get(position));

                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                        //经纪人卡片点击拨号
                        HashMap<String, String> treemap5 = new HashMap<>();
                        treemap5.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                        treemap5.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                        treemap5.put("workerNo", agent.workerNo);
                        StatisticUtil.onSpecialEvent("A63905536", treemap5);
                    }
                    // An extra event is sent only when xfStatus is 3. Its keys are the fields
                    // houseId and houseType "3".
                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3) {
                        HashMap<String, String> treemap6 = new HashMap<String, String>();
                        treemap6.put("fhId", houseId);
                        treemap6.put("houseType", "3");
                        StatisticUtil.onSpecialEvent("A17630976", treemap6);
                    }
                    try {
                        String phone = agent.mainNum;
                        String extension = agent.extNum;
                        String agentPhone = agent.mobile;
                        // An agent whose state is not 1 gets a toast and no call is placed.
                        if (agent.state != 1) {
                            CommonUtils.toast(mContext, "暂时无法联系", 2);
                            return;
                        }
                        // Any exception while dialing is swallowed, so the tap then has no visible
                        // effect.
                        CommonUtils.onCallAgentPhone(XFHouseDetailsActivity.this, phone, extension, agentPhone, agent.mainExtNum);
                    } catch (Exception e) {
                    }
                }
            });
            mListLpDianping.setAdapter(xfDianpingListAdapter);
            mListLpDianping.setLayoutManager(new LinearLayoutManager(this));
            mListLpDianping.setHasFixedSize(true);
            mListLpDianping.setNestedScrollingEnabled(false);
            // The header shows followCommentNum from the server, not the number of rows shown.
            tvLpDianpingTitle.setText(String.format("楼盘点评（%s）", String.valueOf(mXFBaseInfoVOEntity.followCommentNum)));
            refreshSubscribeDynamicUI();
        } else {
            lyDetailDianpingView.setVisibility(View.GONE);
        }
    }

}
