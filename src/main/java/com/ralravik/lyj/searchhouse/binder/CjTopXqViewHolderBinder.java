/*
 * Binds a header card for one community entry: name, average price and an optional agent card, all
 * read from the entry's cjhqEntity. setHouseItem first attaches the tap handlers, then fills the
 * text, and passes the agent to initAgent, which shows or hides the card. A tap on the community
 * block goes through the router to the community detail page with comId. Phone and message taps go
 * to the XqOnItemClickListener given at construction. A tap on the agent portrait opens that
 * agent's page in CommonH5Activity.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;

/**
 * Binder for TopSearchDisEntity items; context and listener are fixed at construction.
 */
public class CjTopXqViewHolderBinder extends ItemViewBinder<TopSearchDisEntity, CjTopXqViewHolderBinder.ItemHouseViewHolder> {

    private Context mContext;
    /**
     * May be null, in which case phone and message taps are only reported to DSAgent.
     */
    private XqOnItemClickListener mItemClickListener;

    public CjTopXqViewHolderBinder(Context mContext, XqOnItemClickListener mItemClickListener) {
        this.mContext = mContext;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_cj_xq_top;
    }

    @Override
    protected ItemHouseViewHolder onCreateViewHolder(View itemView) {
        return new ItemHouseViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter commonListAdapter, ItemHouseViewHolder itemHouseViewHolder, TopSearchDisEntity topSearchDisEntity, int position) {
        setHouseItem(itemHouseViewHolder, topSearchDisEntity, position);
    }

    private void setHouseItem(ItemHouseViewHolder holder, final TopSearchDisEntity entity, int position) {
        // The route reads entity.comId when tapped, so a null comId is passed on as it is.
        holder.llCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DSAgent.onClickView(v);
                ArouteGoActivityUtil
                        .getPostcard("/house/xQDetail")
                        .withString("comId", entity.comId)
                        .navigation();
            }
        });

        holder.ivAgentPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    // The tapped view is passed along so one callback can tell the phone icon from
                    // the message icon.
                    mItemClickListener.onViewClick(v, entity);
                }
            }
        });

        holder.ivAgentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, entity);
                }
            }
        });
        // Name, average price and agent are bound from cjhqEntity, and cleared when it is absent.
        if (entity.cjhqEntity != null) {
            holder.tvComName.setText(TextUtils.isEmpty(entity.cjhqEntity.getComName()) ? "" : entity.cjhqEntity.getComName());
            // Example: an average price formatted as "12000" shows as "均价12000元/㎡"; formatting
            // depends on HouseUtil.formantDot.
            holder.tvAvePrice.setText("均价" + HouseUtil.formantDot(entity.cjhqEntity.getXqAvgPrice()) + "元/㎡");

            initAgent(holder, entity.cjhqEntity.getAgentInfo());
        } else {
            holder.tvComName.setText("");
            holder.tvAvePrice.setText("");
            // Passing null hides the agent card, so an earlier item's agent does not show through
            // on a reused holder.
            initAgent(holder, null);
        }
    }


    private void initAgent(ItemHouseViewHolder holder, final AgentEntity agentEntity) {
        // A null agent hides the whole card; with an agent, every field is set again below.
        boolean isAgentAvailable = agentEntity != null;
        if (isAgentAvailable) {
            holder.agentlayout.setVisibility(View.VISIBLE);
            holder.tvAgentName.setText(TextUtils.isEmpty(agentEntity.name) ? "" : agentEntity.name);
            // TextUtil.isValidate decides whether the store place is shown; otherwise the text is
            // cleared so a recycled value does not remain.
            if (TextUtil.isValidate(agentEntity.storePlace)) {
                holder.tvAgentDepartment.setText(agentEntity.storePlace);
            } else {
                holder.tvAgentDepartment.setText("");
            }
            // These two views are hidden for every agent in this binder.
            holder.tvAgentZy.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            // The info view is hidden only when isXqExpert equals 1; 0 or any other value shows
            // it.
            if (agentEntity.isXqExpert != 1) {
                holder.tvAgentInfo.setVisibility(View.VISIBLE);
            } else {
                holder.tvAgentInfo.setVisibility(View.GONE);
            }

            // The tag shows only when TextUtil.isValidate accepts it, and it is hidden otherwise.
            String tag = agentEntity.headTag;
            if (TextUtil.isValidate(tag)) {
                holder.tvAgentTag.setText(tag);
                holder.tvAgentTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvAgentTag.setVisibility(View.GONE);
            }

            // The same default avatar is given as both fallback images.
            PictureDisplayerUtil.display(agentEntity.portrait, holder.ivAgentHead, R.mipmap.default_agent_avatar, R.mipmap.default_agent_avatar);
            holder.ivAgentHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    Bundle bundle = new Bundle();
                    // The page URL is Api.WAPS_HOST plus the agent detail path and workerId; the
                    // title and share flag go in the same bundle to CommonH5Activity.
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(mContext, bundle, true);
                }
            });
        } else {
            // Only the card is hidden; the portrait listener from an earlier binding stays
            // attached but cannot be tapped while hidden.
            holder.agentlayout.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the views of one header card by id.
     */
    public class ItemHouseViewHolder extends RecyclerView.ViewHolder {

        public TextView tvComName;
        public TextView tvTao;
        public TextView tvAvePrice;
        public ConstraintLayout agentlayout;
        public TextView tvAgentName;
        public TextView tvAgentDepartment;
        public TextView tvAgentZy;
        public TextView tvAgentInfo;
        public LinearLayout llCom;
        public View line2;
        public TextView tvAgentTag;
        public CircleImageView ivAgentHead;
        public ImageView ivAgentPhone;
        public ImageView ivAgentMsg;


        /**
         * Looks up each view once when the holder is created.
         */
        public ItemHouseViewHolder(View itemView) {
            super(itemView);
            llCom = (LinearLayout) itemView.findViewById(R.id.ll_com);
            tvComName = (TextView) itemView.findViewById(R.id.tv_com_name);
            tvTao = (TextView) itemView.findViewById(R.id.tv_tao);
            agentlayout = (ConstraintLayout) itemView.findViewById(R.id.cl_agent);
            tvAvePrice = (TextView) itemView.findViewById(R.id.tv_ave_price);
            ivAgentHead = (CircleImageView) itemView.findViewById(R.id.user_image);
            tvAgentTag = (TextView) itemView.findViewById(R.id.agent_tag);
            tvAgentName = (TextView) itemView.findViewById(R.id.tv_agent_name);
            tvAgentDepartment = (TextView) itemView.findViewById(R.id.tv_agent_department);
            line2 = itemView.findViewById(R.id.line2);
            tvAgentZy = (TextView) itemView.findViewById(R.id.tv_agent_zy);
            tvAgentInfo = (TextView) itemView.findViewById(R.id.tv_agent_info);
            ivAgentPhone = (ImageView) itemView.findViewById(R.id.agent_phone);
            ivAgentMsg = (ImageView) itemView.findViewById(R.id.agent_msg);
        }
    }


}
