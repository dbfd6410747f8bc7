/*
 * Renders one chat row that shows either a loading placeholder or a label with a single button,
 * and forwards button taps to the listener given at construction. As in the house-list binder, the
 * entity's animation and browse flags are cleared after first use, so the entry animation and the
 * exposure event happen once per entity.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIHouseBtnEntity;

public class AIHouseBtnViewHolderBinder extends ItemViewBinder<AIHouseBtnEntity, AIHouseBtnViewHolderBinder.ViewHolder> {

    private OnAIClickListener mOnAIClickListener;
    /**
     * Only used to load the entry animation in onBinderViewHolder.
     */
    private Context mContext;

    public AIHouseBtnViewHolderBinder(Context context, OnAIClickListener onAIClickListener) {
        this.mOnAIClickListener = onAIClickListener;
        this.mContext = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_item_ai_common_btn;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, AIHouseBtnEntity item, int position) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);
        // Loading hides both the content block and the button, which sit outside each other in the
        // holder.
        if (item.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.tvHouseBtn.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            // The flag is consumed so the loading animation plays only on the first bind of this
            // entity.
            if (item.isLoadingShowAnimation) {
                holder.mLoadingView.startAnimation(animation);
                item.isLoadingShowAnimation = false;
            }
        } else {
            // The exposure event is reported the first time content is shown, not while the row is
            // loading.
            if (!item.isBrowse) {
                StatisticUtil.onSpecialEvent("A95076096");
                item.isBrowse = true;
            }
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.tvHouseBtn.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            holder.tvLabel.setText("小乐有如下信息提醒你，请点击查看~");
            holder.tvHouseBtn.setText("优质房源");
            // A fresh click listener is set on every content bind, replacing the previous one;
            // with a null callback, a tap is only recorded by DSAgent.
            holder.tvHouseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null) {
                        mOnAIClickListener.setOnAIClickListener(v);
                    }
                }
            });
            // The content entry animation plays once per entity, then its flag is cleared.
            if (item.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animation);
                item.isContentShowAnimation = false;
            }
        }
    }

    /**
     * Holds view references only; the button's click handling is attached during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mLoadingView;
        private ConstraintLayout mLayoutContent;
        private TextView tvHouseBtn;
        private TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
            tvHouseBtn = itemView.findViewById(R.id.tv_house_btn);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Unlike the house-list callback, this one receives only the tapped view, with no row
     * position.
     */
    public interface OnAIClickListener {
        void setOnAIClickListener(View v);
    }
}
