/*
 * Binds a plain text description into a chat row, first showing a loading view and then the text
 * content, chosen by isShowLoading. Like the other AI binders, each view's entry animation plays
 * only once per entity, because the entity's flag is cleared when the animation starts.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIXiaoLeSimpleDescEntity;

public class AIXiaoLeViewHolderBinder extends ItemViewBinder<AIXiaoLeSimpleDescEntity, AIXiaoLeViewHolderBinder.ViewHolder> {
    /**
     * Used only to load the entry animation.
     */
    private Context mContext;
    public AIXiaoLeViewHolderBinder(Context context) {
        this.mContext = context;
    }
    @Override
    protected int getItemViewId() {
        return R.layout.chat_view_ai_xiao_le_text;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, AIXiaoLeSimpleDescEntity entity, int position) {
        // A null entity returns early, leaving the recycled row showing whatever it was last bound
        // to.
        if (null == entity) return;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);
        if (entity.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            // Clearing the flag stops the animation from replaying when the row is rebound, for
            // example after scrolling.
            if (entity.isLoadingShowAnimation) {
                holder.mLoadingView.startAnimation(animation);
                entity.isLoadingShowAnimation = false;
            }
        } else {
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            if (entity.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animation);
                entity.isContentShowAnimation = false;
            }
            // A null or empty desc is shown as empty text, so the reused TextView never keeps the
            // previous row's description.
            holder.tvDesc.setText(TextUtils.isEmpty(entity.desc) ? "" : entity.desc);
        }
    }

    /**
     * Looks up the three child views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mLoadingView;
        private ConstraintLayout mLayoutContent;
        private TextView tvDesc;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tv_text);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
        }
    }
}
