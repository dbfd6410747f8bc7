/*
 * Binds a TopSearchDisEntity into a top-of-list estate card with a title, listing count, price
 * line and optional agent block. If the title is longer than 10 characters, the count and price
 * move from an inline row to a bottom row. Both rows always receive the same text, so whichever
 * row is visible is correct. Tapping the card opens the route "/house/xQDetail" with the entity's
 * comId. Message and phone icon taps go to the XqOnItemClickListener with the whole entity. The
 * agent block appears only when cjhqEntity carries agent info, and its badge comes from
 * getTageRes.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;

import java.util.List;

public class XqViewHolderViewHolderBinder extends ItemViewBinder<TopSearchDisEntity, XqViewHolderViewHolderBinder.XqViewHolder> {


    private Context mContext;
    /**
     * May be null; the icon click handlers check it before forwarding.
     */
    private XqOnItemClickListener mItemClickListener;

    public XqViewHolderViewHolderBinder(Context mContext, XqOnItemClickListener mItemClickListener) {
        this.mContext = mContext;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_house_list_top_xq;
    }

    @Override
    protected XqViewHolder onCreateViewHolder(View itemView) {
        return new XqViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, XqViewHolder holder, TopSearchDisEntity entity, int position) {
        setXqItem(holder, entity);
    }

    public class XqViewHolder extends RecyclerView.ViewHolder {
        TextView esfDisTitle, esfDisAvgPrice, esfCount, esfCountbottom, esfDisAvgPricebottom,
                tvAgentName, storePlace;
        ImageView userImage, agentMsg, agentTel, agentTag;
        LinearLayout esfDisRLayoutData;

        RelativeLayout esfDisToDetail, linelayout, bottomLayout;
        View linelable;
        RelativeLayout agentlayout;

        public XqViewHolder(View itemView) {
            super(itemView);
            esfDisTitle = (TextView) itemView.findViewById(R.id.esf_dis_title);
            esfDisAvgPrice = (TextView) itemView.findViewById(R.id.esf_dis_avg_price);
            esfDisRLayoutData = (LinearLayout) itemView.findViewById(R.id.esf_dis_rLayout_data);
            esfDisToDetail = (RelativeLayout) itemView.findViewById(R.id.esf_dis_todetail);
            esfCount = (TextView) itemView.findViewById(R.id.esf_count);
            tvAgentName = (TextView) itemView.findViewById(R.id.tv_agent_name);
            storePlace = (TextView) itemView.findViewById(R.id.storePlace);
            userImage = (ImageView) itemView.findViewById(R.id.user_image);
            agentMsg = (ImageView) itemView.findViewById(R.id.agent_msg);
            agentTel = (ImageView) itemView.findViewById(R.id.agent_tel);

            linelable = itemView.findViewById(R.id.linelable);
            agentlayout = (RelativeLayout) itemView.findViewById(R.id.agentlayout);
            agentTag = itemView.findViewById(R.id.agent_tag);

            linelayout = itemView.findViewById(R.id.linelayout);
            bottomLayout = itemView.findViewById(R.id.bottomLayout);
            esfCountbottom = (TextView) itemView.findViewById(R.id.esf_count_bottom);
            esfDisAvgPricebottom = (TextView) itemView.findViewById(R.id.esf_dis_avg_price_bottom);
        }
    }

    private void setXqItem(XqViewHolder holder, final TopSearchDisEntity topSearchDisEntity) {
        // One statistics event fires each time a card is bound.
        StatisticUtil.onSpecialEvent("A25435648");

        holder.esfDisRLayoutData.setVisibility(View.VISIBLE);
        holder.esfDisTitle.setText(topSearchDisEntity.disTitle);
        TextUtil.setBoldText(holder.esfDisTitle);
        // An 11-character title hides linelayout and shows bottomLayout, while a title of 10 or
        // fewer characters, or an empty one, does the reverse. Both visibilities are set each time
        // because holders are reused.
        if (!TextUtils.isEmpty(topSearchDisEntity.disTitle) && topSearchDisEntity.disTitle.length() > 10) {
            holder.linelayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.linelayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // Builds a route to "/house/xQDetail" carrying comId from the entity captured at bind
        // time, then navigates.
        holder.esfDisToDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A40805632");
                ArouteGoActivityUtil.getPostcard("/house/xQDetail")
                        .withString("comId", topSearchDisEntity.comId)
                        .navigation();
            }
        });
        // Passes the whole TopSearchDisEntity rather than the agent, so the receiver reaches the
        // agent through cjhqEntity.
        holder.agentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在线咨询
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, topSearchDisEntity);
                }
            }
        });
        holder.agentTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, topSearchDisEntity);
                }
            }
        });
        if (topSearchDisEntity != null && topSearchDisEntity.cjhqEntity != null) {
            // Both count views get identical text; for example, a sell count of 25 gives "共25套".
            holder.esfCount.setText("共" + topSearchDisEntity.cjhqEntity.getSellCount() + "套");
            holder.esfCountbottom.setText("共" + topSearchDisEntity.cjhqEntity.getSellCount() + "套");
            // The price label is chosen in three ways. When showOffer is 1 and djReferenceWord is
            // non-empty, the label is that word plus ":". When showOffer is 1 and djReferenceWord
            // is empty, it is "参考价" with no colon. Any other showOffer gives "均价". The price,
            // formatted by HouseUtil.formantDot, and the unit "元/㎡" are then appended.
            if (topSearchDisEntity.cjhqEntity.getXqAvgPrice() > 0) {
                StringBuffer strBuffer = new StringBuffer();
                if (topSearchDisEntity.cjhqEntity.getShowOffer() == 1) {
                    String djReferenceWord = topSearchDisEntity.cjhqEntity.getDjReferenceWord();
                    if (!TextUtils.isEmpty(djReferenceWord)) {
                        strBuffer.append(djReferenceWord + ":");
                    } else {
                        strBuffer.append("参考价");
                    }
                } else {
                    strBuffer.append("均价");
                }
                strBuffer.append(HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice()));
                strBuffer.append("元/㎡");
                holder.esfDisAvgPrice.setText(strBuffer.toString());
                holder.esfDisAvgPricebottom.setText(strBuffer.toString());
                holder.esfDisAvgPrice.setVisibility(View.VISIBLE);
                holder.esfDisAvgPricebottom.setVisibility(View.VISIBLE);
            } else {
                // A price of zero or below shows "暂无价格" in both rows instead of a number.
                holder.esfDisAvgPrice.setText("暂无价格");
                holder.esfDisAvgPricebottom.setText("暂无价格");
                holder.esfDisAvgPrice.setVisibility(View.VISIBLE);
                holder.esfDisAvgPricebottom.setVisibility(View.VISIBLE);
            }
        } else {
            // Without cjhqEntity the count is blanked and the price shows "暂无价格"; visibility of
            // the price views is not touched in this branch.
            holder.esfCount.setText("");
            holder.esfCountbottom.setText("");
            holder.esfDisAvgPrice.setText("暂无价格");
            holder.esfDisAvgPricebottom.setText("暂无价格");
        }

        // The agent block needs the entity, its cjhqEntity and the agent info all to be non-null.
        boolean isHaveAgent = (null != topSearchDisEntity
                && null != topSearchDisEntity.cjhqEntity
                && null != topSearchDisEntity.cjhqEntity.getAgentInfo());

        if (isHaveAgent) {
            holder.linelable.setVisibility(View.VISIBLE);
            holder.agentlayout.setVisibility(View.VISIBLE);

            AgentEntity agent = topSearchDisEntity.cjhqEntity.getAgentInfo();
            // Name and store place are passed to setText as they are, with no empty-string
            // substitution.
            holder.tvAgentName.setText(agent.name);
            holder.storePlace.setText(agent.storePlace);
            List<String> tagsNews = agent.tagsNew;
            // Same badge rule as the agent list binder: no tags, or an unmatched first tag, hides
            // the badge.
            if (null == tagsNews || tagsNews.size() == 0) {
                holder.agentTag.setVisibility(View.GONE);
            } else {
                int tagRes = getTageRes(tagsNews);
                if (tagRes == 0) {
                    holder.agentTag.setVisibility(View.GONE);
                } else {
                    holder.agentTag.setImageResource(tagRes);
                    holder.agentTag.setVisibility(View.VISIBLE);
                }
            }
            PictureDisplayerUtil.display(agent.portrait, holder.userImage, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE);
        } else {
            // The divider and the agent layout are hidden together, so a reused holder does not
            // keep a previous card's agent.
            holder.linelable.setVisibility(View.GONE);
            holder.agentlayout.setVisibility(View.GONE);
        }

    }

    /**
     * Same mapping as the agent list binder: only the first tag counts, six fixed strings map to
     * mipmap ids, and 0 means no badge. The list must be non-empty, which the caller ensures.
     */
    private int getTageRes(List<String> list) {
        int res = 0;
        String tag = list.get(0);
        if ("年度精英".equals(tag)) {
            res = R.mipmap.niandu_user_icon;
        } else if ("小区专家".equals(tag)) {
            res = R.mipmap.xiaoqu_zj_user_icon;
        } else if ("片区专家".equals(tag)) {
            res = R.mipmap.pianqu_user_icon;
        } else if ("学区专家".equals(tag)) {
            res = R.mipmap.xuqu_user_icon;
        } else if ("正能量之星".equals(tag)) {
            res = R.mipmap.znl_user_icon;
        } else if ("片区之星".equals(tag)) {
            res = R.mipmap.pianqu_zhixing;
        }
        return res;
    }
}
