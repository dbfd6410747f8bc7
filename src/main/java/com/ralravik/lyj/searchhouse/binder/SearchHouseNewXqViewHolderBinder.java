/*
 * Binds one TopSearchDisEntity into a search-result card made of a heading, one detail layout, an
 * optional agent block and a horizontal list of XQEntity items. The detail layout is picked by
 * hasHouseData, by searchType and by which of cjhqEntity, sqhqEntity or szhqEntity is present.
 * onCreateViewHolder sets up each holder's views and nested list adapter. onBinderViewHolder
 * stores the item and holder in fields, then setXqItem rebuilds the listeners and visibility from
 * that item and ends with initXqList. When the user is not logged in, a follow tap is parked in
 * pendingHolder/pendingEntity and replayed by onLoginSuccess; unregister detaches the binder from
 * LoginResultManager.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.CJHQEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.adapter.SearchXQListHouseAdapter;
import com.ralravik.lyj.searchhouse.event.AttentionDistrictResult;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The binder registers itself as a LoginResultListener through goToHalfLogin, so onLoginSuccess
 * can finish a follow action that was started while logged out.
 */
public class SearchHouseNewXqViewHolderBinder extends ItemViewBinder<TopSearchDisEntity,SearchHouseNewXqViewHolderBinder.XqViewHolder> implements LoginResultManager.LoginResultListener{
    private Context mContext;
    private XqOnItemClickListener mItemClickListener;
    private HouseSourceType mHouseType;
    private SearchXQListHouseAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Records which action was waiting for login. It is compared against WT and GZ in
     * onLoginSuccess, and it keeps its last value between logins; while it holds its initial 0,
     * neither branch runs.
     */
    private int loginType;
    /**
     * WT and GZ are the two values loginType is tested against; any other value makes
     * onLoginSuccess do nothing.
     */
    private final int WT = 1;
    private final int GZ = 2;
    /**
     * pendingHolder and pendingEntity hold the card that was tapped while logged out, so the
     * request after login updates that card's icon and entity rather than whatever was bound last.
     */
    private XqViewHolder pendingHolder;
    private TopSearchDisEntity pendingEntity;
    /**
     * showClearBtn is true only when the four-argument constructor got a non-null listener; it
     * gates the reset button in the fallback branch of setXqItem.
     */
    private boolean showClearBtn=false;
    private OnItemClickListener onClearListener;

    /**
     * This constructor leaves showClearBtn false, so no bind shows the reset button.
     */
    public SearchHouseNewXqViewHolderBinder(Context context, HouseSourceType houseSourceType, XqOnItemClickListener itemClickListener) {
        this.mContext=context;
        this.mItemClickListener=itemClickListener;
        this.mHouseType=houseSourceType;
    }

    /**
     * A null onClearListener leaves showClearBtn false and onClearListener unset, which makes this
     * the same as the three-argument constructor.
     */
    public SearchHouseNewXqViewHolderBinder(Context context, HouseSourceType houseSourceType, XqOnItemClickListener itemClickListener,OnItemClickListener onClearListener) {
        this.mContext=context;
        if(null!=onClearListener){
            showClearBtn=true;
            this.onClearListener=onClearListener;
        }
        this.mItemClickListener=itemClickListener;
        this.mHouseType=houseSourceType;
    }

