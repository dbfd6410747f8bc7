/*
 * Binds a RecyclerView list of ZFEntity rows, choosing a layout from each entity's flagType:
 * flagType 10 gives an agent card, 11 a subscribe row, 12 a static bottom row, and any other value
 * a rental-house card. onBindViewHolder records the holder and hands off to setHouseItem, which
 * branches on the holder class. The agent card is filled from one AgentEntity supplied through
 * setAgentEntity rather than from the list, so that entity must be set before those rows bind, or
 * the rows must be rebound afterwards. Row taps are forwarded to listeners installed by the
 * setters, and a listener left null makes that tap do nothing.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HelpMeZhaoFangZFAdapter extends BaseRecycleViewAdapter<ZFEntity> {
    /**
     * Keyed by adapter position and written on every bind, so it holds the last holder bound at
     * each position. It is protected, so subclasses can read it.
     */
    protected Map<Integer, RecyclerView.ViewHolder> viewHolderMap = new HashMap<>();
    /**
     * Optional. When it is null, VR rows get a plain background drawable instead of the driven
     * animation.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private boolean isSameHouse;
    private String houseId;
    private boolean hasOption = true;
    /**
     * The single agent shown in every TYPE_AGENT row. It is null until setAgentEntity is called.
     */
    private AgentEntity agentEntity;
    OnDyHouseListener onDyHouseListener;
    private OnHelpFindHouseAgentListener onHelpFindHouseAgentListener;

    /**
     * These values are compared with ZFEntity.flagType. TYPE_COMMON is never tested directly,
     * because any unmatched type already falls through to the house card.
     */
    public static final int TYPE_COMMON = 2;
    public static final int TYPE_AGENT = 10;
    public static final int TYPE_DY = 11;
    public static final int TYPE_BOTTOM_VIEW = 12;

    /**
     * Uses the defaults isSameHouse = false and hasOption = true.
     */
    public HelpMeZhaoFangZFAdapter(Context context, List data, MyAnimationDrawable animationDrawable) {
        super(context, data);
        mContext = context;
        mMyAnimationDrawable = animationDrawable;
    }

    public HelpMeZhaoFangZFAdapter(Context context, List data, MyAnimationDrawable animationDrawable, boolean isSameHouse) {
        super(context, data);
        mContext = context;
        this.isSameHouse = isSameHouse;
        mMyAnimationDrawable = animationDrawable;
    }

    public HelpMeZhaoFangZFAdapter(Context context, List data, MyAnimationDrawable animationDrawable, boolean isSameHouse, boolean hasOption) {
        super(context, data);
        mContext = context;
        this.isSameHouse = isSameHouse;
        this.hasOption = hasOption;
        mMyAnimationDrawable = animationDrawable;
    }

    /**
     * Later agent rows read this at bind time, but rows already on screen keep their old content
     * until they are rebound.
     */
    public void setAgentEntity(AgentEntity entity) {
        this.agentEntity = entity;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's flagType is returned unchanged, so the data list alone decides each row's
        // layout.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 10, 11 and 12 get their own layouts. Every other value, including 2, inflates the
        // house card.
        if (viewType == TYPE_AGENT) {
            View agentView = LayoutInflater.from(mContext).inflate(R.layout.item_agent, parent, false);
            return new AgentHolder(agentView);
        } else if (viewType == TYPE_DY) {
            View dyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bwzf_house_list_dy, parent, false);
            return new DyViewHolder(dyView);
        } else if (viewType == TYPE_BOTTOM_VIEW) {
            View dyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bwzf_bottom_view, parent, false);
            return new BottomHolder(dyView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_config_esf, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recording happens before binding, so the map also holds holders whose rows are only
        // partly set up.
        viewHolderMap.put(position, holder);
        setHouseItem(holder, position);
    }

    /**
     * Dispatch is by holder class, not by view type. BottomHolder matches no branch and gets no
     * binding.
     */
    private void setHouseItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HouseViewHolder) {
            ZFEntity houseEntity = mList.get(position);
            setHouseItem((HouseViewHolder) holder, houseEntity, position);
        } else if (holder instanceof AgentHolder) {
            // With no agent set, the card keeps whatever its layout or a previous bind left in the
            // views.
            if (agentEntity != null) {
                // State 1 shows the message and phone icons. Any other state uses INVISIBLE, so
                // the card keeps its spacing.
                if (agentEntity.state == 1) {
                    ((AgentHolder) holder).mIvMessage.setVisibility(View.VISIBLE);
                    ((AgentHolder) holder).mIvPhone.setVisibility(View.VISIBLE);
                } else {
                    ((AgentHolder) holder).mIvMessage.setVisibility(View.INVISIBLE);
                    ((AgentHolder) holder).mIvPhone.setVisibility(View.INVISIBLE);
                }

                ((AgentHolder) holder).mIvCard.setVisibility(View.VISIBLE);
                // An empty or null headTag collapses the tag view with GONE.
                if (!TextUtils.isEmpty(agentEntity.headTag)) {
                    ((AgentHolder) holder).tvAgentEdTag.setVisibility(View.VISIBLE);
                    ((AgentHolder) holder).tvAgentEdTag.setText(agentEntity.headTag);
                } else {
                    ((AgentHolder) holder).tvAgentEdTag.setVisibility(View.GONE);
                }

                // The default agent picture is used both as the placeholder and as the error
                // image.
                PictureDisplayerUtil.display(agentEntity.portrait, ((AgentHolder) holder).mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                ((AgentHolder) holder).mTvName.setText(agentEntity.name);
                ((AgentHolder) holder).mTvScroce.setText(agentEntity.score > 0 ? String.valueOf(agentEntity.score) + "分" : "5.0分");
                // A seeCount of 3 produces the 30-day sentence with 3 in it. A count of 0 or less
                // switches to the no-viewings text.
                if (agentEntity.seeCount > 0) {
                    ((AgentHolder) holder).mTvContent.setText(String.format("近30日带看 %s 次", String.valueOf(agentEntity.seeCount)));
                } else {
                    ((AgentHolder) holder).mTvContent.setText("近30日暂无带看");
                }
                ((AgentHolder) holder).mTvContent1.setText(agentEntity.serviceArea);
            }
        } else if (holder instanceof DyViewHolder) {
            // The label only reflects isBrowse at bind time. The click handler does not flip it,
            // so the entity must change and be rebound.
            ZFEntity houseEntity = mList.get(position);
            if (houseEntity.isBrowse) {
                ((DyViewHolder) holder).tvDy.setText("√ 已订阅");
            } else {
                ((DyViewHolder) holder).tvDy.setText("+ 订阅");
            }
        }

    }

    /**
     * Builds one house card. Every branch sets visibility and colour both ways, because recycled
     * holders keep the state of the row they showed before.
     */
    private void setHouseItem(final HouseViewHolder holder, final ZFEntity houseEntity, int position) {
        // This must run before the colour branches below, since they recolour the TextViews that
        // addBaseInfo has just recreated.
        addBaseInfo(holder, houseEntity);
        // The three ifs together cover every case. A listed and unseen house is dark, a listed and
        // seen house is grey with a red price, and the state != 1 block runs last to override
        // both.
        if (!houseEntity.isLook && houseEntity.state == 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        if (houseEntity.isLook) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        if (houseEntity.state != 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfStatus.setVisibility(View.VISIBLE);
            holder.mTvZfStatus.setText("未上架");
        }

        // An empty imageUrl passes "" to the loader. Otherwise the URL gets HouseUtil's
        // image-config suffix for this context appended.
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(houseEntity.imageUrl)?"": houseEntity.imageUrl + HouseUtil.getImageConfig(mContext), holder.mIvZfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);

        // VR and video icons are only shown for listed houses. When vrHouse is set the video
        // icon is hidden, so VR wins over video.
        if (houseEntity.state == 1) {
            if (houseEntity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.mIvZfVr, null, null);
                } else {
                    holder.mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.mIvZfVr.setVisibility(View.VISIBLE);
                holder.mTvZfVr.setVisibility(View.VISIBLE);
                holder.mIvZfVedio.setVisibility(View.GONE);
            } else {
                holder.mIvZfVr.setVisibility(View.GONE);
                holder.mTvZfVr.setVisibility(View.GONE);
                if (houseEntity.videoHouse) {
                    holder.mIvZfVedio.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvZfVedio.setVisibility(View.GONE);
                }
            }
        } else {
            holder.mIvZfVr.setVisibility(View.GONE);
            holder.mTvZfVr.setVisibility(View.GONE);
            holder.mIvZfVedio.setVisibility(View.GONE);
        }
        // Example: jointRent 2, comName "A", room 3, parlor 0 and an empty orientation give the
        // co-rent prefix followed by "A3室0厅". Other jointRent values add no prefix.
        StringBuilder titleBuilder = new StringBuilder();

        if (houseEntity.jointRent == 1) {
            titleBuilder.append("整租·");
        } else if (houseEntity.jointRent == 2) {
            titleBuilder.append("合租·");
        }
        titleBuilder.append(houseEntity.comName);

        // The room/parlor part is dropped only when both are 0. If just one is non-zero, both
        // numbers are still printed.
        if (houseEntity.room != 0 || houseEntity.parlor != 0) {
            titleBuilder.append(String.format(Locale.CHINA, "%d室%d厅", houseEntity.room, houseEntity.parlor));
        }

        if (TextUtil.isValidate(houseEntity.orientation)) {
            titleBuilder.append("-");
            titleBuilder.append(houseEntity.orientation);
        }
        holder.mTvZfTitle.setText(titleBuilder.toString());

        if (houseEntity.starHouse) {
            holder.ivJxhf.setVisibility(View.VISIBLE);
        } else {
            holder.ivJxhf.setVisibility(View.GONE);
        }
        // 设置粗体
        holder.mTvZfPrice.getPaint().setFakeBoldText(true);
        // A price of 0 or below shows the no-price string and hides the per-month unit. The block
        // at the end of the price handling makes the final visibility decision.
        if (houseEntity.rentPrice > 0) {
            holder.mTvZfPrice.setText(HouseUtil.formantDot(houseEntity.rentPrice));
            holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        }

        TagGroup TagGroup = holder.mTgZfTag;
        // Tags from the previous row are cleared before new ones are added.
        TagGroup.removeAllViews();
        String tags = houseEntity.tags;
        if (TextUtils.isEmpty(tags)) {
            TagGroup.setVisibility(View.GONE);
        } else {
            // Tags are '@'-separated, so "a@b" gives two entries. A string made only of '@' yields
            // a zero-length array and takes the else branch.
            String[] tagArr = tags.split("@");
            if (tagArr != null && tagArr.length > 0) {
                TagGroup.setVisibility(View.VISIBLE);
                // The padding loop must follow this call, because it overrides the padding of
                // whatever child views setLargeListTag created.
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagArr, TagGroup, 1, 4);
                for (int j = 0; j < TagGroup.getChildCount(); j++) {
                    View childView = TagGroup.getChildAt(j);
                    if (childView != null) {
                        // Padding is 5dp horizontally and 1dp vertically on each tag.
                        childView.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1), DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                    }
                }
            } else {
                TagGroup.setVisibility(View.GONE);
            }
        }

        // This overrides the price visibility set earlier. Unlisted houses hide both price and
        // unit, while listed ones show the price and show the unit only when rentPrice > 0.
        if (houseEntity.state != 1) {
            holder.mTvZfPrice.setVisibility(View.GONE);
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        } else {
            holder.mTvZfPrice.setVisibility(View.VISIBLE);
            if (houseEntity.rentPrice > 0) {
                holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }


        if (!TextUtils.isEmpty(houseEntity.nearbyTraffic)) {
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(houseEntity.nearbyTraffic);
        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        // 类目
        if (houseEntity.isRecommendHouse) {
            // Recommended houses show area and place joined by a middle dot, for example "X·Y".
            holder.tvHouseDistrict.setText(String.format("%s·%s", houseEntity.areaName, houseEntity.placeName));
            holder.tvHouseDistrict.setVisibility(View.VISIBLE);
        } else {
            holder.tvHouseDistrict.setVisibility(View.GONE);
        }
        // 推荐理由为空就隐藏
        if (!TextUtils.isEmpty(houseEntity.recommendReasons)) {
            holder.clReason.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws with the drawable's existing bounds, so bounds are set to
            // its minimum size first or the icon would not appear.
            Drawable esflListDrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_uc_tuijian);
            esflListDrawable.setBounds(0, 0, esflListDrawable.getMinimumWidth(), esflListDrawable.getMinimumHeight());
            holder.tvReason.setCompoundDrawables(esflListDrawable, null, null, null);
            holder.tvReason.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
            holder.tvReason.setText(houseEntity.recommendReasons);
        } else {
            holder.clReason.setVisibility(View.GONE);
        }
    }

    /**
     * This only recolours direct TextView children. The separator View added by addBaseInfo is
     * skipped, so it keeps its grey.
     */
    private void setBaseInfoLayoutState(HouseViewHolder holder, int color) {
        if (holder.tvZfBaseInfo != null) {
            for (int i = 0; i < holder.tvZfBaseInfo.getChildCount(); i++) {
                View childView = holder.tvZfBaseInfo.getChildAt(i);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(color);
                }
            }
        }
    }

    /**
     * Child views are rebuilt on every bind rather than reused. They start at #333333, and
     * setHouseItem recolours them afterwards.
     */
    private void addBaseInfo(HouseViewHolder holder, ZFEntity houseEntity) {
        holder.tvZfBaseInfo.removeAllViews();

        TextView areaArea = new TextView(mContext);
        areaArea.setTextColor(Color.parseColor("#333333"));
        areaArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // The area is formatted through HouseUtil.formantDot and suffixed with m².
        areaArea.setText(String.format("%sm²", HouseUtil.formantDot(houseEntity.buildingArea)));
        holder.tvZfBaseInfo.addView(areaArea);

        String loucengStr = getLouCeng(houseEntity.layerHeight);
        // The separator and floor label are added only when getLouCeng yields a label that
        // TextUtil.isValidate accepts. Otherwise the row shows just the area.
        if (TextUtil.isValidate(loucengStr)) {
            View spaceView = new View(mContext);
            // The separator is a 1dp by 7dp bar with 5dp margins on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            params.leftMargin = DimensionUtil.dpToPx(5);
            params.rightMargin = DimensionUtil.dpToPx(5);
            spaceView.setBackgroundColor(Color.parseColor("#D4D4D4"));
            spaceView.setLayoutParams(params);
            holder.tvZfBaseInfo.addView(spaceView);

            TextView loucengTv = new TextView(mContext);
            loucengTv.setTextColor(Color.parseColor("#333333"));
            loucengTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            loucengTv.setText(loucengStr);
            holder.tvZfBaseInfo.addView(loucengTv);
        }
    }

    /**
     * Maps 1, 2 and 3 to the low, middle and high floor labels. Every other value, including 0,
     * returns "".
     */
    private String getLouCeng(int layerHeight) {
        if (layerHeight == 1) {
            return "低层";
        } else if (layerHeight == 2) {
            return "中层";
        } else if (layerHeight == 3) {
            return "高层";
        }
        return "";
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 点击item
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * The views are looked up once per holder. The constructor sets the unit text and hides
         * tvEsfAvgPrice for good, so binds never touch them.
         */
        ImageView mIvZfPic, mIvZfVedio, mIvZfVr, ivJxhf;
        LinearLayout root;
        ConstraintLayout clReason,clContent;
        TextView mTvZfPrice, mTvZfPriceDesc, mTvZfTitle, mTvZfStatus,mTvZfVr, tvHouseDistrict, tvEsfSubwayDistance, tvEsfAvgPrice,tvReason;
        LinearLayout tvZfBaseInfo;
        TagGroup mTgZfTag;

        public HouseViewHolder(View itemView) {
            super(itemView);
            clReason = (ConstraintLayout) itemView.findViewById(R.id.rl_xf_hui);
            tvReason =  (TextView)itemView. findViewById(R.id.tv_list_discount);
            root = (LinearLayout)itemView.findViewById(R.id.root);
            clContent = (ConstraintLayout)itemView.findViewById(R.id.cl_content);
            ivJxhf = (ImageView) itemView.findViewById(R.id.im_jxhf);
            mIvZfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            mIvZfVedio = (ImageView) itemView.findViewById(R.id.iv_esfList_video);
            tvEsfSubwayDistance = (TextView) itemView.findViewById(R.id.tv_subway_distance);
            mIvZfVr = (ImageView) itemView.findViewById(R.id.iv_esfList_vr);
            mTvZfVr = (TextView) itemView.findViewById(R.id.tv_esfList_vr);
            mTvZfStatus = (TextView) itemView.findViewById(R.id.tv_esfList_status);
            mTvZfTitle = (TextView) itemView.findViewById(R.id.tv_esfList_title);
            mTvZfTitle.getPaint().setFakeBoldText(true);
            tvZfBaseInfo = (LinearLayout) itemView.findViewById(R.id.tv_esfList_base_info);
            mTgZfTag = (TagGroup) itemView.findViewById(R.id.ll_tag);
            mTvZfPriceDesc = (TextView) itemView.findViewById(R.id.tv_esfList_price_desc);
            mTvZfPriceDesc.setText("元/月");
            mTvZfPrice = (TextView) itemView.findViewById(R.id.tv_esfList_price);

            tvHouseDistrict = (TextView) itemView.findViewById(R.id.tv_esfList_base_district);
            tvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            tvEsfAvgPrice.setVisibility(View.GONE);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * The click is reported to DSAgent first. The adapter position is then passed on
         * unchanged, and it can be RecyclerView.NO_POSITION if the item is detached or pending
         * layout.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        }

        /**
         * Always returns true, which consumes the long press even when no listener is set.
         */
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * 点击item
     */
    class AgentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvAgentEdTag;
        private ConstraintLayout mLyAgentHead;
        private CircleImageView mIvAgent;
        private TextView mTvName;
        private TextView mTvScroce;
        private ImageView mIvCard;
        private TextView mTvContent;
        private TextView mTvContent1;
        private ImageView mIvMessage;
        private ImageView mIvPhone;

        /**
         * Only the head area and the message and phone icons get click handling. A tap on the rest
         * of the card does nothing.
         */
        public AgentHolder(View itemView) {
            super(itemView);
            tvAgentEdTag = (TextView) itemView.findViewById(R.id.tv_education_tag);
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

        /**
         * Clicks are told apart by view id. The head branch and the message branch return early,
         * so only one action runs per tap.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int id = v.getId();
            if (id == R.id.ly_agent_head) {
                if (agentEntity != null) {
                    // An agent without a workerId only gets a toast. No page is opened whatever
                    // the state.
                    if (TextUtils.isEmpty(agentEntity.workerId)) {
                        CommonUtils.toast(mContext, "暂时无法查看", 2);
                        return;
                    }
                    // The agent page URL is Api.WAPS_HOST plus the detail path plus workerId.
                    // Agents whose state is not 1 are not opened, and no message is shown.
                    if (agentEntity.state == 1) {
                        // 跳转经纪人H5主页
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                        bundle.putString("title", "经纪人主页");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                }
                return;
            } else if (id == R.id.iv_message) {
                // The message and phone actions are left entirely to the listener, and the adapter
                // passes no agent data with them.
                if (onHelpFindHouseAgentListener != null) {
                    onHelpFindHouseAgentListener.onMessage();
                }
                return;
            } else if (id == R.id.iv_phone) {
                if (onHelpFindHouseAgentListener != null) {
                    onHelpFindHouseAgentListener.onPhone();
                }
            }
        }
    }


    /**
     * Holds the subscribe row. Its label comes from isBrowse in setHouseItem.
     */
    class DyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDy;

        public DyViewHolder(View itemView) {
            super(itemView);
            tvDy = (TextView) itemView.findViewById(R.id.tv_dingyue);
            tvDy.setOnClickListener(this);
        }

        /**
         * Only tvDy is clickable. The tap is reported to DSAgent and then forwarded, with no
         * position or entity passed to the listener.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (onDyHouseListener != null)
                onDyHouseListener.onDy();
        }
    }

    /**
     * Has no bound content, so the row shows its layout exactly as inflated.
     */
    class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Only the subscribe row's click reads this listener.
     */
    public void setOnDyHouseListener(OnDyHouseListener listener) {
        this.onDyHouseListener = listener;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Only the message and phone icons on the agent card read this listener.
     */
    public void setOnHelpFindHouseAgentListener(OnHelpFindHouseAgentListener onHelpFindHouseAgentListener) {
        this.onHelpFindHouseAgentListener = onHelpFindHouseAgentListener;
    }
}
