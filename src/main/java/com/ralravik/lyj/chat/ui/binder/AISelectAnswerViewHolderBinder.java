/*
 * Binds a single AI answer entity into a chat list row, switching the row between an error panel,
 * a loading view and the answer content according to flags on the entity. The adapter calls
 * getItemViewId to inflate the layout, onCreateViewHolder to cache its views, then
 * onBinderViewHolder on each bind. Entry animations are one-shot: the entity's flags are cleared
 * once an animation starts. Clicks on either "look more" view are forwarded to the
 * OnAIClickListener given to the constructor, together with the row's adapter position and the
 * entity.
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
import com.belrario.common.utils.NetUtils;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIAnswerResult;

public class AISelectAnswerViewHolderBinder extends ItemViewBinder<AIAnswerResult.AIAnswerEntity, AISelectAnswerViewHolderBinder.ViewHolder> {
    /**
     * Used only to load the entry animation resource.
     */
    private Context mContext;
    /**
     * May be null; every click handler checks it before forwarding.
     */
    private OnAIClickListener mOnAIClickListener;

    public AISelectAnswerViewHolderBinder(Context context, OnAIClickListener onAIClickListener) {
        this.mContext = context;
        this.mOnAIClickListener = onAIClickListener;
    }
    @Override
    protected int getItemViewId() {
        return R.layout.chat_view_ai_select_answer;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, final AIAnswerResult.AIAnswerEntity item, int position) {
        // A new Animation is loaded on every bind, even when no animation will start.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);
        // The error state takes priority over loading and content, and hides both of them.
        if (item.isShowError) {
            holder.mErrorView.setVisibility(View.VISIBLE);
            // The message is chosen from connectivity at bind time. Online means the question was
            // not understood; offline means a network problem.
            if (NetUtils.isConnected(holder.itemView.getContext())) {
                holder.mTvError.setText("抱歉，小乐还不懂您的问题，换个问法试一下~");
            } else {
                holder.mTvError.setText("网络有点问题，请您稍后再试~");
            }
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.GONE);
        } else {
            holder.mErrorView.setVisibility(View.GONE);
            if (item.isShowLoading) {
                holder.mLayoutContent.setVisibility(View.GONE);
                holder.mLoadingView.setVisibility(View.VISIBLE);
                // Clearing the flag after the first start means a later rebind of this entity,
                // such as after scrolling back, shows the view without replaying the animation.
                if (item.isLoadingShowAnimation) {
                    holder.mLoadingView.startAnimation(animation);
                    item.isLoadingShowAnimation = false;
                }
            } else {
                holder.mLayoutContent.setVisibility(View.VISIBLE);
                holder.mLoadingView.setVisibility(View.GONE);
                // Content is filled in before the animation starts, so the animation runs on the
                // final text.
                setItem(holder, item);
                if (item.isContentShowAnimation) {
                    holder.mLayoutContent.startAnimation(animation);
                    item.isContentShowAnimation = false;
                }
            }
        }
    }

    private void setItem(final ViewHolder holder, final AIAnswerResult.AIAnswerEntity item) {
        holder.mLayoutAnswerContent.setVisibility(View.VISIBLE);
        TextViewUtils.setBoldText(holder.mTvAnswerTitle);
        holder.mTvAnswerTitle.setText(item.title);

        // Type 3 shows the full answer and every other type shows the preview. The long and short
        // text views both get the same text so either can be shown.
        if (item.type == 3) {
            holder.mTvAnswerDes.setText(item.answer);
            holder.mTvAnswerDesShort.setText(item.answer);
        } else {
            holder.mTvAnswerDes.setText(item.preview);
            holder.mTvAnswerDesShort.setText(item.preview);
        }
        // getLineCount is only reliable after layout, so the check is posted to run after the
        // TextView is laid out. For example, 5 lines shows the long layout and 3 lines shows the
        // short one.
        holder.mTvAnswerDes.post(new Runnable() {
            @Override
            public void run() {
                if (holder.mTvAnswerDes.getLineCount() > 3) {
                    holder.mLayoutLongText.setVisibility(View.VISIBLE);
                    holder.mLayoutShortText.setVisibility(View.GONE);
                } else {
                    holder.mLayoutLongText.setVisibility(View.GONE);
                    holder.mLayoutShortText.setVisibility(View.VISIBLE);
                }
            }
        });

        // Listeners are set again on every bind because holders are recycled. The click reads
        // getAdapterPosition at click time, so it reports the row's current position, not the one
        // it had when bound.
        holder.mTvLookMoreShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mOnAIClickListener != null) {
                    mOnAIClickListener.setOnAIClickListener(holder.mTvLookMoreShort, holder.getAdapterPosition(), item);
                }
            }
        });

        holder.mTvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mOnAIClickListener != null) {
                    mOnAIClickListener.setOnAIClickListener(holder.mTvLookMore, holder.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * Callback for both "look more" views; it receives the clicked view, the adapter position and
     * the bound entity.
     */
    public interface OnAIClickListener {
        void setOnAIClickListener(View v, int position, AIAnswerResult.AIAnswerEntity itemEntity);
    }

    /**
     * Looks up each child view once when the row is inflated, so binds do no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mLoadingView;
        private ConstraintLayout mLayoutContent;
        private View mLayoutAnswerContent;
        private TextView mTvAnswerTitle;
        private TextView mTvAnswerDes;
        private TextView mTvLookMore;
        private View mErrorView;
        private ConstraintLayout mLayoutLongText;
        private ConstraintLayout mLayoutShortText;
        private TextView mTvAnswerDesShort;
        private TextView mTvLookMoreShort;
        private TextView mTvError;

        public ViewHolder(View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);

            mLayoutAnswerContent = itemView.findViewById(R.id.layout_answer_content);
            mTvAnswerTitle = itemView.findViewById(R.id.tv_answer_title);
            mTvAnswerDes = itemView.findViewById(R.id.tv_answer_des);
            mTvLookMore = itemView.findViewById(R.id.tv_look_more);

            mErrorView = itemView.findViewById(R.id.include_view_error);

            mLayoutLongText = itemView.findViewById(R.id.layout_long_text);
            mLayoutShortText = itemView.findViewById(R.id.layout_short_text);
            mTvAnswerDesShort = itemView.findViewById(R.id.tv_answer_des_short);
            mTvLookMoreShort = itemView.findViewById(R.id.tv_look_more_short);

            mTvError = itemView.findViewById(R.id.tv_ai_error);
        }
    }
}
