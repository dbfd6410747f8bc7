/*
 * Binds one chat list item that recommends agents, showing an error message, a loading view or a
 * nested list of agents depending on flags carried by the bound entity. onBinderViewHolder chooses
 * the state, and the content state calls setItem. setItem builds a vertical adapter over the
 * entity's result list, and each row forwards taps on its head image or consult view to the
 * OnAIClickListener given at construction. Flags on the entity are cleared after first use, so
 * rebinding the same entity neither replays its entrance animation nor repeats its browse
 * statistic.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.adapter.SimpleRecycleViewAdapter;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.MyRecycleView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIRecommendAgentResult;
import com.ralravik.lyj.chat.widget.AgentDividerItemDecoration;

/**
 * The context is used only to load the item animation; the click callback is shared by every
 * nested agent row this binder creates.
 */
public class AIRecommendAgentViewHolderBinder extends ItemViewBinder<AIRecommendAgentResult.AIRecommendAgentListEntity, AIRecommendAgentViewHolderBinder.ViewHolder> {

    private Context context;
    private OnAIClickListener onAIClickListener;

    public AIRecommendAgentViewHolderBinder(Context context, OnAIClickListener onAIClickListener) {
        this.context = context;
        this.onAIClickListener = onAIClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_view_ai_agent;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter commonListAdapter,
                                      ViewHolder holder,
                                      AIRecommendAgentResult.AIRecommendAgentListEntity recommendAgentEntity,
                                      int position) {
        // Loaded again on each bind and applied to either the loading view or the content layout,
        // depending on the branch taken below.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.chat_anim_ai_item);
        // Error is checked first, so it wins over the loading and content flags. The message
        // depends on connectivity at bind time: online shows the not-found apology, offline shows
        // the network notice.
        if (recommendAgentEntity.isShowError) {
            holder.mTvLabel.setVisibility(View.VISIBLE);
            if (NetUtils.isConnected(holder.itemView.getContext())) {
                holder.mTvLabel.setText("小乐感到非常抱歉，没有找到合适的经纪人~，您也可以联系客服：400 000 0000");
            } else {
                holder.mTvLabel.setText("网络有点问题，请您稍后再试~");
            }
            // Clearing the adapter keeps a recycled holder from showing agents left from an
            // earlier bind.
            holder.rvAgent.setAdapter(null);
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            return;
        }
        if (recommendAgentEntity.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            // The animation plays once per entity because the flag is cleared right after, so
            // scrolling the item away and back rebinds without replaying it.
            if (recommendAgentEntity.isLoadingShowAnimation) {
                holder.mLoadingView.startAnimation(animation);
                recommendAgentEntity.isLoadingShowAnimation = false;
            }
        } else {
            holder.mTvLabel.setText("为您找到以下专业经纪人，立即点击咨询");
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            // The nested list is filled before the content animation starts, so the rows are
            // present when it begins.
            setItem(holder, recommendAgentEntity);
            if (recommendAgentEntity.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animation);
                recommendAgentEntity.isContentShowAnimation = false;
            }
        }
    }

    /**
     * set item data
     */
    private void setItem(ViewHolder holder, AIRecommendAgentResult.AIRecommendAgentListEntity recommendAgentEntity) {
        // The browse statistic is reported once per entity, since isBrowse is set on the first
        // content bind and later rebinds skip it.
        if (!recommendAgentEntity.isBrowse) {
            StatisticUtil.onSpecialEvent("A93320448");
            recommendAgentEntity.isBrowse = true;
        }
        // A new adapter over the entity's result list is built on every content bind, and rows are
        // filled lazily by bindView as the nested list lays them out.
        SimpleRecycleViewAdapter<AIRecommendAgentResult.AIRecommendAgentEntity> agentAdapter = new SimpleRecycleViewAdapter<AIRecommendAgentResult.AIRecommendAgentEntity>(holder.itemView.getContext(), R.layout.chat_item_ai_agent, recommendAgentEntity.result) {
            @Override
            public void bindView(final SimpleViewHolder viewHolder, int i) {
                AIRecommendAgentResult.AIRecommendAgentEntity recommendAgentEntity = getData(i);
                // A null entry is replaced by an empty entity so the field reads below do not
                // throw; its defaults then yield the generic name, score 5.0 and zero years.
                if (recommendAgentEntity == null) {
                    recommendAgentEntity = new AIRecommendAgentResult.AIRecommendAgentEntity();
                }
                ImageView ivAgentHead = viewHolder.findView(R.id.iv_agent_head);
                TextView tvAgentName = viewHolder.findView(R.id.tv_agent_name);
                TextView tvAgentScore = viewHolder.findView(R.id.tv_agent_score);
                TextView tvAgentYear = viewHolder.findView(R.id.tv_agent_year);
                PictureDisplayerUtil.display(recommendAgentEntity.headPic, ivAgentHead, R.mipmap.default_agent, R.mipmap.default_agent);
                tvAgentName.setText(TextUtils.isEmpty(recommendAgentEntity.workerName) ? "经纪人" : recommendAgentEntity.workerName);
                // Non-positive scores display as 5.0, so a score of 0 shows "5.0" while 4.5 shows
                // "4.5".
                if (recommendAgentEntity.score <= 0) {
                    tvAgentScore.setText(String.valueOf(5.0f));
                } else {
                    tvAgentScore.setText(String.valueOf(recommendAgentEntity.score));
                }
                tvAgentYear.setText(String.format("从业%d年", recommendAgentEntity.workYear == 0 ? 0 : recommendAgentEntity.workYear));
                View vAgentConsult = viewHolder.findView(R.id.v_agent_consult);
                // A separate local that is never reassigned is needed because the anonymous
                // listeners can capture only effectively final variables, and recommendAgentEntity
                // may be reassigned above.
                AIRecommendAgentResult.AIRecommendAgentEntity finalRecommendAgentEntity = recommendAgentEntity;
                // Both the head image and the consult view report the same entity; the receiver
                // tells them apart by the view passed in.
                ivAgentHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (onAIClickListener != null) {
                            onAIClickListener.setOnAIClickListener(v, finalRecommendAgentEntity);
                        }
                    }
                });
                vAgentConsult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (onAIClickListener != null) {
                            onAIClickListener.setOnAIClickListener(v, finalRecommendAgentEntity);
                        }
                    }
                });
            }
        };
        holder.rvAgent.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.rvAgent.setAdapter(agentAdapter);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private View mLoadingView;
        private ConstraintLayout mLayoutContent;
        private MyRecycleView rvAgent;
        private TextView mTvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
            rvAgent = itemView.findViewById(R.id.rv_agent);
            // The divider is added once per holder here rather than on each bind, so recycled
            // holders do not stack duplicate decorations.
            rvAgent.addItemDecoration(new AgentDividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL, Color.parseColor("#E8E8E8"), 1.0f, 15));
            mTvLabel = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Receives the tapped view and that row's entity, which may be the empty entity created for a
     * null entry.
     */
    public interface OnAIClickListener {
        public void setOnAIClickListener(View view, AIRecommendAgentResult.AIRecommendAgentEntity agentEntity);
    }
}
