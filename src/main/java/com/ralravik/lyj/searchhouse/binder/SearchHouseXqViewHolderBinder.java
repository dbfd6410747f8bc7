/*
 * Binds the header card at the top of a house search result list, filling a reused view holder
 * from a TopSearchDisEntity according to hasHouseData, the house source type and searchType.
 * onBinderViewHolder stores the item and holder in fields, and setXqItem copies them into final
 * locals so that each click listener it attaches works on the pair it was bound with. initXq,
 * initSzSq, initSq and initArea fill the detail block, and each of them either ends in initAgent
 * or hides the agent row. Taps on the entrust and follow areas check login first; when the user is
 * logged out, the binder records loginType (and, for follow, the pending holder and entity), and
 * onLoginSuccess resumes the action once LoginResultManager reports back. Follow and unfollow send
 * a request to the server, and on success they flip the entity's collected flag and redraw the
 * button.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.AttentionDistrictResult;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Also acts as the LoginResultListener handed to LoginResultManager, so login results come back to
 * this binder and no single view receives them.
 */
public class SearchHouseXqViewHolderBinder extends ItemViewBinder<TopSearchDisEntity, SearchHouseXqViewHolderBinder.XqViewHolder> implements LoginResultManager.LoginResultListener{
    private XqOnItemClickListener mItemClickListener;
    private HouseSourceType mHouseType;
    private Context mContext;
    /**
     * Hold the most recently bound item and holder. Each bind overwrites them, so click listeners
     * use the final copies taken in setXqItem and never read these fields.
     */
    TopSearchDisEntity topSearchDisEntity;
    XqViewHolder holder;

    /**
     * WT and GZ are the two values loginType takes, and onLoginSuccess compares against them to
     * pick the action to resume.
     */
    private final int WT = 1;
    private final int GZ = 2;
    /**
     * Set just before a login is started. It holds WT for an entrust tap and GZ for a follow tap.
     */
    private int loginType;
    /**
     * Filled only on the GZ path in onCollection, so onLoginSuccess knows which card and entity to
     * follow or unfollow after the login.
     */
    private XqViewHolder pendingHolder;
    private TopSearchDisEntity pendingEntity;

    /**
     * The reset button is never wired with this constructor, because showClearBtn keeps its
     * default of false.
     */
    public SearchHouseXqViewHolderBinder(Context mContext, HouseSourceType mHouseType, XqOnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.mItemClickListener = onItemClickListener;
        this.mHouseType = mHouseType;
    }

    /**
     * Becomes true only when a non-null clear listener is passed to the second constructor. It
     * controls whether the empty-result branch shows tvReset.
     */
    private boolean showClearBtn = false;
    private OnItemClickListener onClearListener;

    /**
     * A null clearListener makes this constructor behave exactly like the first one.
     */
    public SearchHouseXqViewHolderBinder(Context mContext, HouseSourceType mHouseType, XqOnItemClickListener onItemClickListener, OnItemClickListener clearListener) {
        this.mContext = mContext;
        if(clearListener != null) {
            showClearBtn = true;
            onClearListener = clearListener;
        }
        this.mItemClickListener = onItemClickListener;
        this.mHouseType = mHouseType;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_search_house_list_top_xq;
    }

    @Override
    protected XqViewHolder onCreateViewHolder(View itemView) {
        return new XqViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, XqViewHolder holder, TopSearchDisEntity item, int position) {
        // setXqItem copies these two fields into locals, so each click listener set there acts on
        // the item and holder it was bound with.
        this.topSearchDisEntity = item;
        this.holder = holder;
        setXqItem();
    }