    /**
     * Runs once per created holder. Each holder gets its own SearchXQListHouseAdapter stored in
     * holder.xqAdapter, while mAdapter and mLayoutManager only point to the most recently created
     * ones.
     */
    @Override
    protected XqViewHolder onCreateViewHolder(View rootView) {
        final XqViewHolder holder = new XqViewHolder(rootView);

        // Binding code must reach the nested list through holder.xqAdapter: with several holders
        // alive, mAdapter points only at the latest, and a recycled holder keeps the adapter it
        // was created with.
        mAdapter = new SearchXQListHouseAdapter(mContext, new ArrayList<>());
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.listXq.setLayoutManager(mLayoutManager);
        // The nested list is not focusable, so it cannot take focus from the outer list when it is
        // filled.
        holder.listXq.setHasFixedSize(true);
        holder.listXq.setFocusableInTouchMode(false);
        holder.listXq.setFocusable(false);
        holder.listXq.setAdapter(mAdapter);
        holder.xqAdapter = mAdapter;
        holder.listXq.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });

        // The click handler looks up the item in this holder's adapter by position, so it opens
        // whatever is shown in this holder's list at tap time.
        mAdapter.setItemClickListener(new SearchXQListHouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position >= 0 guard skips RecyclerView.NO_POSITION (-1), which is reported
                // for an item that is being removed or has no adapter position yet.
                if(position >= 0){
                    XQEntity xqEntity = holder.xqAdapter.getItems().get(position);
                    if(null != xqEntity){
                        Bundle bundle = new Bundle();
                        bundle.putString("comId", String.valueOf(xqEntity.id));
                        bundle.putParcelable("XqEntity", xqEntity);
                        IntentUtil.gotoActivity(mContext, XQDetailsActivity.class, bundle);
                    }
                }

            }

            @Override
            public void onContactAgentClick(View v, int position) {

            }
        });

        // Set once per holder, unlike the listeners in setXqItem. The handler reads the binder
        // field topSearchDisEntity at tap time, so it passes the item from the most recent bind
        // across all holders.
        holder.tvXqMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mItemClickListener != null){
                    mItemClickListener.onViewClick(v, topSearchDisEntity);
                }
            }
        });

        return holder;
    }
    /**
     * These hold the item and holder from the latest bind. setXqItem copies them into locals, so
     * its click handlers act on the item they were bound with; the "more" button reads these
     * fields.
     */
    XqViewHolder holder;
    TopSearchDisEntity topSearchDisEntity;
    /**
     * Called for each bind, including when a holder is recycled. The fields must be assigned
     * before setXqItem, because initXqList reads them directly.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, XqViewHolder holder, TopSearchDisEntity item, int position) {
        this.topSearchDisEntity=item;
        this.holder=holder;
        setXqItem();
    }

    //小区组件
    private void setXqItem() {
        // The locals freeze this bind's holder and item, so the anonymous listeners below keep
        // them even after a later bind overwrites the fields.
        final XqViewHolder holder = this.holder;
        final TopSearchDisEntity topSearchDisEntity = this.topSearchDisEntity;
        // The fixed event fires on every bind, not only on the first display of a card.
        StatisticUtil.onSpecialEvent("A25435648");
        holder.esfDisRLayoutData.setVisibility(View.VISIBLE);
        holder.tvXqTitle.setText(topSearchDisEntity.disTitle);
        TextUtil.setBoldText(holder.tvXqTitle);
        // Listeners are set again on each bind so that a recycled holder never sends taps for its
        // previous item.
        holder.agentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A34812672");
                } else if (mHouseType == HouseSourceType.NEWXF) {
                    StatisticUtil.onSpecialEvent("A56623360");
                } else if (mHouseType == HouseSourceType.ZF) {
                    StatisticUtil.onSpecialEvent("A82206464");
                }

                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, topSearchDisEntity);
                }
            }
        });

        holder.agentPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, topSearchDisEntity);
                }
            }
        });

        // Opens the H5 page only when sqhqEntity and its fjhqInfo both exist. The URL comes from
        // para2String using fjhqInfo.code and the item's deep value; other taps are only logged.
        holder.llSq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A62287104");
                }
                // Without this check, a card shown through initSzSq (which makes llSq visible but
                // may have no sqhqEntity) would dereference null on tap.
                if(topSearchDisEntity.sqhqEntity != null && topSearchDisEntity.sqhqEntity.fjhqInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", para2String(topSearchDisEntity.sqhqEntity.fjhqInfo.code, topSearchDisEntity.deep));
                    bundle.putString("title", "房价行情");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(mContext, bundle, true);
                }
            }
        });


        //关注小区
        holder.ivXqCollection.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mHouseType==HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A35732480");
                }
                onCollection(holder,topSearchDisEntity);
            }
        });
        //设置隐藏
        holder.tvNoHouseData.setVisibility(View.GONE);
        // These views are hidden on every bind because holders are reused and each branch below
        // only turns on the views it needs. Without the reset, a recycled card could keep the tip
        // or block of its previous item.
        holder.rlNoHouseData.setVisibility(View.GONE);
        holder.tvHouseTip.setVisibility(View.GONE);
        holder.llSq.setVisibility(View.GONE);

        // hasHouseData chooses the layout: 1 picks among the cjhq, sqhq and szhq detail views, 3
        // shows the cjhq detail with an agent, 4 shows only the tip, and any other value (e.g. 0
        // or 2) falls into the agent-only branch.
        if (topSearchDisEntity.hasHouseData == 1) {//有搜索匹配的房源数据
            holder.rootDetail.setVisibility(View.VISIBLE);
            if (topSearchDisEntity.cjhqEntity != null) {
                if (mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A50677504");
                } else if (mHouseType == HouseSourceType.ZF) {
                    StatisticUtil.onSpecialEvent("A10053376");
                }
                initXq(holder, topSearchDisEntity, mHouseType);

                // Navigation runs only for ESF, or for ZF when searchType is 5. Any other
                // combination only logs the tap, so the card is tappable but goes nowhere.
                holder.esfDisToDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (mHouseType == HouseSourceType.ESF) {
                            StatisticUtil.onSpecialEvent("A31098624");
                        } else if (mHouseType == HouseSourceType.ZF) {
                            StatisticUtil.onSpecialEvent("A42756608");
                        }

                        // Example: mHouseType ZF with searchType 3 logs the ZF event but skips the
                        // second event and the route to /house/xQDetail.
                        if( mHouseType == HouseSourceType.ESF || (mHouseType == HouseSourceType.ZF && topSearchDisEntity.searchType==5)) {
                            StatisticUtil.onSpecialEvent("A40805632");
                            ArouteGoActivityUtil.getPostcard("/house/xQDetail")
                                    .withString("comId", topSearchDisEntity.comId)
                                    .navigation();
                        }


                    }
                });

            } else if (topSearchDisEntity.sqhqEntity != null) {
                if (mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A80697088");
                }
                // With sqhqEntity present, searchType 2 shows the summary plus the agent (initSq),
                // and 1 shows the summary without the agent (initArea). Any other searchType
                // leaves rootDetail visible but fills nothing.
                if (topSearchDisEntity.searchType == 2) {
                    //板块
                    initSq(holder, topSearchDisEntity);
                } else if (topSearchDisEntity.searchType == 1) {
                    //商圈
                    initArea(holder, topSearchDisEntity);
                }
            } else if (topSearchDisEntity.szhqEntity != null && topSearchDisEntity.szhqEntity.getAgentInfo() != null) {
                // This branch is reached only when szhqEntity carries agent info; initSzSq fills
                // the sq block and the agent from it. The click handler only logs.
                initSzSq(holder, topSearchDisEntity);
                holder.esfDisToDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                    }
                });
            } else {
                //无数据
                holder.rootDetail.setVisibility(View.GONE);
            }

            // The tip is drawn with a 10dp bottom padding here. The fallback branch resets the
            // padding to 0 when there is no agent, because the padding persists on recycled
            // holders.
            if (TextUtil.isValidate(topSearchDisEntity.searchTip)) {
                holder.tvNoHouseData.setPadding(0,0,0, DeviceUtil.dip2px(BaseApplication.getInstance(),10));
                holder.tvNoHouseData.setVisibility(View.VISIBLE);
                holder.tvNoHouseData.setText(topSearchDisEntity.searchTip);
            }

        } else if (topSearchDisEntity.hasHouseData == 3) { // 有经纪人&&有搜索匹配的小区房源
            // Unlike the other branches, the tip here keeps whatever padding the holder had from
            // an earlier bind.
            if (TextUtil.isValidate(topSearchDisEntity.searchTip)) {
                holder.tvNoHouseData.setVisibility(View.VISIBLE);
                holder.tvNoHouseData.setText(topSearchDisEntity.searchTip);
            }
            // In this state initXq is called in ESF mode whatever mHouseType is, so ESF text, the
            // follow icon and the house tip are shown.
            if (topSearchDisEntity.cjhqEntity != null && topSearchDisEntity.cjhqEntity.getAgentInfo() != null) {
                holder.rootDetail.setVisibility(View.VISIBLE);
                initXq(holder, topSearchDisEntity, HouseSourceType.ESF);
                holder.esfDisToDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        ArouteGoActivityUtil.getPostcard("/house/xQDetail")
                                .withString("comId", topSearchDisEntity.comId)
                                .navigation();
                    }
                });
            } else {
                holder.rootDetail.setVisibility(View.GONE);
            }
        } else if (topSearchDisEntity.hasHouseData == 4) { // 搜索匹配的小区无热销房源
            // tvReset is hidden here. It is also hidden by the layouts of branches 1 and 3 only if
            // it was never shown, because only this branch and the fallback touch it.
            if (TextUtil.isValidate(topSearchDisEntity.searchTip)) {
                holder.tvNoHouseData.setPadding(0, 0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 10));
                holder.tvNoHouseData.setVisibility(View.VISIBLE);
                holder.tvNoHouseData.setText(topSearchDisEntity.searchTip);
            }
            holder.rootDetail.setVisibility(View.GONE);
            holder.tvHouseTip.setVisibility(View.GONE);
            holder.tvReset.setVisibility(View.GONE);
        } else {

            // Only the four-argument constructor with a listener turns this on. The click passes
            // the reset view to onClearListener.
            if(showClearBtn){
                holder.tvReset.setVisibility(View.VISIBLE);
                holder.tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if(onClearListener!=null){
                            onClearListener.onViewClick(holder.tvReset);
                        }
                    }
                });
            }

            // 无数据
            holder.esfDisToDetail.setVisibility(View.GONE);
            holder.llSq.setVisibility(View.GONE);
            // For searchType 0, 3, 4 or 7 only cjhqEntity's agent is used. Otherwise the agent
            // comes from the first non-null entity among cjhq, sqhq and szhq.
            if (topSearchDisEntity.searchType == 0 || topSearchDisEntity.searchType == 3
                    || topSearchDisEntity.searchType == 4 || topSearchDisEntity.searchType == 7) {
                if (topSearchDisEntity.cjhqEntity != null && topSearchDisEntity.cjhqEntity.getAgentInfo() != null) {
                    initAgent(holder, topSearchDisEntity.cjhqEntity.getAgentInfo());
                    holder.rlNoHouseData.setVisibility(View.VISIBLE);
                    holder.rootDetail.setVisibility(View.VISIBLE);
                } else {
                    holder.rootDetail.setVisibility(View.GONE);
                    holder.tvNoHouseData.setPadding(0, 0, 0, 0);
                }
            } else {
                // Example: cjhqEntity null and sqhqEntity with agentInfo set gives that agent. If
                // cjhqEntity exists but its agent is null, sqhqEntity is not consulted, and
                // agentEntity stays null.
                AgentEntity agentEntity = null;
                if (topSearchDisEntity.cjhqEntity != null) {
                    agentEntity = topSearchDisEntity.cjhqEntity.getAgentInfo();
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    agentEntity = topSearchDisEntity.sqhqEntity.agentInfo;
                } else if (topSearchDisEntity.szhqEntity != null) {
                    agentEntity = topSearchDisEntity.szhqEntity.getAgentInfo();
                }
                initAgent(holder, agentEntity);
                if (agentEntity != null) {
                    holder.rlNoHouseData.setVisibility(View.VISIBLE);
                    holder.rootDetail.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNoHouseData.setPadding(0, 0, 0, 0);
                }
            }
            // The fallback always shows tvNoHouseData, even when searchTip is empty, unlike the
            // other branches, which check it first.
            holder.tvNoHouseData.setText(topSearchDisEntity.searchTip);
            holder.tvNoHouseData.setVisibility(View.VISIBLE);
        }

        //推荐的小区列表
        initXqList();
    }

    /**
     * Reads the binder fields rather than parameters, so it must run right after the fields are
     * set in onBinderViewHolder. addItems is passed true; an empty or null xqList hides the whole
     * list row.
     */
    private void initXqList() {
        if (topSearchDisEntity.xqList != null && topSearchDisEntity.xqList.size() > 0) {
            holder.xqAdapter.addItems(topSearchDisEntity.xqList, true);
            holder.lyXqList.setVisibility(View.VISIBLE);
        } else {
            holder.lyXqList.setVisibility(View.GONE);
        }

        // For searchType 1 and 2 this overwrites any tvHouseTip text set by initXq. It reads
        // szhqEntity or sqhqEntity without null checks, so items with these types are expected to
        // carry the entity used for the current city.
        if (topSearchDisEntity.searchType == 1) {
            // The city number is compared against a fixed code. A match takes the area or place
            // name from szhqEntity; otherwise sqhqEntity.codeName is used, or disTitle when
            // codeName is not valid.
            if (AppSettingUtil.getCityNo(mContext).equals("000002")) {
                holder.tvHouseTip.setText(String.format("为您找到%s套房源：%s", topSearchDisEntity.houseCount + "", topSearchDisEntity.szhqEntity.getAreaName()));
            } else {
                holder.tvHouseTip.setText(String.format("为您找到%s套房源：%s", topSearchDisEntity.houseCount + "", TextUtil.isValidate(topSearchDisEntity.sqhqEntity.codeName) ? topSearchDisEntity.sqhqEntity.codeName : topSearchDisEntity.disTitle));
            }
            holder.tvHouseTip.setVisibility(View.VISIBLE);
        } else if (topSearchDisEntity.searchType == 2) {
            if (AppSettingUtil.getCityNo(mContext).equals("000002")) {
                holder.tvHouseTip.setText(String.format("为您找到%s套房源：%s", topSearchDisEntity.houseCount + "", topSearchDisEntity.szhqEntity.getPlaceName()));
            } else {
                holder.tvHouseTip.setText(String.format("为您找到%s套房源：%s", topSearchDisEntity.houseCount + "", TextUtil.isValidate(topSearchDisEntity.sqhqEntity.codeName) ? topSearchDisEntity.sqhqEntity.codeName : topSearchDisEntity.disTitle));
            }
            holder.tvHouseTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires topSearchDisEntity.cjhqEntity to be non-null, as all callers check. houseSourceType
     * is passed in rather than read from mHouseType, so branch 3 can force ESF rendering.
     */
    private void initXq(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity, HouseSourceType houseSourceType) {
        holder.esfDisToDetail.setVisibility(View.VISIBLE);
        String tvOnsell = "";
        // Only ESF sets the follow icon from isCollected and shows the house tip. ZF and NEWXF
        // hide llPrice first, and the price logic below may show it again.
        if (houseSourceType == HouseSourceType.ESF) {
            tvOnsell = "在售" + topSearchDisEntity.cjhqEntity.getSellCount() + "套";
            if (!topSearchDisEntity.cjhqEntity.isCollected()) {
                //未关注
                holder.ivXqCollection.setImageResource(R.mipmap.house_list_uncollect_xin_add);
            } else {
                //已关注
                holder.ivXqCollection.setImageResource(R.mipmap.house_list_collect_xin);
            }
            holder.tvHouseTip.setText(String.format("为您找到%s套房源：%s", topSearchDisEntity.houseCount + "", topSearchDisEntity.cjhqEntity.getComName()));
            holder.tvHouseTip.setVisibility(View.VISIBLE);
        } else if (houseSourceType == HouseSourceType.ZF) {
            tvOnsell = "在租房源" + topSearchDisEntity.cjhqEntity.getRentCount() + "套";
            holder.llPrice.setVisibility(View.GONE);
        } else if (houseSourceType == HouseSourceType.NEWXF) {
            tvOnsell = topSearchDisEntity.cjhqEntity.getSellCount() + "个楼盘";
            holder.llPrice.setVisibility(View.GONE);
        }
        holder.tvOnsellCount.setText(tvOnsell);
        PictureDisplayerUtil.displayCirclePic(topSearchDisEntity.cjhqEntity.getImageUrl(), holder.ivXqTop, 4);
        addBaseInfo(holder.lyXqInfo, topSearchDisEntity.cjhqEntity);

        // A price of 0 or less shows the placeholder text and hides the unit. A positive price is
        // formatted by HouseUtil.formantDot and shown with its label.
        if (topSearchDisEntity.cjhqEntity.getXqAvgPrice() > 0) {
            StringBuffer buffer = new StringBuffer();
            // getShowOffer() == 1 always shows llPrice, even for ZF, and uses djReferenceWord plus
            // ":" as the label, falling back to the fixed label when it is empty.
            if (topSearchDisEntity.cjhqEntity.getShowOffer() == 1) { //显示参考价
                holder.llPrice.setVisibility(View.VISIBLE);
                holder.esfDisAvgPriceDes.setVisibility(View.VISIBLE);
                String djReferenceWord = topSearchDisEntity.cjhqEntity.getDjReferenceWord();
                if (!TextUtils.isEmpty(djReferenceWord)) {
                    holder.esfDisAvgPriceDes.setText(djReferenceWord + ":");
                } else {
                    holder.esfDisAvgPriceDes.setText("参考价:");
                }
            } else {
                // With a regular average price, llPrice stays hidden for ZF because its earlier
                // GONE is not undone here.
                if (houseSourceType != HouseSourceType.ZF) {
                    holder.llPrice.setVisibility(View.VISIBLE);
                }
                holder.esfDisAvgPriceDes.setText("均价:");
            }
            buffer.append(HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice()));
            holder.esfDisAvgPrice.setText(buffer.toString());
            holder.esfDisAvgPrice.setVisibility(View.VISIBLE);
            holder.esfDisAvgPriceUnit.setVisibility(View.VISIBLE);
        } else {
            holder.esfDisAvgPrice.setText("暂无价格");
            holder.esfDisAvgPriceUnit.setVisibility(View.GONE);
            holder.esfDisAvgPrice.setVisibility(View.VISIBLE);
        }
        // A null agent hides the agent block and lineSq (see initAgent), so this call also clears
        // the agent left on a recycled holder.
        initAgent(holder, topSearchDisEntity.cjhqEntity.getAgentInfo());
    }

    /**
     * Replaces the title with szhqEntity's place name when it is valid. It hides the detail block
     * and shows the compact sq row without its info, arrow, divider or description.
     */
    private void initSzSq(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {
        if (TextUtil.isValidate(topSearchDisEntity.szhqEntity.getPlaceName())) {
            holder.tvXqTitle.setText(topSearchDisEntity.szhqEntity.getPlaceName());
        }
        holder.esfDisToDetail.setVisibility(View.GONE);
        holder.llSq.setVisibility(View.VISIBLE);
        holder.lyEsfDisSqCjinfo.setVisibility(View.GONE);
        holder.ivSqDesArrowMore.setVisibility(View.GONE);
        holder.lineSq.setVisibility(View.GONE);
        // The label is built from getRentCount() and written to both tvOnsellCount and tvSqDes;
        // tvSqDes is hidden right after.
        String tvOnsell = "在售" + topSearchDisEntity.szhqEntity.getRentCount() + "套";
        holder.tvOnsellCount.setText(tvOnsell);
        holder.tvSqDes.setText(tvOnsell);
        holder.tvSqDes.setVisibility(View.GONE);
        if (topSearchDisEntity.searchType == 1) {
            holder.tvSqName.setText(topSearchDisEntity.szhqEntity.getAreaName());
        } else if (topSearchDisEntity.searchType == 2) {
            holder.tvSqName.setText(topSearchDisEntity.szhqEntity.getPlaceName());
        }
        holder.llPrice.setVisibility(View.GONE);
        initAgent(holder, topSearchDisEntity.szhqEntity.getAgentInfo());
    }

    /**
     * A non-null agent fills name, counts, tag and avatar and makes the portrait open the agent's
     * H5 page. A null agent hides agentlayout and lineSq.
     */
    private void initAgent(XqViewHolder holder, AgentEntity agentEntity) {
        if (agentEntity != null) {
            if (mHouseType == HouseSourceType.ESF) {
                StatisticUtil.onSpecialEvent("A25764352");
            } else if (mHouseType == HouseSourceType.NEWXF) {
                StatisticUtil.onSpecialEvent("A40270592");
            } else if (mHouseType == HouseSourceType.ZF) {
                StatisticUtil.onSpecialEvent("A54784000");
            }
            holder.agentlayout.setVisibility(View.VISIBLE);
            holder.tvAgentName.setText(agentEntity.name);
            // Example: servicePersonCount "" and score 4.8 gives the prefix, then "0", then "人 |
            // 4.8分". A valid count is shown as given.
            holder.tvKhNumber.setText("总接待客户数" + (TextUtil.isValidate(agentEntity.servicePersonCount) ? agentEntity.servicePersonCount : "0") + "人 | " + agentEntity.score + "分");

            holder.tvScore.setVisibility(View.GONE);

            String headTag = agentEntity.headTag;
            if (TextUtil.isValidate(headTag)) {
                holder.agentTag.setText(headTag);
                holder.agentTag.setVisibility(View.VISIBLE);
            } else {
                holder.agentTag.setVisibility(View.GONE);
            }
            PictureDisplayerUtil.display(agentEntity.portrait, holder.userImage, R.mipmap.default_agent_avatar, R.mipmap.default_agent_avatar);
            // The listener captures agentEntity and builds the URL from Api.WAPS_HOST plus
            // "/wap/agent/detail/" plus workerId at tap time.
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    Bundle xqbundle = new Bundle();
                    xqbundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                    xqbundle.putString("title", "经纪人主页");
                    xqbundle.putBoolean("showShare", true);
                    CommonH5Activity.start(mContext, xqbundle, true);
                }
            });
        } else {
            // lineSq is hidden together with the agent so that no divider is left above an empty
            // agent area.
            holder.agentlayout.setVisibility(View.GONE);
            holder.lineSq.setVisibility(View.GONE);
        }
    }

    /**
     * Requires sqhqEntity to be non-null for the agentInfo read; the caller has already checked
     * this.
     */
    private void initSq(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {
        initSqData(holder, topSearchDisEntity);
        initAgent(holder, topSearchDisEntity.sqhqEntity.agentInfo);
    }

    /**
     * The summary is filled, then the agent block and divider are forced off, even when sqhqEntity
     * has an agent.
     */
    private void initArea(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {
        initSqData(holder, topSearchDisEntity);
        holder.agentlayout.setVisibility(View.GONE);
        holder.lineSq.setVisibility(View.GONE);
    }

    /**
     * Fills the llSq row from sqhqEntity.fjhqInfo. If either is null, or lastMonthAvgPrice is "0"
     * or not valid, it returns early and llSq keeps the GONE set at the start of setXqItem.
     */
    private void initSqData(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {

        if(topSearchDisEntity.sqhqEntity != null && topSearchDisEntity.sqhqEntity.fjhqInfo != null){

            // Example: lastMonthAvgPrice "0" gives flag false and the row stays hidden; "35000"
            // gives true and the row is filled.
            boolean flag = !"0".equals(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice) && TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice); // 上月均价
            if(!flag){
                return;
            }

            holder.llSq.setVisibility(View.VISIBLE);
            holder.tvSqName.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.codeName) ? topSearchDisEntity.sqhqEntity.codeName : topSearchDisEntity.disTitle);
            if (TextUtil.isValidate(topSearchDisEntity.sqhqEntity.beginTime) && TextUtil.isValidate(topSearchDisEntity.sqhqEntity.endTime)) {
                // beginTime and endTime are parsed as epoch milliseconds with Long.parseLong, so a
                // non-numeric value throws NumberFormatException. Both are formatted as month.day
                // in the default time zone and joined with "-".
                Date start = new Date(Long.parseLong(topSearchDisEntity.sqhqEntity.beginTime));
                Date end = new Date(Long.parseLong(topSearchDisEntity.sqhqEntity.endTime));
                SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
                String startTime = sdf.format(start);
                String endTime = sdf.format(end);

                holder.tvSqDes.setText(startTime + "-" + endTime);
            } else {
                holder.tvSqDes.setText("");
            }

            // The earlier flag check means lastMonthAvgPrice is valid here, so the "0" fallback
            // does not apply in practice.
            holder.tvSqGp.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice) ? topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice : "0");

            // The sign of the parsed rate picks the icon: above 0 shows up, below 0 shows down,
            // and exactly 0 hides it. Example: "-1.25" parses to -1.25, showing the down icon, and
            // the text becomes "1.25" once the minus is removed.
            double weekRate = 0;
            if (TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate)) {
                weekRate = Double.parseDouble(topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate);
            }
            if (weekRate > 0) {
                holder.ivSqZ.setVisibility(View.VISIBLE);
                holder.ivSqZ.setBackgroundResource(R.mipmap.icon_sq_up);
            } else if (weekRate < 0) {
                holder.ivSqZ.setVisibility(View.VISIBLE);
                holder.ivSqZ.setBackgroundResource(R.mipmap.icon_sq_down);
            } else {
                holder.ivSqZ.setVisibility(View.GONE);
            }

            // The text drops every "-", so direction is shown only by the icon. An invalid rate
            // leaves weekRate at 0, which hides the icon and shows "0".
            holder.tvSqZ.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate) ? topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate.replace("-", "") : "0");

            double monthRate = 0;
            if (TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate)) {
                monthRate = Double.parseDouble(topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate);
            }
            if (monthRate > 0) {
                holder.ivSqY.setVisibility(View.VISIBLE);
                holder.ivSqY.setBackgroundResource(R.mipmap.icon_sq_up);
            } else if (monthRate < 0) {
                holder.ivSqY.setVisibility(View.VISIBLE);
                holder.ivSqY.setBackgroundResource(R.mipmap.icon_sq_down);
            } else {
                holder.ivSqY.setVisibility(View.GONE);
            }

            holder.tvSqY.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate) ? topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate.replace("-", "") : "0");
        }
    }

    /**
     * Called by LoginResultManager after login. With GZ it replays the follow toggle on the saved
     * holder and entity; pendingEntity must be non-null, which onCollection ensures before it sets
     * GZ.
     */
    @Override
    public void onLoginSuccess(int showLv, String code) {
        // WT routes to /home/ReleaseEntrust with type 2 instead of touching any card.
        if (loginType == WT) {
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
                    .withInt("type", 2)
                    .navigation();
        } else if (loginType == GZ) {
            // After login, the same toggle runs against the tapped item, based on its current
            // collected flag.
            if (pendingEntity.cjhqEntity != null && pendingEntity.cjhqEntity.isCollected()) {
                // A pending entity without cjhqEntity counts as not followed, so the add request
                // is sent.
                onDeleteCollectionDistrict(pendingHolder,pendingEntity);
            } else {
                onAddCollectionDistrict(pendingHolder,pendingEntity);
            }
        }
    }

    //小区关注
    private void onCollection(XqViewHolder holder,TopSearchDisEntity topSearchDisEntity) {
        // Proceeds only when CommonUtils.isNetWorkAvailable() returns true and an item is given.
        if (!CommonUtils.isNetWorkAvailable() || topSearchDisEntity == null)
            return;
        // When logged in, the toggle uses cjhqEntity.isCollected(): a followed item is removed and
        // anything else, including an item with no cjhqEntity, is added.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            if (topSearchDisEntity.cjhqEntity != null && topSearchDisEntity.cjhqEntity.isCollected()) { //小区已关注,现在取消关注
                onDeleteCollectionDistrict(holder,topSearchDisEntity);
            } else {
                //小区未关注，现在去关注
                onAddCollectionDistrict(holder,topSearchDisEntity);
            }
        } else {
            // State is saved before the login screen opens so onLoginSuccess can finish the
            // action. A second tap before login finishes overwrites the saved pair.
            loginType = GZ;
            pendingHolder = holder;
            pendingEntity = topSearchDisEntity;
            // mContext is cast to Activity here, so the binder must be built with an Activity
            // context for the logged-out path to work.
            LoginResultManager.getInstance().goToHalfLogin(this, (Activity) mContext, "", "");
        }
    }

    /**
     * Sends comId and the user's phone, keyed by VerifyUtil.getKeyMap. The result is applied only
     * while the Activity is not finishing; success marks cjhqEntity collected, sets the followed
     * icon and shows a toast.
     */
    private void onAddCollectionDistrict(XqViewHolder holder,TopSearchDisEntity topSearchDisEntity) {
        Map<String, String> map = new HashMap<>();
        map.put("comId", topSearchDisEntity.comId);
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        // The callback captures the holder passed in. If that holder was rebound to another item
        // before the response arrives, the icon of that other item is changed.
        Util.request("/stewardnew/collection/saveCommunityCollection", VerifyUtil.getKeyMap(mContext, map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                // Checking isFinishing avoids touching views or showing toasts after the screen is
                // closing. A failure with an empty errorMsg shows nothing.
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    if (result != null && result.success) {
                        if(topSearchDisEntity.cjhqEntity!=null) {
                            topSearchDisEntity.cjhqEntity.setCollected(true);
                        }
                        holder.ivXqCollection.setImageResource(R.mipmap.house_list_collect_xin);
                        CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                            CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                }
            }
        });
    }

    /**
     * Mirrors onAddCollectionDistrict with the delete endpoint. Success sets collected to false
     * and shows the unfollowed icon without a toast.
     */
    private void onDeleteCollectionDistrict(XqViewHolder holder,TopSearchDisEntity topSearchDisEntity) {
        Map<String, String> map = new HashMap<>();
        map.put("comId", topSearchDisEntity.comId);
        // The phone is read through mContext here, while the add request uses the application
        // instance.
        map.put("mobile", UserInfoUtil.getPhone(mContext));
        Util.request("/stewardnew/collection/deleteCommunityCollection", VerifyUtil.getKeyMap(mContext, map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    if (result != null && result.success) {
                        if (topSearchDisEntity.cjhqEntity!= null) {
                            topSearchDisEntity.cjhqEntity.setCollected(false);
                        }
                        holder.ivXqCollection.setImageResource(R.mipmap.house_list_uncollect_xin_add);
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                            CommonUtils.toast(mContext, result.errorMsg, 2);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                }
            }
        });
    }


    //拼接url参数
    private String para2String(String code, int deep) {
        // Example: code "310" and deep 2 give WAPS_HOST + "/wap/cfj/index/310/2/0"; the last
        // segment is always "0".
        String url = Api.WAPS_HOST + "/wap/cfj/index";
        url = url + "/" + code + "/" + deep + "/" + "0";
        return url;
    }

    //取消订阅
    public void unregister() {
        // Removes this binder from LoginResultManager, so a later login no longer calls
        // onLoginSuccess.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    /**
     * Rebuilds the info row from scratch: area and place text, then an optional divider and
     * building structure, then an optional divider and build year.
     */
    private void addBaseInfo(LinearLayout layout, CJHQEntity cjhqEntity) {
        // Clearing first is needed because holders are reused; without it, each bind would append
        // another set of views.
        layout.removeAllViews();
        StringBuilder tempInfoBuilder = new StringBuilder();
        { // 商圈
            // Area and place names are appended with no separator, each replaced by the
            // placeholder when empty. Example: area "A" and empty place give "A" followed by the
            // placeholder.
            String info = !TextUtils.isEmpty(cjhqEntity.getAreaName()) ? cjhqEntity.getAreaName() : "暂无";
            tempInfoBuilder.append(info);
        }
        { // 板块
            String info = !TextUtils.isEmpty(cjhqEntity.getPlaceName()) ? cjhqEntity.getPlaceName() : "暂无";
            tempInfoBuilder.append(info);
        }

        String infoStr = tempInfoBuilder.toString();
        { // 商圈、板块
            // Each text view is single-line with an end ellipsis, so long text is truncated
            // instead of wrapping inside the horizontal row.
            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(infoStr);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(tv);
        }

        // The divider is 1dp by 7dp with 5dp margins on each side and is added only when a segment
        // follows it.
        if (!TextUtils.isEmpty(cjhqEntity.getBuildingStructure())) {
            { // 分割
                View view = new View(mContext);
                view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                view.setLayoutParams(layoutParams);
                layout.addView(view);
            }

            { // 梯户
                TextView tv = new TextView(mContext);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                String temStr = cjhqEntity.getBuildingStructure();
                // Every "@" becomes ",". Example: "2@4" is shown as "2,4".
                if (temStr.contains("@")) temStr = temStr.replaceAll("@", ",");
                tv.setText(temStr);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                layout.addView(tv);
            }
        }

        // A completion timestamp of 0 or less skips both the divider and the year. A positive
        // value is formatted by TimeUtil to a four-digit year followed by a fixed suffix.
        if (cjhqEntity.getCompletionDate() > 0) { // 年代
            { // 分割
                View view = new View(mContext);
                view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                view.setLayoutParams(layoutParams);
                layout.addView(view);
            }

            String yearStr = "暂无";
            if (cjhqEntity.getCompletionDate() > 0) {
                String year = TimeUtil.formatTime(cjhqEntity.getCompletionDate(), "yyyy");
                yearStr = year + "年建成";
            }

            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(yearStr);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(tv);
        }
    }

    /**
     * Holds every view that the binding code shows, hides or fills, looked up once in the
     * constructor. xqAdapter is set by onCreateViewHolder, not by the constructor.
     */
    public class XqViewHolder extends RecyclerView.ViewHolder{
        /*----------------在售----------------*/
        RelativeLayout esfDisRLayoutData;
        /*----------------无需求房源/无经纪人 -----------*/
        TextView tvNoHouseData, tvReset;
        /*----------------有搜索匹配的数据 -----------*/
        LinearLayout rootDetail;
        /*----------------有搜索匹配的数据 -----------*/
        ConstraintLayout esfDisToDetail;
        RelativeLayout linelayout;
        ImageView ivXqTop, ivXqCollection;
        TextView tvXqTitle;
        LinearLayout lyXqInfo;
        LinearLayout llPrice;
        TextView esfDisAvgPriceDes, esfDisAvgPrice, esfDisAvgPriceUnit, tvOnsellCount;
        ConstraintLayout rlNoHouseData;

        /*----------------商圈板块压缩-----------*/
        LinearLayout llSq;
        TextView tvSqName, tvSqDes;
        ImageView ivSqDesArrowMore;
        View lyEsfDisSqCjinfo;
        TextView tvSqGp, tvSqZ;
        ImageView ivSqZ;
        TextView tvSqY;
        ImageView ivSqY;
        View lineSq;

        CircleImageView userImage;
        TextView agentTag, tvAgentName, tvScore, tvKhNumber;
        ImageView agentMsg, agentPhone;
        View agentlayout;

        TextView tvHouseTip;
        RelativeLayout lyXqList;
        RecyclerViewFinal listXq;
        SearchXQListHouseAdapter xqAdapter;
        TextView tvXqMore;


    /**
     * Each id must exist in the layout from getItemViewId; a missing id leaves that field null and
     * the bind code would throw when it uses it.
     */
    public XqViewHolder(View itemView) {
        super(itemView);

        esfDisRLayoutData = itemView.findViewById(R.id.esf_dis_rLayout_data);
        tvNoHouseData = itemView.findViewById(R.id.tv_no_house_tip);
        tvReset=itemView.findViewById(R.id.tv_reset);
        rootDetail = itemView.findViewById(R.id.root_detail);
        esfDisToDetail = itemView.findViewById(R.id.esf_dis_todetail);
        linelayout = itemView.findViewById(R.id.linelayout);
        ivXqTop = itemView.findViewById(R.id.iv_xq_top);
        ivXqCollection = itemView.findViewById(R.id.iv_xq_collection);
        tvXqTitle = itemView.findViewById(R.id.tv_xq_title);
        lyXqInfo = itemView.findViewById(R.id.tv_district_info);
        llPrice = itemView.findViewById(R.id.ll_price);
        esfDisAvgPriceDes = itemView.findViewById(R.id.esf_dis_avg_price_des);
        esfDisAvgPrice = itemView.findViewById(R.id.esf_dis_avg_price);
        esfDisAvgPriceUnit = itemView.findViewById(R.id.esf_dis_avg_price_unit);
        tvOnsellCount = itemView.findViewById(R.id.tv_onsell_count);
        rlNoHouseData = itemView.findViewById(R.id.esf_dis_no_house);
        llSq = itemView.findViewById(R.id.esf_dis_sq);
        tvSqName = itemView.findViewById(R.id.tv_sq_name);
        tvSqDes = itemView.findViewById(R.id.tv_sq_des);
        ivSqDesArrowMore = itemView.findViewById(R.id.iv_sq_des_arrow_more);
        lyEsfDisSqCjinfo = itemView.findViewById(R.id.ly_esf_dis_sq_cjinfo);
        tvSqDes = itemView.findViewById(R.id.tv_sq_des);
        tvSqGp = itemView.findViewById(R.id.tv_sq_gp);
        tvSqZ = itemView.findViewById(R.id.tv_sq_z);
        ivSqZ = itemView.findViewById(R.id.im_sq_z);
        tvSqY = itemView.findViewById(R.id.tv_sq_y);
        ivSqY = itemView.findViewById(R.id.im_sq_y);
        lineSq = itemView.findViewById(R.id.line_sq);

        userImage = itemView.findViewById(R.id.user_image);
        agentTag = itemView.findViewById(R.id.agent_tag);
        tvAgentName = itemView.findViewById(R.id.tv_agent_name);
        tvScore = itemView.findViewById(R.id.tv_score);
        tvKhNumber = itemView.findViewById(R.id.tv_kh_number);
        agentMsg = itemView.findViewById(R.id.agent_msg);
        agentPhone = itemView.findViewById(R.id.agent_phone);
        agentlayout = itemView.findViewById(R.id.agentlayout);

        tvHouseTip = itemView.findViewById(R.id.tv_house_tip);
        lyXqList = itemView.findViewById(R.id.ly_xq_list);
        listXq = itemView.findViewById(R.id.list_xq_house);
        tvXqMore = itemView.findViewById(R.id.tv_xq_more);

    }
}


    /**
     * Gives the layout resource for this card, whose view ids the XqViewHolder constructor looks
     * up.
     */
    @Override
    protected int getItemViewId() {
        return R.layout.item_search_house_list_top_xq_new;
    }
}
