/*
 * Renders a mixed list of ESFEntity rows in a RecyclerView, where each entity's flagType picks one
 * of four row layouts: agent header, subscription row, bottom row or house card. House cards are
 * filled field by field in onBindViewHolder. addBaseInfo builds their room, area, orientation and
 * community strip. Their click handlers log statistic events, open the details or similar-house
 * screens, or forward option-menu actions to OnDyHouseListener. Every bound holder is recorded in
 * viewHolderMap by position, which lets closeOtherOptionLayout hide open option panels and
 * setScText relabel the follow entry. The setters only change fields that are read at bind or
 * click time, so callers must rebind rows to see a change.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.LikeHouseListActivity;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HelpMeZhaoFangESFAdapter extends BaseRecycleViewAdapter<ESFEntity> {
    //是否需要添加浏览记录
    private boolean needBrowse = false;
    private String browseRecordId = "";//浏览记录id
    private String houseId;
    //推荐经纪人
    private AgentEntity agentEntity;
    private Context mContext;
    /**
     * When set, VR rows animate their icon through this drawable. When null, the animation
     * drawable is only set as the icon's background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    //条目类型
    public static final int TYPE_AGENT = 10;//经纪人头
    public static final int TYPE_DY = 11;//订阅条目
    public static final int TYPE_COMMON = 2;//通用房源条目
    public static final int TYPE_BOTTOM_VIEW = 12;//底部条目
    /**
     * Passed to every OnDyHouseListener callback, and on a card click it selects which statistic
     * event is logged.
     */
    private boolean isSameHouse;
    /**
     * Receives option-menu actions and subscription clicks. While null, those clicks only close
     * the option panel.
     */
    OnDyHouseListener onDyHouseListener;
    /**
     * When false, the option icon is hidden, a one-time view event is logged per item on first
     * bind, and card clicks log a different event.
     */
    private boolean hasOption = true;//是否显示操作菜单
    private OnHelpFindHouseAgentListener onHelpFindHouseAgentListener;
    /**
     * Forwarded to the similar-house screen. Null or empty is sent as an empty string.
     */
    private String firstPayRate = "";
    /**
     * When true and an item has a budget, the unit-price text view is reused to show the
     * down-payment estimate.
     */
    private boolean showBudget = false;
    /**
     * Gates the recommendation banner. Even when true, the banner shows only for recommendType 1,
     * 2 or 3 with a non-empty reason.
     */
    private boolean showYiJia = false;

    /**
     * Leaves hasOption at its default of true, so house cards show the option icon.
     */
    public HelpMeZhaoFangESFAdapter(Context context, List<ESFEntity> list, String houseId, String browseRecordId, boolean isSameHouse) {
        super(context, list);
        mContext = context;
        this.houseId = houseId;
        this.browseRecordId = browseRecordId;
        this.isSameHouse = isSameHouse;
    }

    /**
     * Same as the five-argument constructor, but lets callers hide the option menu and switch to
     * the hasOption=false logging path.
     */
    public HelpMeZhaoFangESFAdapter(Context context, List<ESFEntity> list, String houseId, String browseRecordId, boolean isSameHouse,boolean hasOption) {
        super(context, list);
        mContext = context;
        this.houseId = houseId;
        this.browseRecordId = browseRecordId;
        this.isSameHouse = isSameHouse;
        this.hasOption = hasOption;
    }

    /**
     * Only stores the agent. The header row shows it once that row is bound again, and its click
     * handler reads the current value on each tap.
     */
    public void setAgentEntity(AgentEntity entity) {
        agentEntity = entity;
    }

    public AgentEntity getAgentEntity(){
        return agentEntity;
    }

    /**
     * Read when the similar-house entry is tapped, so it does not require a rebind.
     */
    public void setFirstPayRate(String firstPayRate) {
        this.firstPayRate = firstPayRate;
    }

    /**
     * Read during binding, so rows already on screen keep their old budget display until rebound.
     */
    public void setShowBudget(boolean showBudget) {
        this.showBudget = showBudget;
    }

    /**
     * Read during binding. Visible cards keep their banner state until rebound.
     */
    public void setShowYiJia(boolean showYiJia) {
        this.showYiJia = showYiJia;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the entity, so the data list alone decides which
        // layout each position gets.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AGENT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_agent, parent, false);
            return new AgentHolder(view);
        } else if (viewType == TYPE_DY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bwzf_house_list_dy, parent, false);
            return new DyViewHolder(view);
        } else if (viewType == TYPE_BOTTOM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bwzf_bottom_view, parent, false);
            return new BottomHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bwzf_house, parent, false);
            return new ViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Recorded before the type checks, so every holder kind lands in the map. Because holders
        // are recycled, one holder can end up stored under several positions, which is why
        // setScText checks getAdapterPosition.
        viewHolderMap.put(position, holder);
        if (holder instanceof ViewHolder) {
            if (mList == null || mList.size() == 0)
                return;
            final ESFEntity item = mList.get(position);
            if (item == null) return;
            // isBrowse is set after the event so later rebinds of the same entity do not log it
            // again. Subscription rows read this same field for their label.
            if (!hasOption && !item.isBrowse) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("fhId", item.houseId + "");
                StatisticUtil.onSpecialEvent("A12545536", map);
                item.isBrowse = true;
            }
            // The image config suffix is appended only to a non-empty URL. A missing URL is passed
            // as an empty string.
            String imageUrl = !TextUtils.isEmpty(item.imageUrl) ?
                    item.imageUrl + HouseUtil.getImageConfig(mContext) : "";
            final ViewHolder viewHolder = (ViewHolder) holder;
            //图片
            PictureDisplayerUtil.displayCirclePic(imageUrl,
                    viewHolder.mIvPic,
                    R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);
            // Both branches set visibility because recycled holders keep whatever the previous
            // item left behind.
            if (item.starHouse) {
                viewHolder.ivJxhf.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivJxhf.setVisibility(View.GONE);
            }
            //均价
            if (item.saleUnitPrice > 0) {
                viewHolder.mTvSinglePrice.setText(String.format("%s元/m²", HouseUtil.formantDot(item.saleUnitPrice)));
                if (item.showOffer == 1) {
                    viewHolder.mTvSinglePrice.setVisibility(View.GONE);
                } else {
                    viewHolder.mTvSinglePrice.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.mTvSinglePrice.setText(mContext.getString(R.string.have_no_price));
                viewHolder.mTvSinglePrice.setVisibility(View.GONE);
            }
            //售价
            if (item.salePrice > 0) {
                if (item.showOffer == 1) {
                    String zjReferenceWord = item.zjReferenceWord;
                    // The reference label text is cleared when zjReferenceWord is empty, and the
                    // label is shown for showOffer 1 either way.
                    if (!TextUtils.isEmpty(zjReferenceWord)) {
                        viewHolder.tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                    } else {
                        viewHolder.tvEsfPriceCanCao.setText("");
                    }
                    viewHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                }
                viewHolder.mTvSalePrice.setText(HouseUtil.formantDot(item.salePrice));
                viewHolder.mTvSalePriceUnit.setText("万");
                viewHolder.mTvSalePriceUnit.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
                viewHolder.mTvSalePriceUnit.setVisibility(View.GONE);
                viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
            }
            // The main price view is shown in both cases, either holding a number or the no-price
            // placeholder.
            viewHolder.mTvSalePrice.setVisibility(View.VISIBLE);

            //基本信息
            addBaseInfo(viewHolder, item);
            // position is the value captured when this row was bound. The handler closes any open
            // option panel, logs one of three events, and opens the details screen with houseId
            // and houseType "2" as strings.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    closeOtherOptionLayout();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("houseType", "2");
                    map.put("fhId", item.houseId + "");
                    map.put("positionId", position + "");
                    // Event choice: the same-house list logs the first event. Otherwise hasOption
                    // false logs the second. hasOption true logs the third, which also carries
                    // uniqueKey and the recommendation reason.
                    if (isSameHouse) {
                        StatisticUtil.onSpecialEvent("A74097920", map);
                    } else {
                        if(!hasOption){
                            StatisticUtil.onSpecialEvent("A75541504", map);
                        }else{
                            map.put("uniqueKey", item.uniqueKey);
                            map.put("description", item.recommendReasons);
                            StatisticUtil.onSpecialEvent("A60268544", map);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("houseId", item.houseId + "");
                    bundle.putString("houseType", String.valueOf(2));
                    IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                }
            });
            //VR、视频标识
            if (item.state == 1) {
                if (item.vrHouse) {//是否有VR
                    if (mMyAnimationDrawable != null) {
                        mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, viewHolder.ivEsfListVr, null, null);
                    } else {
                        viewHolder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                    }
                    viewHolder.ivEsfListVr.setVisibility(View.VISIBLE);
                    viewHolder.tvEsfListVr.setVisibility(View.VISIBLE);
                    viewHolder.ivEsfVideo.setVisibility(View.GONE);
                } else {
                    viewHolder.ivEsfListVr.setVisibility(View.GONE);
                    viewHolder.tvEsfListVr.setVisibility(View.GONE);
                    if (item.videoHouse) {//是否有视频讲解
                        viewHolder.ivEsfVideo.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivEsfVideo.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.ivEsfListVr.setVisibility(View.GONE);
                viewHolder.tvEsfListVr.setVisibility(View.GONE);
                viewHolder.ivEsfVideo.setVisibility(View.GONE);
            }
            //房源标题
            TextViewUtils.setBoldText(viewHolder.mTvTitle);
            viewHolder.mTvTitle.setText(item.title);

            //房源标签
            if (viewHolder.tagGroup != null && !TextUtils.isEmpty(item.tags)) {
                String[] tags = item.tags.split("@");
                if (tags != null && tags.length > 0) {
                    viewHolder.tagGroup.removeAllViews();
                    HouseUtil.setLargeListTagMore(mContext, tags, 10, viewHolder.tagGroup, 1, 3);
                }
            } else if (viewHolder.tagGroup != null) {
                viewHolder.tagGroup.removeAllViews();
            }
            //房源区域
            viewHolder.tvHouseDistrict.setText(String.format("%s·%s", item.areaName, item.placeName));
            viewHolder.tvHouseDistrict.setVisibility(View.GONE);
            // The traffic line is hidden when empty, so the card does not show a blank row.
            if (!TextUtils.isEmpty(item.nearbyTraffic)) {
                viewHolder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                viewHolder.tvEsfSubwayDistance.setText(item.nearbyTraffic);
            } else {
                viewHolder.tvEsfSubwayDistance.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    closeOtherOptionLayout();
                    ((ViewHolder) holder).layoutOption.setVisibility(View.VISIBLE);
                }
            });
            ((ViewHolder) holder).layoutOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    ((ViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });

            ((ViewHolder) holder).tvZlc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onDyHouseListener != null) {
                        onDyHouseListener.onZlc(item, position, isSameHouse);
                    }
                    ((ViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });
            ((ViewHolder) holder).tvBkxq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onDyHouseListener != null) {
                        onDyHouseListener.onBk(item, position, isSameHouse);
                    }
                    ((ViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });
            // The label follows the item's collected flag. setScText updates both the label and
            // the flag, so a later rebind shows the same text.
            if (item.collected) {
                ((ViewHolder) holder).tvScfy.setText("取消关注该房源");
            } else {
                ((ViewHolder) holder).tvScfy.setText("关注该房源");
            }
            ((ViewHolder) holder).tvScfy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onDyHouseListener != null) {
                        onDyHouseListener.onSc(item, position, isSameHouse);
                    }
                    ((ViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });
            ((ViewHolder) holder).llXsfy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    bundle.putString("firstPayRate",TextUtils.isEmpty(firstPayRate)?"":firstPayRate);
                    bundle.putInt("houseId", item.houseId);
                    IntentUtil.gotoActivity(mContext, LikeHouseListActivity.class, bundle);
                    ((ViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });

            if (!hasOption) {
                viewHolder.ivOption.setVisibility(View.GONE);//隐藏操作菜单
            } else {
                viewHolder.ivOption.setVisibility(View.VISIBLE);//显示操作菜单
            }

            // Runs after the unit-price block and overrides it. With showBudget on and a budget of
            // "90", the view reads "(首付约90万)". Otherwise the view is hidden.
            if (!TextUtils.isEmpty(item.budget) && showBudget) {
                viewHolder.mTvSinglePrice.setVisibility(View.VISIBLE);
                viewHolder.mTvSinglePrice.setText("(首付约"+item.budget+"万)");
            } else {
                viewHolder.mTvSinglePrice.setVisibility(View.GONE);
            }

            //推荐极点信息
            if (!TextUtils.isEmpty(item.recommendReasons) && showYiJia) {
                if (item.recommendType == 1) {
                    viewHolder.clReason.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    ((ViewHolder) holder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    ((ViewHolder) holder).tvPriceTip.setTextColor(Color.parseColor("#009A3B"));
                    ((ViewHolder) holder).tvPriceTip.setText(item.recommendReasons);
                } else if (item.recommendType == 2) {
                    viewHolder.clReason.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).imPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                    ((ViewHolder) holder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    ((ViewHolder) holder).tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                    ((ViewHolder) holder).tvPriceTip.setText(item.recommendReasons);
                } else if (item.recommendType == 3) {
                    viewHolder.clReason.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).imPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                    ((ViewHolder) holder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    ((ViewHolder) holder).tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                    ((ViewHolder) holder).tvPriceTip.setText(item.recommendReasons);
                }else{
                    viewHolder.clReason.setVisibility(View.GONE);
                }
            }else{
                viewHolder.clReason.setVisibility(View.GONE);
            }

        } else if (holder instanceof AgentHolder) {
            // With a null agent the header is left as it was, so it shows whatever a previous bind
            // or the layout put there.
            if (agentEntity != null) {
                // INVISIBLE rather than GONE keeps the space of the message and phone icons, so
                // the header layout does not shift.
                if(agentEntity.state==1){//正常经纪人
                    ((AgentHolder)holder).mIvMessage.setVisibility(View.VISIBLE);
                    ((AgentHolder)holder).mIvPhone.setVisibility(View.VISIBLE);
                }else{//没有关联经纪人
                    ((AgentHolder)holder).mIvMessage.setVisibility(View.INVISIBLE);
                    ((AgentHolder)holder).mIvPhone.setVisibility(View.INVISIBLE);
                }
                ((AgentHolder)holder).mIvCard.setVisibility(View.VISIBLE);
                // The default agent image serves as both the loading and the error image.
                PictureDisplayerUtil.display(agentEntity.portrait,
                        ((AgentHolder)holder).mIvAgent,
                        R.mipmap.default_agent,
                        R.mipmap.default_agent);
                if(!TextUtils.isEmpty(agentEntity.headTag)){
                    ((AgentHolder)holder).tvAgentEdTag.setVisibility(View.VISIBLE);
                    ((AgentHolder)holder).tvAgentEdTag.setText(agentEntity.headTag);
                }else{
                    ((AgentHolder)holder).tvAgentEdTag.setVisibility(View.GONE);
                }
                ((AgentHolder)holder).mTvName.setText(agentEntity.name);
                ((AgentHolder)holder).mTvScroce.setText(agentEntity.score > 0 ? (String.valueOf(agentEntity.score) + "分") : "5.0分");
                // A score of zero or less is displayed as "5.0分". A seeCount of zero or less shows
                // the no-visits text instead of a count.
                if (agentEntity.seeCount > 0) {
                    ((AgentHolder)holder).mTvContent.setText(String.format("近30日带看 %s 次", String.valueOf(agentEntity.seeCount)));
                }else{
                    ((AgentHolder) holder).mTvContent.setText("近30日暂无带看");
                }
                ((AgentHolder)holder).mTvContent1.setText(agentEntity.serviceArea);
            }
        } else if (holder instanceof DyViewHolder) {
            // The label is read from isBrowse, which this adapter never changes for subscription
            // rows, so it changes only after the entity is updated and the row is rebound.
            if (mList.get(position).isBrowse) {
                ((DyViewHolder) holder).tvDy.setText("√ 已订阅");
            } else {
                ((DyViewHolder) holder).tvDy.setText("+ 订阅");
            }
        }
    }

    /**
     * Read inside click handlers at tap time, so it can be set after binding.
     */
    public void setOnDyHouseListener(OnDyHouseListener onDyHouseListener) {
        this.onDyHouseListener = onDyHouseListener;
    }


    public void setNeedBrowse(boolean needBrowse) {
        this.needBrowse = needBrowse;
    }

    /**
     * Read only while binding VR rows, so set it before the list is shown.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Used by the agent header's message and phone buttons. While null, those taps do nothing
     * beyond the click log.
     */
    public void setOnHelpFindHouseAgentListener(OnHelpFindHouseAgentListener onHelpFindHouseAgentListener) {
        this.onHelpFindHouseAgentListener = onHelpFindHouseAgentListener;
    }

    //基本信息
    private void addBaseInfo(ViewHolder holder, ESFEntity item) {
        // Holders are recycled, so without clearing, each bind would append another full set of
        // views.
        holder.mTvHouseDetail.removeAllViews();
        if (item.room != 0 || item.parlor != 0) {//几室几厅
            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Locale.CHINA fixes the digit formatting regardless of device locale.
            tv.setText(String.format(Locale.CHINA, "%d室%d厅", item.room, item.parlor));
            holder.mTvHouseDetail.addView(tv);
        }
        // Just after clearing, only the room text can be present here, so this divider appears
        // only when the room text was added.
        if (holder.mTvHouseDetail.getChildCount() > 0) {
            View v = new View(mContext);
            v.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            lp.leftMargin = DimensionUtil.dpToPx(5);
            lp.rightMargin = DimensionUtil.dpToPx(5);
            v.setLayoutParams(lp);
            holder.mTvHouseDetail.addView(v);
        }
        //面积
        TextView tv = new TextView(mContext);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setText(String.format("%sm²", HouseUtil.formantDot(item.buildingArea)));
        holder.mTvHouseDetail.addView(tv);
        if (!TextUtils.isEmpty(item.orientation)) {
            View v = new View(mContext);
            //分割线
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            lp.leftMargin = DimensionUtil.dpToPx(5);
            lp.rightMargin = DimensionUtil.dpToPx(5);
            v.setBackgroundColor(Color.parseColor("#D4D4D4"));
            v.setLayoutParams(lp);
            holder.mTvHouseDetail.addView(v);
            //方位
            TextView tv2 = new TextView(mContext);
            tv2.setTextColor(Color.parseColor("#333333"));
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv2.setText(String.format("%s", item.orientation));
            holder.mTvHouseDetail.addView(tv2);
        }
        // The divider before the community name is added unconditionally, because the area text
        // always precedes it.
        View v = new View(mContext);
        v.setBackgroundColor(Color.parseColor("#D4D4D4"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
        lp.leftMargin = DimensionUtil.dpToPx(5);
        lp.rightMargin = DimensionUtil.dpToPx(5);
        v.setLayoutParams(lp);
        holder.mTvHouseDetail.addView(v);
        //社区名
        TextView tv2 = new TextView(mContext);
        tv2.setTextColor(Color.parseColor("#333333"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv2.setText(String.format("%s", item.comName));
        // Community name is last and single-line with an end ellipsis, so a long name is cut off
        // instead of wrapping the strip.
        tv2.setSingleLine();
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTvHouseDetail.addView(tv2);
    }

    /**
     * Keyed by bound position. This class only adds or overwrites entries, so the map holds every
     * holder ever bound, and one holder may appear under several keys.
     */
    protected Map<Integer, RecyclerView.ViewHolder> viewHolderMap = new HashMap<Integer, RecyclerView.ViewHolder>();
    /**
     * Iterates every recorded holder, including off-screen and duplicate entries, and hides any
     * visible option panel on house cards. Other holder kinds are skipped.
     */
    public void closeOtherOptionLayout() {
        if (viewHolderMap != null) {
            Collection<RecyclerView.ViewHolder> itemsCollection = viewHolderMap.values();
            for (RecyclerView.ViewHolder holder : itemsCollection) {
                if (holder != null && holder instanceof ViewHolder) {
                    if (((ViewHolder) holder).layoutOption.getVisibility() == View.VISIBLE) {
                        ((ViewHolder) holder).layoutOption.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Updates the label of the holder recorded at this position, if it still shows that position,
     * and then the item's collected flag. A bad position or a null list is caught and logged. In
     * that case the label may already have changed while the flag did not.
     */
    public void setScText(String content, int position, boolean isCollected) {
        if (viewHolderMap != null) {
            RecyclerView.ViewHolder holder = viewHolderMap.get(position);
            // The adapter-position check skips a holder that has since been recycled to another
            // row. That row picks up the change from the collected flag when it is rebound.
            if (holder != null && holder instanceof ViewHolder && holder.getAdapterPosition() == position) {
                ((ViewHolder) holder).tvScfy.setText(content);
            }
        }
        // The flag is updated even when no matching holder exists, so the next bind of this
        // position shows the right label.
        try {
            mList.get(position).collected = isCollected;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View lookups happen once per holder. Everything item-specific is set again in each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlPriceTip;//极点快降，急售等
        ImageView imPriceTip;//icon
        TextView tvPriceTip;//快降价

        ConstraintLayout clReason;//有房源推荐理由时显示
        TextView tvReason;//房源推荐理由

        TextView tvZlc;//咨楼层
        TextView tvScfy;//收藏房源
        TextView tvBkxq;//报看详情
        LinearLayout llXsfy;//相似房源
        LinearLayout layoutOption;
        ImageView ivOption;
        ImageView ivJxhf;
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice, mTvSalePriceUnit, mTvSinglePrice, tvEsfPriceCanCao;
        LinearLayout mTvHouseDetail;
        ImageView ivEsfVideo;
        ImageView ivEsfListVr;
        TextView tvEsfListVr;
        TagGroup tagGroup;
        TextView tvHouseDistrict;
        TextView tvEsfSubwayDistance;

        public ViewHolder(View itemView) {
            super(itemView);
            rlPriceTip = itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = itemView.findViewById(R.id.tv_price_tip);
            // The price-tip container stays visible. The banner is shown or hidden through
            // clReason during binding.
            rlPriceTip.setVisibility(View.VISIBLE);

            clReason = itemView.findViewById(R.id.rl_xf_hui);
            tvReason = itemView.findViewById(R.id.tv_list_discount);
            // Hidden once at creation. Binding writes the recommendation text to tvPriceTip, not
            // to this view.
            tvReason.setVisibility(View.GONE);

            tvZlc = itemView.findViewById(R.id.tv_zlc);
            tvScfy = itemView.findViewById(R.id.tv_scfy);
            tvBkxq = itemView.findViewById(R.id.tv_bkxq);
            llXsfy = itemView.findViewById(R.id.ll_xsfy);

            layoutOption = itemView.findViewById(R.id.layout_option);
            ivOption = itemView.findViewById(R.id.iv_bwzf_option);
            ivJxhf = itemView.findViewById(R.id.im_jxhf);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_esfList_title);
            mTvSalePrice = (TextView) itemView.findViewById(R.id.tv_esfList_price);
            // Bold styling on the price views is applied once here because it persists across
            // binds. The title is made bold on every bind instead.
            TextViewUtils.setBoldText(mTvSalePrice);
            mTvSalePriceUnit = (TextView) itemView.findViewById(R.id.tv_esfList_price_desc);
            TextViewUtils.setBoldText(mTvSalePriceUnit);
            mTvSinglePrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            mTvHouseDetail = (LinearLayout) itemView.findViewById(R.id.tv_esfList_base_info);
            ivEsfVideo = itemView.findViewById(R.id.iv_esfList_video);
            ivEsfListVr = itemView.findViewById(R.id.iv_esfList_vr);
            tvEsfListVr = itemView.findViewById(R.id.tv_esfList_vr);
            tagGroup = (TagGroup) itemView.findViewById(R.id.ll_tag);
            tvHouseDistrict = itemView.findViewById(R.id.tv_esfList_base_district);
            tvEsfSubwayDistance = itemView.findViewById(R.id.tv_subway_distance);
        }
    }

    /**
     * Header, message and phone clicks share one handler that branches on view id and reads the
     * adapter's current agentEntity and listener.
     */
    class AgentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout mLyAgentHead;      //经纪人布局
        private CircleImageView mIvAgent;            //头像
        private TextView mTvName;                   //姓名
        private TextView tvAgentEdTag;      //教育经历标签
        private ImageView mIvCard;                  //名片
        private TextView mTvScroce;                 //分数
        private TextView mTvContent;                //带看次数
        private TextView mTvContent1;               //服务区域
        private ImageView mIvMessage;               //在线咨询
        private ImageView mIvPhone;                 //电话咨询

        public AgentHolder(View itemView) {
            super(itemView);
            tvAgentEdTag = itemView.findViewById(R.id.tv_education_tag);
            mLyAgentHead = (ConstraintLayout) itemView.findViewById(R.id.ly_agent_head);
            mIvAgent = (CircleImageView) itemView.findViewById(R.id.iv_agent);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvScroce = (TextView) itemView.findViewById(R.id.tv_scroce);
            mIvCard = (ImageView) itemView.findViewById(R.id.iv_card);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvContent1 = (TextView) itemView.findViewById(R.id.tv_content1);
            mIvMessage = (ImageView) itemView.findViewById(R.id.iv_message);
            mIvPhone = (ImageView) itemView.findViewById(R.id.iv_phone);

            mLyAgentHead.setOnClickListener(this);
            mIvMessage.setOnClickListener(this);
            mIvPhone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // A null agent is ignored and an empty workerId shows a toast. Only state 1 opens the
            // agent's web page, built from Api.WAPS_HOST plus the workerId. Other states do
            // nothing.
            if (v.getId() == R.id.ly_agent_head) {
                if (agentEntity != null) {
                    if (TextUtils.isEmpty(agentEntity.workerId)) {
                        CommonUtils.toast(mContext, "暂时无法查看", 2);
                    }else{
                        //经纪人主页
                        if(agentEntity.state==1){//正常经纪人
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                            bundle.putString("title", "经纪人主页");
                            bundle.putBoolean("showShare", true);
                            CommonH5Activity.start(mContext, bundle, true);
                        }
                    }
                }
            } else if (v.getId() == R.id.iv_message) {
                // Message and phone only forward to the listener without arguments. The listener
                // must get agent details elsewhere, for example from getAgentEntity.
                if (onHelpFindHouseAgentListener != null) {
                    onHelpFindHouseAgentListener.onMessage();
                }
            } else if (v.getId() == R.id.iv_phone) {
                if (onHelpFindHouseAgentListener != null) {
                    onHelpFindHouseAgentListener.onPhone();
                }
            }
        }
    }

    /**
     * Subscription row with a single button. Its click forwards to onDy without item or position
     * and does not relabel the button itself.
     */
    class DyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDy;

        public DyViewHolder(View itemView) {
            super(itemView);
            tvDy = itemView.findViewById(R.id.tv_dingyue);
            tvDy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (onDyHouseListener != null) {
                onDyHouseListener.onDy();
            }

        }
    }

    /**
     * Bottom row with no bound data. onBindViewHolder has no branch for it, so it shows only its
     * inflated layout.
     */
    class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View itemView) {
            super(itemView);
        }
    }
}
