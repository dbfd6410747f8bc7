/*
 * An adapter that turns a list of XFEntity items into RecyclerView rows, choosing the row kind
 * from each entity's flagType: an agent card, a subscribe row, a plain bottom row, or the default
 * house row. onBindViewHolder records every bound holder in viewHolderMap under its position and
 * then lets setHouseItem fill the row; house rows get their location, area and rooms strip from
 * addBaseInfo. closeOtherOptionLayout and setScText reach already bound rows through that map, to
 * hide open option panels or to relabel the follow button. Bind reads agentEntity, firstPayRate
 * and the listener fields at bind time, so rows already bound keep the old values until they are
 * bound again.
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
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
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
import com.ralravik.lyj.searchhouse.activity.LikeHouseListActivity;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 代你找房
 */
public class HelpMeZhaoFangXFAdapter extends BaseRecycleViewAdapter<XFEntity> {
    /**
     * 经纪人类型
     */
    public static final int TYPE_AGENT = 10;

    /**
     * 订阅房源类型
     */
    public static final int TYPE_DY = 11;
    /**
     * 底部按钮的类型
     */
    public static final int TYPE_BOTTOM_VIEW = 12;
    /**
     * onCreateViewHolder does not test for this value; every flagType other than 10, 11 and 12
     * falls through to the house row, so this value and any unknown value get the house layout.
     */
    public static final int TYPE_COMMON = 2;

    /**
     * Used by HouseViewHolder.onClick for plain row clicks; when null, a row click only closes
     * open option panels.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * When null, a long press is still consumed by HouseViewHolder.onLongClick but nothing else
     * happens.
     */
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Receives the house row option actions and the subscribe row click; every call site checks it
     * for null first.
     */
    OnDyHouseListener onDyHouseListener;
    private Context mContext;
    /**
     * When non-null, it drives the VR icon animation; when null, the VR drawable is only set as
     * the icon's background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Only the constructors set it; it is passed unchanged as the last argument of the three
     * house-row option callbacks.
     */
    private boolean isSameHouse;
    private OnHelpFindHouseAgentListener onHelpFindHouseAgentListener;
    /**
     * Read both when binding the agent row and when its views are clicked; null leaves the agent
     * row's views as inflated or as last bound.
     */
    private AgentEntity agentEntity;
    private String houseId;
    /**
     * Put into the bundle for LikeHouseListActivity when the llXsfy view is clicked; a null value
     * is sent as an empty string.
     */
    private String firstPayRate = "";
    /**
     * Filled on every bind, keyed by adapter position; a recycled holder is put under its new
     * position without its old key being removed, so one holder can sit under several keys.
     */
    protected Map<Integer, RecyclerView.ViewHolder> viewHolderMap = new HashMap<>();

    /**
     * 是否配置"底部操作菜单"
     */
    private boolean hasOption = true;

    /**
     * 是否是新房列表页
     */
    private boolean isXFList = false;

