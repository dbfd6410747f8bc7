/*
 * Binds an AI assistant chat item that recommends an agent. Each item is drawn in one of three
 * states, checked in this order: error, loading, then content. In the error state, the message
 * depends on whether the network is connected. In the content state, setItem fills in the agent's
 * card and wires the OK and cancel buttons to one shared OnAIClickListener. Flags on the entity
 * record what has already happened, so the show animation and the browse statistic happen once per
 * entity, not once per bind.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIBusinessCardResult;

/**
 * description: AI经纪人提问式
 */
public class AIAgentAskTalkViewHolderBinder extends ItemViewBinder<AIBusinessCardResult.AIBusinessCardEntity,
        AIAgentAskTalkViewHolderBinder.ViewHolder> {

    private Context mContext;

    /**
     * Can be null. In that case the buttons only log the tap with DSAgent and send no statistic
     * event.
     */
    private OnAIClickListener mOnAIClickListener;

    /**
     * Both buttons pass the clicked view and the item. The receiver must use the view to tell OK
     * and cancel apart.
     */
    public interface OnAIClickListener {
        void setOnAIClickListener(View v, AIBusinessCardResult.AIBusinessCardEntity item);
    }

    public AIAgentAskTalkViewHolderBinder(Context mContext, OnAIClickListener listener) {
        this.mContext = mContext;
        mOnAIClickListener = listener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_view_ai_ask_talk;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, AIBusinessCardResult.AIBusinessCardEntity entity, int position) {

        // The animation is loaded on every bind, but it is only started when the entity's one-time
        // animation flag is still set.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);
        // isShowError takes priority. If it is set, the loading and content states are not
        // considered, even if their flags are also set.
        if (entity.isShowError) {
            holder.mTvLabel.setVisibility(View.VISIBLE);
            // No connection shows the network message. Otherwise the "no suitable agent" message
            // with the service line is shown.
            if (!NetUtils.isConnected(holder.itemView.getContext())) {
                holder.mTvLabel.setText("网络有点问题，请您稍后再试~");
            } else {
                holder.mTvLabel.setText("小乐感到非常抱歉，没有找到合适的经纪人~，您也可以联系客服：400 000 0000");
            }
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
        } else if (entity.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            // The flag is cleared right after the animation starts. Rebinding the same entity, for
            // example after scrolling, then shows the view without replaying the animation.
            if (entity.isLoadingShowAnimation) {
                holder.mLoadingView.startAnimation(animation);
                entity.isLoadingShowAnimation = false;
            }
        } else {
            String agent_name = "小乐";
            // A null areaName becomes an empty string, so the greeting never contains the text
            // "null".
            String areaName = entity.areaName == null ? "" : entity.areaName;
            holder.mTvLabel.setText("Hi，我是您的找房助理" + agent_name + "，" + agent_name + "发现您对" + areaName + "的房源感兴趣，特地给您推荐该区域最专业的经纪人，他/她手里有批适合您的最新降价房，您可向他/她咨询，15秒必回复!");
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            // setItem runs before the content animation starts, so the card is already filled when
            // it animates in.
            setItem(holder, entity);
            if (entity.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animation);
                entity.isContentShowAnimation = false;
            }
        }
    }

    private void setItem(ViewHolder holder, AIBusinessCardResult.AIBusinessCardEntity item) {
        // isBrowse is set after the first display, so the exposure event is recorded once per
        // entity, however many times it is rebound.
        if (!item.isBrowse) {
            StatisticUtil.onSpecialEvent("A68287744");
            item.isBrowse = true;
        }
        // When agentInfo is null these views are cleared so a reused holder shows nothing stale.
        if (item.agentInfo != null) {
            PictureDisplayerUtil.display(item.agentInfo.portrait, holder.mImgHead, R.mipmap.default_agent, R.mipmap.default_agent);
            holder.mAgentName.setText(item.agentInfo.name);
            holder.mAgentDutyName.setText(item.agentInfo.dutyName);
            holder.mServiceArea.setText("服务片区：" + item.agentInfo.serviceArea);
            holder.mWorkerYear.setText("在司时长：" + item.agentInfo.workerYearShow);
        } else {
            holder.mImgHead.setImageResource(R.mipmap.default_agent);
            holder.mAgentName.setText("");
            holder.mAgentDutyName.setText("");
            holder.mServiceArea.setText("");
            holder.mWorkerYear.setText("");
        }
        // The four count fields are turned into text before display. The views are only updated
        // when agentExtend is present.
        if (item.agentExtend != null) {
            holder.mTvCjCount.setText(item.agentExtend.cjCount + "");
            holder.mTvHouseCount.setText(item.agentExtend.houseCount + "");
            holder.mTvDkCount.setText(item.agentExtend.dkCount + "");
            holder.mTvServicePersonCount.setText(item.agentExtend.servicePersonCount + "");
        }
        // The OK and cancel handlers differ only in the statistic event they record. The statistic
        // is recorded only when a listener exists.
        holder.mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mOnAIClickListener != null) {
                    StatisticUtil.onSpecialEvent("A77339648");
                    mOnAIClickListener.setOnAIClickListener(v, item);
                }
            }
        });
        holder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mOnAIClickListener != null) {
                    StatisticUtil.onSpecialEvent("A86391552");
                    mOnAIClickListener.setOnAIClickListener(v, item);
                }
            }
        });
    }

    /**
     * Looks up every child view once when the holder is created, so binds reuse these references
     * instead of searching the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLayoutContent;
        private ImageView mIvHead2;
        private RelativeLayout mRlAiTip;
        private TextView mTvLabel;
        private ImageView mImgHead;
        private TextView mAgentName;
        private TextView mAgentGs;
        private TextView mAgentDutyName;
        private TextView mServiceArea;
        private TextView mWorkerYear;
        private TextView mTvCjCount;
        private TextView mTvHouseCount;
        private TextView mTvDkCount;
        private TextView mTvServicePersonCount;
        private TextView mTvOk;
        private TextView mTvCancel;
        private ImageView mIvHeadLoading;
        private View mLoadingView;

        public ViewHolder(View rootView) {
            super(rootView);
            mLayoutContent = rootView.findViewById(R.id.layout_content);
            mIvHead2 = rootView.findViewById(R.id.iv_head2);
            mRlAiTip = rootView.findViewById(R.id.rl_ai_tip);
            mTvLabel = rootView.findViewById(R.id.tv_label);
            mImgHead = rootView.findViewById(R.id.img_head);
            mAgentName = rootView.findViewById(R.id.agent_name);
            mAgentGs = rootView.findViewById(R.id.agent_gs);
            mServiceArea = rootView.findViewById(R.id.serviceArea);
            mWorkerYear = rootView.findViewById(R.id.workerYear);
            mTvCjCount = rootView.findViewById(R.id.tv_cjCount);
            mTvHouseCount = rootView.findViewById(R.id.tv_houseCount);
            mTvDkCount = rootView.findViewById(R.id.tv_dkCount);
            mTvServicePersonCount = rootView.findViewById(R.id.tv_servicePersonCount);
            mTvOk = rootView.findViewById(R.id.tv_ok);
            mTvCancel = rootView.findViewById(R.id.tv_cancel);
            mIvHeadLoading = rootView.findViewById(R.id.iv_head_loading);
            mLoadingView = rootView.findViewById(R.id.include_view_loading);
            mAgentDutyName = rootView.findViewById(R.id.agent_dutyName);
        }
    }
}