    /************************************************************小区头部布局********************************************************************/
    private void setXqItem(){
        final XqViewHolder holder = this.holder;
        final TopSearchDisEntity topSearchDisEntity = this.topSearchDisEntity;
        // Recorded on every bind, including when a recycled holder is bound again during
        // scrolling.
        StatisticUtil.onSpecialEvent("A25435648");
        // Forced visible on each bind, because nothing in this class hides it.
        holder.esfDisRLayoutData.setVisibility(View.VISIBLE);
        holder.esfDisTitle.setText(topSearchDisEntity.disTitle);
        TextUtil.setBoldText(holder.esfDisTitle);
        // Records a statistic event that depends on the house type (other types record none), then
        // passes the tap and the bound entity to the item listener.
        holder.agentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A34812672");
                }else if(mHouseType == HouseSourceType.NEWXF) {
                    StatisticUtil.onSpecialEvent("A56623360");
                }else if(mHouseType == HouseSourceType.ZF) {
                    StatisticUtil.onSpecialEvent("A82206464");
                }

                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, topSearchDisEntity);
                }
            }
        });

        // Passes the tap to the item listener without recording any house-type event.
        holder.agentPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, topSearchDisEntity);
                }
            }
        });

        // When logged in, it opens the entrust page with type 2. Otherwise it sets loginType to WT
        // and starts the login, and onLoginSuccess opens the same page later.
        holder.rlWtmf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A17878016");
                }
                if (UserInfoUtil.isLogin(mContext)) {
                    ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type",2).navigation();
                }else {
                    loginType = WT;
                    // mContext must be an Activity here, or the cast throws a ClassCastException.
                    LoginResultManager.getInstance().goToHalfLogin(SearchHouseXqViewHolderBinder.this,(Activity) mContext, "", "");
                }
            }
        });

        // Opens the market page in CommonH5Activity, using a URL that para2String builds from the
        // trend code and the entity's deep value. The tap does nothing when sqhqEntity or its
        // fjhqInfo is null.
        holder.llSq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A62287104");
                }
                if (topSearchDisEntity.sqhqEntity != null) {
                    if (topSearchDisEntity.sqhqEntity.fjhqInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", para2String(topSearchDisEntity.sqhqEntity.fjhqInfo.code, topSearchDisEntity.deep));
                        bundle.putString("title", "房价行情");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                }
            }
        });

        // The follow/unfollow decision and the login check both happen in onCollection.
        holder.rlGzxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A35732480");
                }
                onCollection(holder,topSearchDisEntity);
            }
        });


        // Reset before branching, because the holder is reused between items. Only the
        // hasHouseData 3 and empty branches turn these views back on; the detail block shows
        // again unless a branch hides it.
        holder.tvNoHouseData.setVisibility(View.GONE);
        // Restores the padding captured when the holder was created, since the no-data branch
        // below may have set it to zero on an earlier bind.
        holder.tvNoHouseData.setPadding(holder.tipPadding[0], holder.tipPadding[1], holder.tipPadding[2], holder.tipPadding[3]);
        holder.rlNoHouseData.setVisibility(View.GONE);
        holder.rootDetail.setVisibility(View.VISIBLE);

        // Uses the first match in order: cjhqEntity with agent info, then any sqhqEntity, then
        // szhqEntity with agent info. A cjhqEntity without agent info falls through to the next
        // checks.
        if (topSearchDisEntity.hasHouseData == 1) {
            if (topSearchDisEntity.cjhqEntity != null && topSearchDisEntity.cjhqEntity.getAgentInfo() != null) {
                if(mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A50677504");;
                }else if(mHouseType == HouseSourceType.ZF) {
                    StatisticUtil.onSpecialEvent("A10053376");;
                }
                initXq(holder, topSearchDisEntity,mHouseType);
                // The listener is set on every bind of this branch, so it replaces the one left by
                // the previous item on this reused view.
                holder.esfDisToDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if(mHouseType == HouseSourceType.ESF) {
                            StatisticUtil.onSpecialEvent("A31098624");
                        }else if(mHouseType == HouseSourceType.ZF) {
                            StatisticUtil.onSpecialEvent("A42756608");
                        }
                        // Navigation happens only for ESF, or for ZF with searchType 5. For
                        // example, ZF with searchType 3 records the click event but opens no page.
                        if(mHouseType == HouseSourceType.ESF || (mHouseType == HouseSourceType.ZF && topSearchDisEntity.searchType == 5)) {
                            StatisticUtil.onSpecialEvent("A40805632");
                            ArouteGoActivityUtil.getPostcard("/house/xQDetail").withString("comId", topSearchDisEntity.comId).navigation();
                        }
                    }
                });
            } else if (topSearchDisEntity.sqhqEntity != null) {
                if(mHouseType == HouseSourceType.ESF) {
                    StatisticUtil.onSpecialEvent("A80697088");
                }
                // Other searchType values set nothing in the detail views here.
                if (topSearchDisEntity.searchType == 2) {
                    initSq(holder, topSearchDisEntity);
                } else if (topSearchDisEntity.searchType == 1) {
                    initArea(holder, topSearchDisEntity);
                }

            } else if(topSearchDisEntity.szhqEntity != null&&topSearchDisEntity.szhqEntity.getAgentInfo()!=null) { // 区域搜索
                initSzSq(holder, topSearchDisEntity);
                // Records the click only. Setting it replaces any navigation listener a previous
                // item left on this reused view, so a tap here never opens the detail page.
                holder.esfDisToDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                    }
                });
            } else {
                holder.rootDetail.setVisibility(View.GONE);//楼盘没有展示
            }
        }else if (topSearchDisEntity.hasHouseData == 3){
            if(TextUtil.isValidate(topSearchDisEntity.searchTip)){
                holder.tvNoHouseData.setVisibility(View.VISIBLE);
                holder.tvNoHouseData.setText(topSearchDisEntity.searchTip);
            }
            if(topSearchDisEntity.cjhqEntity!=null&&topSearchDisEntity.cjhqEntity.getAgentInfo()!=null){
                initXq(holder,topSearchDisEntity,HouseSourceType.ESF);
                holder.esfDisToDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Navigates unconditionally, unlike the hasHouseData 1 listener, which
                        // checks the house type.
                        ArouteGoActivityUtil.getPostcard("/house/xQDetail").withString("comId", topSearchDisEntity.comId).navigation();
                    }
                });
            }else {
                holder.rootDetail.setVisibility(View.GONE);//楼盘没有展示

            }

        } else {
            // Shown only when the binder was built with a clear listener. The tap reports tvReset
            // to that listener.
            if (showClearBtn) {
                holder.tvReset.setVisibility(View.VISIBLE);
                holder.tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (onClearListener != null) {
                            onClearListener.onViewClick(holder.tvReset);
                        }

                    }
                });
            }

            // Both entry points to detail pages are hidden because this branch has no house data
            // to link to.
            holder.esfDisToDetail.setVisibility(View.GONE);
            holder.llSq.setVisibility(View.GONE);
            // For searchType 0, 3, 4 or 7 the whole detail block is hidden. For other types the
            // agent comes from the first non-null entity among cjhq, sqhq and szhq. For example,
            // searchType 2 with only szhqEntity set uses the szhq agent.
            if (topSearchDisEntity.searchType != 0 && topSearchDisEntity.searchType != 3 && topSearchDisEntity.searchType != 4 && topSearchDisEntity.searchType != 7) {
                AgentEntity agentEntity = null;
                if(topSearchDisEntity.cjhqEntity != null) {
                    agentEntity = topSearchDisEntity.cjhqEntity.getAgentInfo();
                }else if(topSearchDisEntity.sqhqEntity != null) {
                    agentEntity = topSearchDisEntity.sqhqEntity.agentInfo;
                }else if(topSearchDisEntity.szhqEntity != null) {
                    agentEntity = topSearchDisEntity.szhqEntity.getAgentInfo();;
                }
                // With a null agent, initAgent hides the agent row and its divider.
                initAgent(holder,agentEntity);
                if(agentEntity != null) {
                    holder.rlNoHouseData.setVisibility(View.VISIBLE);
                }else {
                    // The tip loses its padding when no agent card is shown under it. The reset at
                    // the start of setXqItem puts it back on the next bind.
                    holder.tvNoHouseData.setPadding(0, 0, 0, 0);
                }
            } else {
                holder.rootDetail.setVisibility(View.GONE);//楼盘没有展示
                holder.tvNoHouseData.setPadding(0, 0, 0, 0);
            }
            holder.tvNoHouseData.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Callers check that cjhqEntity is non-null first, because every path here reads it. Options
     * and the back arrow are reset before the house-type branch decides whether to show them.
     */
    private void initXq(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity,HouseSourceType houseType) {
        holder.esfDisToDetail.setVisibility(View.VISIBLE);
        holder.llOption.setVisibility(View.GONE);
        holder.ivBack.setVisibility(View.VISIBLE);
        String count = "";
        if (houseType == HouseSourceType.ESF) {
            // For example, a sell count of 12 gives 在售12套. The option row appears only when
            // searchType is 5.
            count = "在售" + topSearchDisEntity.cjhqEntity.getSellCount() + "套";
            if (topSearchDisEntity.searchType == 5) {
                holder.llOption.setVisibility(View.VISIBLE);
            }
            if(!topSearchDisEntity.cjhqEntity.isCollected()){
                // setCompoundDrawables draws a drawable at its current bounds, so setBounds with
                // the minimum size is needed, or the icon would be drawn with empty bounds.
                Drawable img = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_house_top_focus_default);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvGzxq.setCompoundDrawables(img, null, null, null);
                holder.tvGzxq.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
                holder.tvGzxq.setText("关注小区");
            }else {
                Drawable img = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_house_top_focus);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvGzxq.setCompoundDrawables(img, null, null, null);
                holder.tvGzxq.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
                holder.tvGzxq.setText("已关注");
            }
        }else if (houseType == HouseSourceType.ZF) {
            // The back arrow stays visible only when searchType is 5, and the price row is always
            // hidden for rentals.
            count = "在租房源" + topSearchDisEntity.cjhqEntity.getRentCount() + "套";
            if (topSearchDisEntity.searchType != 5) {
                holder.ivBack.setVisibility(View.GONE);
            }
            holder.llPrice.setVisibility(View.GONE);
        } else if (houseType == HouseSourceType.NEWXF) {
            count = topSearchDisEntity.cjhqEntity.getSellCount() + "个楼盘";
            holder.llPrice.setVisibility(View.GONE);
        }
        holder.esfCount.setText(count);
        // Only a positive average price is shown as a number. A showOffer of 1 hides the price
        // row, and ZF leaves it as the ZF branch above set it, which is hidden.
        if (topSearchDisEntity.cjhqEntity.getXqAvgPrice() > 0) {
            StringBuffer priceAreaStr = new StringBuffer();
            if (topSearchDisEntity.cjhqEntity.getShowOffer() == 1) {
                holder.llPrice.setVisibility(View.GONE);
            } else {
                if (houseType == HouseSourceType.ZF) {

                } else {
                    holder.llPrice.setVisibility(View.VISIBLE);
                }

            }
            // The buffer starts empty, so it ends up holding only the price as formatted by
            // HouseUtil.formantDot.
            priceAreaStr = priceAreaStr.append(HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice()));
            holder.esfDisAvgPrice.setText(priceAreaStr.toString());
            holder.esfDisAvgPrice.setVisibility(View.VISIBLE);
            holder.esfDisAvgPriceUnit.setVisibility(View.VISIBLE);
        } else {
            holder.esfDisAvgPrice.setText("暂无价格");
            // The unit is hidden only in this branch, and the branch above turns it back on.
            holder.esfDisAvgPriceUnit.setVisibility(View.GONE);
            holder.esfDisAvgPrice.setVisibility(View.VISIBLE);
        }
        // Read from cjhqEntity again here; setXqItem has already checked that it is non-null in
        // the hasHouseData 1 and 3 branches.
        initAgent(holder,topSearchDisEntity.cjhqEntity.getAgentInfo());
    }
    //区域行情列表
    private void initSzSq(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {
        // The title is replaced only when the place name is valid. Otherwise the disTitle set in
        // setXqItem stays.
        if(TextUtil.isValidate(topSearchDisEntity.szhqEntity.getPlaceName())){
            holder.esfDisTitle.setText(topSearchDisEntity.szhqEntity.getPlaceName());
        }
        // INVISIBLE keeps the arrow's space in the layout, whereas GONE would shift the row.
        holder.ivBack.setVisibility(View.INVISIBLE);
        holder.esfDisToDetail.setVisibility(View.VISIBLE);
        // The count comes from szhqEntity.getRentCount(). The price row is always hidden on this
        // path.
        String count = "在售" + topSearchDisEntity.szhqEntity.getRentCount() + "套";
        holder.esfCount.setText(count);
        holder.llPrice.setVisibility(View.GONE);
        initAgent(holder,topSearchDisEntity.szhqEntity.getAgentInfo());
    }

    /**
     * A null agent hides the agent row and the divider. A non-null agent fills name, served count,
     * score, tag and avatar, and makes the avatar open the agent's H5 page.
     */
    private void initAgent(XqViewHolder holder, AgentEntity agentEntity) {
        boolean serviceDistrict = agentEntity != null;
        if (serviceDistrict) {
            if(mHouseType == HouseSourceType.ESF) {
                StatisticUtil.onSpecialEvent("A25764352");
            }else if(mHouseType == HouseSourceType.NEWXF) {
                StatisticUtil.onSpecialEvent("A40270592");
            }else if(mHouseType == HouseSourceType.ZF) {
                StatisticUtil.onSpecialEvent("A54784000");
            }
            holder.agentlayout.setVisibility(View.VISIBLE);
            holder.lineSq.setVisibility(View.VISIBLE);
            holder.tvAgentName.setText(agentEntity.name);
            // A valid servicePersonCount of 35 gives 总接待客户数35人. An invalid count shows 0 instead.
            holder.tvKhNumber.setText("总接待客户数" + (TextUtil.isValidate(agentEntity.servicePersonCount) ? agentEntity.servicePersonCount : "0") + "人");
            holder.tvScore.setText(agentEntity.score + "分");
            String tag = "";
            tag = agentEntity.headTag;
            // Hidden when headTag is invalid, so a tag from a recycled item does not remain on
            // screen.
            if (TextUtil.isValidate(tag)) {
                holder.agentTag.setText(tag);
                holder.agentTag.setVisibility(View.VISIBLE);
            } else {
                holder.agentTag.setVisibility(View.GONE);
            }
            // The same default avatar resource is passed twice, once for loading and once for
            // failure.
            PictureDisplayerUtil.display(agentEntity.portrait, holder.userImage, R.mipmap.default_agent_avatar, R.mipmap.default_agent_avatar);
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    Bundle bundle = new Bundle();
                    // The page URL is Api.WAPS_HOST followed by /wap/agent/detail/ and the agent's
                    // workerId.
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(mContext, bundle, true);
                }
            });
        } else {
            holder.agentlayout.setVisibility(View.GONE);
            holder.lineSq.setVisibility(View.GONE);

        }
    }

    /**
     * Fills the trend block and then the agent from sqhqEntity, which setXqItem has already
     * checked is non-null.
     */
    private void initSq(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {
        initSqData(holder, topSearchDisEntity);
        initAgent(holder,topSearchDisEntity.sqhqEntity.agentInfo);
    }

    /**
     * Fills the same trend block as initSq, but always hides the agent row and its divider.
     */
    private void initArea(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {
        initSqData(holder, topSearchDisEntity);
        holder.agentlayout.setVisibility(View.GONE);
        holder.lineSq.setVisibility(View.GONE);
    }

    /**
     * The block is shown only when lastMonthAvgPrice is valid and not "0". In every other case
     * llSq keeps whatever visibility it already had.
     */
    private void initSqData(XqViewHolder holder, TopSearchDisEntity topSearchDisEntity) {
        if (topSearchDisEntity.sqhqEntity != null) {
            if (topSearchDisEntity.sqhqEntity.fjhqInfo != null) {
                if (("0".equals(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice)) || !TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice)) {

                } else {
                    holder.llSq.setVisibility(View.VISIBLE);
                    holder.tvSqName.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.codeName) ? topSearchDisEntity.sqhqEntity.codeName : topSearchDisEntity.disTitle);
                    if (TextUtil.isValidate(topSearchDisEntity.sqhqEntity.beginTime) && TextUtil.isValidate(topSearchDisEntity.sqhqEntity.endTime)) {
                        // beginTime and endTime are epoch milliseconds in strings. A non-numeric
                        // value makes Long.parseLong throw a NumberFormatException.
                        // SimpleDateFormat uses the device time zone, so a March 1 to March 31
                        // range shows as 03.01-03.31.
                        Date begin = new Date(Long.parseLong(topSearchDisEntity.sqhqEntity.beginTime));
                        Date end = new Date(Long.parseLong(topSearchDisEntity.sqhqEntity.endTime));
                        SimpleDateFormat beginSdf = new SimpleDateFormat("MM.dd");
                        String b = beginSdf.format(begin);
                        String e = beginSdf.format(end);
                        holder.tvSqDes.setText(b + "-" + e);
                    } else {
                        holder.tvSqDes.setText("");
                    }
                    holder.tvSqGp.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice) ? topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice : "0");

                    // The sign of weekRate chooses the arrow, and the text drops the minus sign.
                    // For example, "-1.5" gives a down arrow and 1.5, while "0" or an invalid
                    // value hides the arrow. A non-numeric value makes parseDouble throw.
                    double z = 0;
                    if (TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate)) {
                        z = Double.parseDouble(topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate);
                    }
                    if (z > 0) {
                        holder.ivSqZ.setVisibility(View.VISIBLE);
                        holder.ivSqZ.setBackgroundResource(R.mipmap.icon_sq_up);
                    } else if (z < 0) {
                        holder.ivSqZ.setVisibility(View.VISIBLE);
                        holder.ivSqZ.setBackgroundResource(R.mipmap.icon_sq_down);
                    } else {
                        holder.ivSqZ.setVisibility(View.GONE);
                    }
                    holder.tvSqZ.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate) ? topSearchDisEntity.sqhqEntity.fjhqInfo.weekRate.replace("-", "") : "0");
                    // monthRate is handled exactly like weekRate: up or down arrow by sign, no
                    // arrow at zero, and the text has its minus sign removed.
                    double y = 0;
                    if (TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate)) {
                        y = Double.parseDouble(topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate);
                    }
                    if (y > 0) {
                        holder.ivSqY.setVisibility(View.VISIBLE);
                        holder.ivSqY.setBackgroundResource(R.mipmap.icon_sq_up);
                    } else if (y < 0) {
                        holder.ivSqY.setVisibility(View.VISIBLE);
                        holder.ivSqY.setBackgroundResource(R.mipmap.icon_sq_down);
                    } else {
                        holder.ivSqY.setVisibility(View.GONE);
                    }
                    holder.tvSqY.setText(TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate) ? topSearchDisEntity.sqhqEntity.fjhqInfo.monthRate.replace("-", "") : "0");

                }

            }
        }
    }

    /**
     * Resumes the action recorded before login. For GZ it checks the pending entity's collected
     * flag again to decide between unfollowing and following.
     */
    @Override
    public void onLoginSuccess(int code, String mobile) {
        if(loginType == WT){
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type",2).navigation();
        }else if(loginType == GZ){
            if(pendingEntity.cjhqEntity != null && pendingEntity.cjhqEntity.isCollected()){
                onDeleteCollectionDistrict(pendingHolder,pendingEntity);
            }else {
                onAddCollectionDistrict(pendingHolder,pendingEntity);
            }
        }
    }
    /**
     * When logged in, it toggles on the collected flag, and a null cjhqEntity counts as not
     * followed, which leads to a follow. When logged out, it saves the holder and entity and
     * starts a login that onLoginSuccess finishes.
     */
    private void onCollection(final XqViewHolder holder,final TopSearchDisEntity topSearchDisEntity) {
        // Acts only when CommonUtils.isNetWorkAvailable() returns true and the item is non-null.
        // Otherwise the tap is ignored silently.
        if (CommonUtils.isNetWorkAvailable() && topSearchDisEntity != null) {
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                if (topSearchDisEntity.cjhqEntity != null && topSearchDisEntity.cjhqEntity.isCollected()) {
                    onDeleteCollectionDistrict(holder,topSearchDisEntity);
                } else {
                    onAddCollectionDistrict(holder,topSearchDisEntity);
                }
            } else {
                loginType = GZ;
                pendingHolder = holder;
                pendingEntity = topSearchDisEntity;
                LoginResultManager.getInstance().goToHalfLogin(SearchHouseXqViewHolderBinder.this,(Activity) mContext, "", "");
            }
        }
    }

    /**
     * Sends the community id and the user's phone number, passed through VerifyUtil.getKeyMap, to
     * the save endpoint. The result updates the captured holder's follow button.
     */
    private void onAddCollectionDistrict(final XqViewHolder holder, final TopSearchDisEntity topSearchDisEntity) {
        // 关注小区
        Map<String, String> map = new HashMap<String, String>();
        map.put("comId", topSearchDisEntity.comId);
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));

        Util.request("/stewardnew/collection/saveCommunityCollection", VerifyUtil.getKeyMap(mContext, map), new CommonResultCallback<AttentionDistrictResult>
                (AttentionDistrictResult.class) {

            @Override
            public void onResult(AttentionDistrictResult data) {
                // Stops if the screen has gone away before the response arrives, so no views or
                // toasts are touched for a finishing Activity.
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    return;
                }
                // On success, the cached flag is set to true so the next tap unfollows. A failure
                // without errorMsg shows nothing.
                if (data != null && data.success) {
                    if (topSearchDisEntity.cjhqEntity != null) {
                        topSearchDisEntity.cjhqEntity.setCollected(true);
                    }
                    Drawable img = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_house_top_focus);
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    holder.tvGzxq.setCompoundDrawables(img, null, null, null);
                    holder.tvGzxq.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
                    holder.tvGzxq.setText("已关注");
                    CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                } else if (data != null && !TextUtils.isEmpty(data.errorMsg)) {
                    CommonUtils.toast(BaseApplication.getInstance(), data.errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Any network or parse error shows one generic toast, after the same check that
                // the Activity is still alive.
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    return;
                }

                CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
            }
        });
    }

    /**
     * 取消关注小区
     */

    private void onDeleteCollectionDistrict(final XqViewHolder holder, final TopSearchDisEntity topSearchDisEntity) {
        //取消关注小区
        Map<String, String> map = new HashMap<String, String>();
        // Mirrors onAddCollectionDistrict with the delete endpoint. Here the phone number is read
        // through mContext, and a successful unfollow resets the button without a toast.
        map.put("comId", topSearchDisEntity.comId);
        map.put("mobile", UserInfoUtil.getPhone(mContext));

        Util.request("/stewardnew/collection/deleteCommunityCollection", VerifyUtil.getKeyMap(mContext, map), new CommonResultCallback<AttentionDistrictResult>
                (AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult data) {
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    return;
                }

                // On success, the cached flag is cleared so the next tap follows again, and the
                // default icon and label return.
                if (data != null && data.success) {
                    if (topSearchDisEntity.cjhqEntity != null) {
                        topSearchDisEntity.cjhqEntity.setCollected(false);
                    }
                    Drawable img = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_house_top_focus_default);
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    holder.tvGzxq.setCompoundDrawables(img, null, null, null);
                    holder.tvGzxq.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
                    holder.tvGzxq.setText("关注小区");
                } else if (data != null && !TextUtils.isEmpty(data.errorMsg)) {
                    CommonUtils.toast(mContext, data.errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
            }
        });
    }
    /**
     * Joins the host, /wap/cfj/index, code, deep and a trailing 0. For example, code 100 with deep
     * 2 gives WAPS_HOST + /wap/cfj/index/100/2/0, and a null code becomes the text null.
     */
    private String para2String(String code, int deep) {
        String url = Api.WAPS_HOST + "/wap/cfj/index";
        url = url + "/" + code + "/" + deep + "/0";
        return url;
    }

    /**
     * Looks up every child view once, when the holder is created. setXqItem then changes only
     * visibility, text and listeners on these cached references.
     */
    public class XqViewHolder extends RecyclerView.ViewHolder {
        TextView tvReset;//重置按钮
        ImageView ivBack;
        TextView tvSqName;
        TextView tvSqDes;
        TextView tvSqGp;
        TextView tvSqZ;
        TextView tvSqY;
        ImageView ivSqY;
        ImageView ivSqZ;

        //关注小区 委托买房
        TextView tvGzxq;
        RelativeLayout rlWtmf;
        RelativeLayout rlGzxq;

        //价格
        LinearLayout llPrice;

        LinearLayout rootDetail;
        View lineSq;
        LinearLayout llSq;
        ConstraintLayout rlNoHouseData;
        TextView tvNoHouseData;
        int[] tipPadding;
        LinearLayout llOption;


        TextView esfDisTitle;
        TextView esfDisAvgPrice;
        TextView esfDisAvgPriceUnit;
        TextView esfDisAvgPriceDes;
        RelativeLayout esfDisRLayoutData;
        ConstraintLayout esfDisToDetail;
        TextView esfCount;
        TextView tvAgentName;
        TextView tvKhNumber;
        TextView tvScore;
        CircleImageView userImage;
        ImageView agentMsg;
        ImageView agentPhone;
        View agentlayout;
        TextView agentTag;
        RelativeLayout linelayout;


        public XqViewHolder(View itemView) {
            super(itemView);
            tvReset = itemView.findViewById(R.id.tv_reset);//重置按钮
            ivBack = itemView.findViewById(R.id.iv_back);
            tvSqName = itemView.findViewById(R.id.tv_sq_name);
            tvSqDes = itemView.findViewById(R.id.tv_sq_des);
            tvSqGp = itemView.findViewById(R.id.tv_sq_gp);
            tvSqZ = itemView.findViewById(R.id.tv_sq_z);
            tvSqY = itemView.findViewById(R.id.tv_sq_y);
            ivSqY = itemView.findViewById(R.id.im_sq_y);
            ivSqZ = itemView.findViewById(R.id.im_sq_z);

            //关注小区 委托买房
            tvGzxq = itemView.findViewById(R.id.tv_gzxq);
            rlWtmf = itemView.findViewById(R.id.rl_wtmf);
            rlGzxq = itemView.findViewById(R.id.rl_gzxq);
            //价格
            llPrice = itemView.findViewById(R.id.ll_price);
            rootDetail = itemView.findViewById(R.id.root_detail);
            lineSq = itemView.findViewById(R.id.line_sq);
            llSq = itemView.findViewById(R.id.esf_dis_sq);
            rlNoHouseData = itemView.findViewById(R.id.esf_dis_no_house);
            tvNoHouseData = itemView.findViewById(R.id.tv_no_house_tip);
            // Saves the tip's layout padding in left, top, right, bottom order, the order
            // setPadding expects, so it can be restored after the no-data branch sets it to zero.
            tipPadding = new int[]{tvNoHouseData.getPaddingLeft(), tvNoHouseData.getPaddingTop(), tvNoHouseData.getPaddingRight(), tvNoHouseData.getPaddingBottom()};
            llOption = itemView.findViewById(R.id.layout_option);
            esfDisTitle = (TextView) itemView.findViewById(R.id.esf_dis_title);
            esfDisAvgPrice = (TextView) itemView.findViewById(R.id.esf_dis_avg_price);
            esfDisAvgPriceUnit = (TextView) itemView.findViewById(R.id.esf_dis_avg_price_unit);
            esfDisAvgPriceDes = (TextView) itemView.findViewById(R.id.esf_dis_avg_price_des);
            esfDisRLayoutData = (RelativeLayout) itemView.findViewById(R.id.esf_dis_rLayout_data);
            esfDisToDetail = (ConstraintLayout) itemView.findViewById(R.id.esf_dis_todetail);
            esfCount = (TextView) itemView.findViewById(R.id.esf_count);
            tvAgentName = (TextView) itemView.findViewById(R.id.tv_agent_name);
            tvKhNumber = (TextView) itemView.findViewById(R.id.tv_kh_number);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            userImage = itemView.findViewById(R.id.user_image);
            agentMsg = itemView.findViewById(R.id.agent_msg);
            agentPhone = itemView.findViewById(R.id.agent_phone);
            agentlayout = itemView.findViewById(R.id.agentlayout);
            agentTag = itemView.findViewById(R.id.agent_tag);
            linelayout = itemView.findViewById(R.id.linelayout);
        }
    }
    /**
     * Removes this binder from the observers of LoginResultManager, which is the manager it passes
     * itself to when it starts a login.
     */
    public void unregister (){
        LoginResultManager.getInstance().unregisterObserver(this);
    }
}