    /**
     * isSameHouse stays false and hasOption stays true with this constructor.
     */
    public HelpMeZhaoFangXFAdapter(Context context, List<XFEntity> list, MyAnimationDrawable mMyAnimationDrawable) {
        super(context, list);
        mContext = context;
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * hasOption stays true with this constructor.
     */
    public HelpMeZhaoFangXFAdapter(Context context, List<XFEntity> list, MyAnimationDrawable mMyAnimationDrawable, boolean isSameHouse) {
        super(context, list);
        mContext = context;
        this.isSameHouse = isSameHouse;
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * With hasOption false, binding a house row fires a one-time statistics event for its entity.
     */
    public HelpMeZhaoFangXFAdapter(Context context, List<XFEntity> list, MyAnimationDrawable mMyAnimationDrawable, boolean isSameHouse, boolean hasOption) {
        super(context, list);
        mContext = context;
        this.isSameHouse = isSameHouse;
        this.hasOption = hasOption;
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * Rows already bound show the previous agent until they are bound again.
     */
    public void setAgentEntity(AgentEntity agentEntity) {
        this.agentEntity = agentEntity;
    }

    public void setFirstPayRate(String firstPayRate) {
        this.firstPayRate = firstPayRate;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout comes straight from the entity's flagType, so the data list alone decides
        // which holder each position gets.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Agent and house rows inflate with the adapter's context, the other two with the parent's
        // context; any unmatched type yields a HouseViewHolder.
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
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bwzf_house, parent, false);
            return new HouseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stored before filling so that closeOtherOptionLayout and setScText can later find this
        // holder by position.
        viewHolderMap.put(position, holder);
        setHouseItem(holder, position);
    }

    private void setHouseItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HouseViewHolder) {
            final XFEntity entity = mList.get(position);

            // Fires only once per entity because isBrowse is set right after; e.g. id 42 sends the
            // map {fhId: "42"} once, and rebinding the same entity sends nothing. The same
            // isBrowse flag is read as "subscribed" by subscribe rows.
            if (!hasOption && !entity.isBrowse) {
                Map<String, String> map = new HashMap<>();
                map.put("fhId", entity.id + "");
                StatisticUtil.onSpecialEvent("A12545536", map);
                entity.isBrowse = true;
            }

            // With no frontUrl the image loader gets an empty URL; otherwise HouseUtil's image
            // config string is appended to frontUrl.
            String url = "";
            if (!TextUtils.isEmpty(entity.frontUrl)) {
                url = entity.frontUrl + HouseUtil.getImageConfig(mContext);
            }
            HouseViewHolder h = (HouseViewHolder) holder;
            // The two mipmaps are the image loader's no-picture and default images; the last
            // argument is passed through unchanged.
            PictureDisplayerUtil.displayCirclePic(url, h.mIvXfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);

            //楼盘名称
            String title = !TextUtils.isEmpty(entity.alias) ? entity.alias : entity.name;
            h.mTvXfLp.setText(title);

            // Each branch sets visibility explicitly because recycled holders keep whatever the
            // previous row left.
            if (!TextUtils.isEmpty(entity.carTag)) {
                h.ivZcjs.setVisibility(View.VISIBLE);
                h.ivZcjs.setImageResource(R.mipmap.config_zcjs);
            } else {
                h.ivZcjs.setVisibility(View.GONE);
            }

            // Rebuilds the location, area and rooms strip from scratch for this entity.
            addBaseInfo(h, entity);

            // A zero average price shows placeholder text at 14dp with the unit hidden; otherwise
            // the formatted price is shown at 16dp with the unit visible. The price head is hidden
            // in both branches.
            if (entity.avgPrice == 0) {
                h.mTvXfPrice.setText("待定");
                h.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                h.mTvXfPriceDesc.setVisibility(View.GONE);
                h.mTvXfPriceHead.setVisibility(View.GONE);
            } else {
                h.mTvXfPriceDesc.setVisibility(View.VISIBLE);
                h.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                h.mTvXfPriceHead.setVisibility(View.GONE);
                h.mTvXfPrice.setText(HouseUtil.formantDot(entity.avgPrice));
            }

            //总价
            if (entity.minAllPrice > 0 && entity.maxAllPrice > 0) {
                h.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(entity.minAllPrice), HouseUtil.formantDot(entity.maxAllPrice)));
                h.mTvXfFirstPay.setVisibility(View.VISIBLE);
            } else if (entity.minAllPrice > 0) {
                h.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(entity.minAllPrice)));
                h.mTvXfFirstPay.setVisibility(View.VISIBLE);
            } else if (entity.maxAllPrice > 0) {
                h.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(entity.maxAllPrice)));
                h.mTvXfFirstPay.setVisibility(View.VISIBLE);
            } else {
                h.mTvXfFirstPay.setVisibility(View.GONE);
            }

            TagGroup tagLayout = h.mLlXfTag;
            // Cleared first because the holder may carry tags from an earlier row.
            tagLayout.removeAllViews();
            String tags = entity.tags;
            if (TextUtils.isEmpty(tags)) {
                tagLayout.setVisibility(View.GONE);
            } else {
                // String.split drops trailing empty strings, so "a@b" gives two tags while a value
                // made only of "@" gives an empty array and takes the hidden branch.
                String[] split = tags.split("@");
                if (split != null && split.length > 0) {
                    tagLayout.setVisibility(View.VISIBLE);
                    HouseUtil.setLargeListTag(holder.itemView.getContext(), split, tagLayout, 1, 3);
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            }

            // The VR icon and its label are shown or hidden together.
            if (entity.isVrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, h.mIvXfVr, null, null);
                } else {
                    h.mIvXfVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                h.mIvXfVr.setVisibility(View.VISIBLE);
                h.mTvXfVr.setVisibility(View.VISIBLE);
            } else {
                h.mIvXfVr.setVisibility(View.GONE);
                h.mTvXfVr.setVisibility(View.GONE);
            }

            // The entity's xfXmDynamic text is shown in the view found by the subway-distance id,
            // and hidden when empty.
            if (!TextUtils.isEmpty(entity.xfXmDynamic)) {
                h.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                h.tvEsfSubwayDistance.setText(entity.xfXmDynamic);
            } else {
                h.tvEsfSubwayDistance.setVisibility(View.GONE);
            }

            // These bind-time listeners replace the holder itself as listener on ivOption and
            // layoutOption, so HouseViewHolder.onClick no longer receives clicks on these two
            // views after a bind. closeOtherOptionLayout runs first so at most one bound panel
            // stays open.
            h.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    closeOtherOptionLayout();
                    ((HouseViewHolder) holder).layoutOption.setVisibility(View.VISIBLE);
                }
            });

            // A click anywhere on the open option panel hides it.
            h.layoutOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    ((HouseViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });

            // entity and position are captured at bind time, so the callback gets the values from
            // this row's last bind; the panel is hidden after the callback.
            h.tvZlc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onDyHouseListener != null) {
                        onDyHouseListener.onZlc(entity, position, isSameHouse);
                    }
                    ((HouseViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });

            // Same pattern as the view above: forward to onBk, then hide the panel.
            h.tvBkxq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onDyHouseListener != null) {
                        onDyHouseListener.onBk(entity, position, isSameHouse);
                    }
                    ((HouseViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });

            // The label follows entity.collected, which setScText updates so a rebind shows the
            // same text as the immediate update.
            if (entity.collected) {
                h.tvScfy.setText("取消关注该房源");
            } else {
                h.tvScfy.setText("关注该房源");
            }

            // Forwards to onSc with the bind-time entity and position, then hides the panel; the
            // caller is expected to report the result back through setScText.
            h.tvScfy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onDyHouseListener != null) {
                        onDyHouseListener.onSc(entity, position, isSameHouse);
                    }
                    ((HouseViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });

            // Starts LikeHouseListActivity with a fixed type value, firstPayRate (empty if null)
            // and the entity id as houseId, then hides the panel.
            h.llXsfy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    bundle.putString("firstPayRate", TextUtils.isEmpty(firstPayRate) ? "" : firstPayRate);
                    bundle.putInt("houseId", entity.id);
                    IntentUtil.gotoActivity(mContext, LikeHouseListActivity.class, bundle);

                    ((HouseViewHolder) holder).layoutOption.setVisibility(View.GONE);
                }
            });

            // The discount block shows only for a non-empty discount.
            if (!TextUtils.isEmpty(entity.discount)) {
                h.clReason.setVisibility(View.VISIBLE);
                h.tvReason.setText(entity.discount);
            } else {
                h.clReason.setVisibility(View.GONE);
            }
        } else if (holder instanceof AgentHolder) {
            // With no agent set, the agent row is left untouched.
            if (agentEntity != null) {
                // State 1 shows the message and phone icons; any other state makes them INVISIBLE,
                // which keeps their space in the layout. The same state gates opening the agent
                // page in AgentHolder.onClick.
                if (agentEntity.state == 1) {
                    ((AgentHolder) holder).mIvMessage.setVisibility(View.VISIBLE);
                    ((AgentHolder) holder).mIvPhone.setVisibility(View.VISIBLE);
                } else {
                    ((AgentHolder) holder).mIvMessage.setVisibility(View.INVISIBLE);
                    ((AgentHolder) holder).mIvPhone.setVisibility(View.INVISIBLE);
                }
                ((AgentHolder) holder).mIvCard.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(agentEntity.headTag)) {
                    ((AgentHolder) holder).tvAgentEdTag.setVisibility(View.VISIBLE);
                    ((AgentHolder) holder).tvAgentEdTag.setText(agentEntity.headTag);
                } else {
                    ((AgentHolder) holder).tvAgentEdTag.setVisibility(View.GONE);
                }

                // The default_agent mipmap serves as both placeholder and error image; the score
                // that follows shows a positive score with 分 appended and fixed "5.0分" text
                // otherwise.
                PictureDisplayerUtil.display(agentEntity.portrait, ((AgentHolder) holder).mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                ((AgentHolder) holder).mTvName.setText(agentEntity.name);
                ((AgentHolder) holder).mTvScroce.setText(agentEntity.score > 0 ? (agentEntity.score + "分") : "5.0分");

                // A positive seeCount is formatted into the 30-day viewing text; zero or less
                // shows the fixed no-viewings text.
                if (agentEntity.seeCount > 0) {
                    ((AgentHolder) holder).mTvContent.setText(String.format("近30日带看 %s 次", String.valueOf(agentEntity.seeCount)));
                } else {
                    ((AgentHolder) holder).mTvContent.setText("近30日暂无带看");
                }
                ((AgentHolder) holder).mTvContent1.setText(agentEntity.serviceArea);
            }
        } else if (holder instanceof DyViewHolder) {
            // The subscribed or subscribe label is taken from the entity's isBrowse flag.
            XFEntity entity = mList.get(position);
            if (entity.isBrowse) {
                ((DyViewHolder) holder).tvDy.setText("√ 已订阅");
            } else {
                ((DyViewHolder) holder).tvDy.setText("+ 订阅");
            }
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnDyHouseListener(OnDyHouseListener onDyHouseListener) {
        this.onDyHouseListener = onDyHouseListener;
    }

    public void setIsXFList(boolean isXFList) {
        this.isXFList = isXFList;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Holds the views of one house row; the adapter's setHouseItem fills them, and the holder
     * itself handles plain row clicks and long presses.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;
        ConstraintLayout mLyHouseContent;
        ImageView mIvXfPic; // 楼盘图片
        ImageView mIvXfVr;
        TextView mTvXfVr;
        TextView mTvXfListStatus; // 开盘状态
        TextView mTvXfLp; // 楼盘名
        LinearLayout mTvXfContent;//楼盘位置-基本信息
        TagGroup mLlXfTag;//特色标签
        LinearLayout mXfItemInfo; //参考均价
        TextView mTvXfPrice;
        TextView mTvXfPriceDesc; //价格单位
        TextView mTvXfFirstPay;
        LinearLayout mLyCollectionShadow;
        TextView mTvXfPriceHead;
        TextView tvEsfSubwayDistance;
        ImageView ivZcjs;//购房车标记
        //底部关注,不看该楼盘，看中经纪人
        TextView tvZlc, tvScfy, tvBkxq;
        LinearLayout llXsfy;
        ConstraintLayout clReason;
        TextView tvReason;
        ImageView ivOption;
        LinearLayout layoutOption;


        /**
         * Hides the price tip and the option icon, fixes the tvBkxq label, and registers this
         * holder as click listener on the row, the option icon and the option panel, though
         * setHouseItem later replaces the last two.
         */
        public HouseViewHolder(View view) {
            super(view);
            rlPriceTip = (RelativeLayout) itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = (ImageView) itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tv_price_tip);
            rlPriceTip.setVisibility(View.GONE);
            clReason = (ConstraintLayout) itemView.findViewById(R.id.rl_xf_hui);
            tvReason = (TextView) itemView.findViewById(R.id.tv_list_discount);
            tvReason.setVisibility(View.VISIBLE);

            tvZlc = (TextView) view.findViewById(R.id.tv_zlc);
            tvScfy = (TextView) view.findViewById(R.id.tv_scfy);
            tvBkxq = (TextView) view.findViewById(R.id.tv_bkxq);
            tvBkxq.setText("不看该楼盘");
            llXsfy = (LinearLayout) view.findViewById(R.id.ll_xsfy);
            layoutOption = view.findViewById(R.id.layout_option);
            ivOption = (ImageView) view.findViewById(R.id.iv_bwzf_option);
            ivOption.setVisibility(View.GONE);

            tvEsfSubwayDistance = (TextView) view.findViewById(R.id.tv_subway_distance);
            ivZcjs = view.findViewById(R.id.im_jxhf);

            mLyHouseContent = (ConstraintLayout) view.findViewById(R.id.cl_content);
            mIvXfPic = (ImageView) view.findViewById(R.id.iv_esfList_pic);
            mIvXfVr = (ImageView) view.findViewById(R.id.iv_esfList_vr);
            mTvXfVr = (TextView) view.findViewById(R.id.tv_esfList_vr);
            mTvXfListStatus = (TextView) view.findViewById(R.id.tv_esfList_status);
            mTvXfLp = (TextView) view.findViewById(R.id.tv_esfList_title);
            mTvXfContent = (LinearLayout) view.findViewById(R.id.tv_esfList_base_info);
            mLlXfTag = (TagGroup) view.findViewById(R.id.ll_tag);
            mXfItemInfo = (LinearLayout) view.findViewById(R.id.ly_esf_price);
            mTvXfPriceHead = (TextView) view.findViewById(R.id.tv_esfList_price_cankao);
            mTvXfPrice = (TextView) view.findViewById(R.id.tv_esfList_price);
            TextViewUtils.setBoldText(mTvXfPrice);
            mTvXfPriceDesc = (TextView) view.findViewById(R.id.tv_esfList_price_desc);
            mTvXfPriceDesc.setText("元/m²");
            TextViewUtils.setBoldText(mTvXfPriceDesc);
            mTvXfFirstPay = (TextView) view.findViewById(R.id.tv_esf_avgPrice);
            mLyCollectionShadow = (LinearLayout) view.findViewById(R.id.ly_collection_shadow);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            ivOption.setOnClickListener(this);
            layoutOption.setOnClickListener(this);

        }

        /**
         * Dispatches by view id: the option icon opens this row's panel after closing the others,
         * the panel hides itself, and any other view closes all panels and forwards the click with
         * the current adapter position. That position can be RecyclerView.NO_POSITION while a
         * layout is pending and is forwarded as is.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int pos = getAdapterPosition();
            if (v.getId() == R.id.iv_bwzf_option) {
                closeOtherOptionLayout();
                layoutOption.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.layout_option) {
                layoutOption.setVisibility(View.GONE);
            } else {
                closeOtherOptionLayout();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, pos);
                }
            }
        }


        /**
         * Returning true consumes the long press even when no listener is set, so no click follows
         * it.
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
     * Holds the subscribe row; only its text view is clickable.
     */
    class DyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDy;

        public DyViewHolder(View view) {
            super(view);
            tvDy = view.findViewById(R.id.tv_dingyue);
            tvDy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // onDy gets no arguments, so the receiver does not learn which row was clicked.
            DSAgent.onClickView(v);
            if (onDyHouseListener != null) {
                onDyHouseListener.onDy();
            }
        }
    }

    /**
     * 经纪人
     */
    class AgentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views of the agent card; setHouseItem fills them from agentEntity, and the click handler
         * below reads the same agentEntity.
         */
        private TextView tvAgentEdTag;
        private ConstraintLayout mLyAgentHead;
        private CircleImageView mIvAgent;
        private TextView mTvName, mTvScroce;
        private ImageView mIvCard;
        private TextView mTvContent, mTvContent1;
        private ImageView mIvMessage, mIvPhone;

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

            // Only the head area and the two icons react to clicks.
            mLyAgentHead.setOnClickListener(this);
            mIvMessage.setOnClickListener(this);
            mIvPhone.setOnClickListener(this);
        }

        /**
         * For the head area: a missing agent does nothing, an empty workerId shows a toast, and
         * state 1 opens the agent page in CommonH5Activity with sharing on, its URL built from
         * Api.WAPS_HOST, a fixed path and workerId; any other state does nothing.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (v.getId() == R.id.ly_agent_head) {
                if (agentEntity == null) return;
                if (TextUtils.isEmpty(agentEntity.workerId)) {
                    CommonUtils.toast(mContext, "暂时无法查看", 2);
                    return;
                }

                if (agentEntity.state == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(mContext, bundle, true);
                }
            } else if (v.getId() == R.id.iv_message) {
                // Message and phone clicks are forwarded only when a listener is set.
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
     * 代你找房底部视图
     */
    class BottomHolder extends RecyclerView.ViewHolder {

        /**
         * No data is bound to this row; setHouseItem has no branch for it.
         */
        public BottomHolder(View view) {
            super(view);
        }
    }

    /**
     * Builds the strip in order: district, place, area, rooms. A 1x7dp grey divider with 5dp side
     * margins is added before an entry only when the container already has children, so there is
     * never a leading divider. For example, with no district and place "X" only "X" is added
     * first.
     */
    private void addBaseInfo(HouseViewHolder holder, XFEntity xf) {
        holder.mTvXfContent.removeAllViews();

        if (!TextUtils.isEmpty(xf.districtName)) {
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(xf.districtName);
            holder.mTvXfContent.addView(textView);
        }

        // Added when the district was added and a placeName follows.
        if (holder.mTvXfContent.getChildCount() > 0 && !TextUtils.isEmpty(xf.placeName)) {
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            view.setLayoutParams(layoutParams);
            holder.mTvXfContent.addView(view);
        }

        // The place text is added even when no district came before it; only the divider depends
        // on the child count.
        if (!TextUtils.isEmpty(xf.placeName)) {
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(xf.placeName);
            holder.mTvXfContent.addView(textView);
        }

        //面积
        String area = "";
        // Both sizes positive gives a "min-maxm²" range; otherwise the later maxArea check
        // overwrites minArea, so the single positive one wins. Neither positive leaves area empty
        // and adds no entry.
        if (xf.minArea > 0 && xf.maxArea > 0) {
            area = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(xf.minArea), HouseUtil.formantDot(xf.maxArea));
        } else {
            if (xf.minArea > 0) {
                area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xf.minArea));
            }
            if (xf.maxArea > 0) {
                area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xf.maxArea));
            }
        }

        if (!TextUtils.isEmpty(area)) {
            if (holder.mTvXfContent.getChildCount() > 0) {
                View view = new View(mContext);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);

                view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                view.setLayoutParams(layoutParams);
                holder.mTvXfContent.addView(view);
            }

            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(area);
            holder.mTvXfContent.addView(textView);
        }

        //几居
        String room = "";
        // Unequal bounds give "min-max房", equal bounds one value; both formats add text, so room
        // is never empty and the rooms entry is always added.
        if (xf.minRoom != xf.maxRoom) {
            room = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(xf.minRoom), HouseUtil.formantDot(xf.maxRoom));
        } else {
            room = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(xf.minRoom));
        }

        if (!TextUtils.isEmpty(room)) {
            if (holder.mTvXfContent.getChildCount() > 0) {
                View view = new View(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                view.setLayoutParams(layoutParams);
                holder.mTvXfContent.addView(view);
            }

            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(room);
            // Single line with an end ellipsis, so a long room range is cut at its end.
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            holder.mTvXfContent.addView(textView);
        }
    }

    /**
     * Walks every stored holder, including ones now bound to other positions, and hides each
     * visible option panel; called before any panel opens and on plain row clicks.
     */
    public void closeOtherOptionLayout() {
        if (viewHolderMap != null) {
            for (RecyclerView.ViewHolder viewHolder : viewHolderMap.values()) {
                if (viewHolder != null && viewHolder instanceof HouseViewHolder) {
                    HouseViewHolder h = (HouseViewHolder) viewHolder;
                    LinearLayout optionView = h.layoutOption;
                    if (optionView.getVisibility() == View.VISIBLE) {
                        optionView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Updates the follow label at once if a house holder is still bound at pos. It also stores
     * isCollected on the entity so a later rebind shows the matching text.
     */
    public void setScText(String str, int pos, boolean isCollected) {
        if (viewHolderMap != null) {
            RecyclerView.ViewHolder viewHolder = viewHolderMap.get(pos);
            // The position check skips a holder stored under pos that has since been rebound
            // elsewhere, so the wrong row is not relabelled.
            if (viewHolder != null && viewHolder instanceof HouseViewHolder && viewHolder.getAdapterPosition() == pos) {
                ((HouseViewHolder) viewHolder).tvScfy.setText(str);
            }
        }
        // An out-of-range pos makes mList.get throw; the exception is caught and printed and the
        // collected flag is left unchanged.
        try {
            XFEntity entity = mList.get(pos);
            entity.collected = isCollected;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read only in AgentHolder.onClick for the message and phone icons.
     */
    public void setOnHelpFindHouseAgentListener(OnHelpFindHouseAgentListener onHelpFindHouseAgentListener) {
        this.onHelpFindHouseAgentListener = onHelpFindHouseAgentListener;
    }
}
