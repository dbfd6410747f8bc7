/*
 * Shows hot questions with their answer counts and answers, drawing at most two rows however long
 * the list is. The list is copied at construction and replaced by addItem, which redraws
 * everything. A tap anywhere on a row goes to an optional listener together with the row's adapter
 * position.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;

import java.util.ArrayList;
import java.util.List;

public class XQQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own copy. Later changes to the caller's list do not reach it until
     * addItem is called.
     */
    private List<XQDetailExtrasResult.XQDetailExtras.HotQuestionBean.AnswersBean> mList = new ArrayList<>();
    private Context mContext;
    private XQQuestionAdapter.OnQuestionClickListener mOnQuestionClickListener;

    public XQQuestionAdapter(Context context, List<XQDetailExtrasResult.XQDetailExtras.HotQuestionBean.AnswersBean> mList) {
        mContext = context;
        // The passed list must not be null, because ArrayList.addAll throws on null. Its items are
        // copied in.
        this.mList.addAll(mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_question, parent, false);
        return new XQQuestionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XQDetailExtrasResult.XQDetailExtras.HotQuestionBean.AnswersBean entity = mList.get(position);
        // A null entry skips the text binding only. The divider visibility below is still set.
        if (entity != null) {
            ((ViewHolder) holder).mTvQuestion.setText(entity.question);
            ((ViewHolder) holder).mTvCount.setText(String.format("%d个回答", entity.ansCountNum));
            // The answer shows only when its text is non-empty. The answer tag then shows only
            // when aId is positive; otherwise it uses INVISIBLE, which keeps its space in the
            // layout.
            if (!TextUtils.isEmpty(entity.answer)) {
                ((ViewHolder) holder).mTvAnswer.setText(entity.answer);
                ((ViewHolder) holder).mTvAnswer.setVisibility(View.VISIBLE);
                if (entity.aId > 0) {
                    ((ViewHolder) holder).mTvAnswerTag.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).mTvAnswerTag.setVisibility(View.INVISIBLE);
                }
            } else {
                ((ViewHolder) holder).mTvAnswer.setVisibility(View.GONE);
                ((ViewHolder) holder).mTvAnswerTag.setVisibility(View.INVISIBLE);
            }
        }

        // Compares against the displayed row count, so the last shown row hides its divider.
        if (position == getItemCount() - 1) {
            ((ViewHolder) holder).mVLine.setVisibility(View.INVISIBLE);
        } else {
            ((ViewHolder) holder).mVLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at two. A list of 5 shows 2, a list of 1 shows 1, and an empty
        // list shows none.
        return Math.min(2, mList.size());
    }

    /**
     * Replaces the whole list by clearing it and copying the new items, then redraws every row.
     */
    public void addItem(List<XQDetailExtrasResult.XQDetailExtras.HotQuestionBean.AnswersBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }


    public interface OnQuestionClickListener {
        void onQuestion(int position);
    }

    /**
     * The listener may stay null; clicks are then reported to DSAgent and otherwise ignored.
     */
    public void setOnQuestionClickListener(XQQuestionAdapter.OnQuestionClickListener listener) {
        this.mOnQuestionClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView mTvQuestionTag;
        public TextView mTvQuestion;
        public TextView mTvCount;
        public TextView mTvAnswerTag;
        public TextView mTvAnswer;
        public View mVLine;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTvQuestionTag = itemView.findViewById(R.id.tv_question_tag);
            mTvQuestion = itemView.findViewById(R.id.tv_question);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mTvAnswerTag = itemView.findViewById(R.id.tv_answer_tag);
            mTvAnswer = itemView.findViewById(R.id.tv_answer);
            mVLine = itemView.findViewById(R.id.v_line);

            // The whole row is the click target, not a single child view.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            if (mOnQuestionClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION while the holder has no
                // position, and that value is passed on unchanged.
                mOnQuestionClickListener.onQuestion(getAdapterPosition());
            }
        }
    }

}
