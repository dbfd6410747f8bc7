/*
 * Shows at most two house questions, each with its text, its answer count and an optional answer.
 * The adapter keeps its own copy of the list, which addItem replaces wholesale. Row taps are
 * forwarded to an optional OnQuestionClickListener with the tapped adapter position.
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
import com.ralravik.lyj.searchhouse.event.EsfWendaResult;

import java.util.ArrayList;
import java.util.List;

public class ESFQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The adapter's own copy of the caller's list, so later changes to the caller's list are not
     * seen until addItem is called.
     */
    private List<EsfWendaResult.DataEntity.EsfQuestionListVOSEntity> mList = new ArrayList<>();
    private OnQuestionClickListener mOnQuestionClickListener;

    public ESFQuestionAdapter(Context context, List<EsfWendaResult.DataEntity.EsfQuestionListVOSEntity> list) {
        this.mContext = context;
        // addAll throws on a null list, so callers must pass at least an empty list.
        mList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_esf_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EsfWendaResult.DataEntity.EsfQuestionListVOSEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvQuestion.setText(entity.content);
        // The answer count is shown as a number followed by the 个回答 suffix.
        viewHolder.mTvCount.setText(String.format("%d个回答", entity.answerNum));
        // The answer tag shows only when there is answer text and aId is above 0; an empty answer
        // hides both views.
        if (!TextUtils.isEmpty(entity.answer)) {
            viewHolder.mTvAnswer.setText(entity.answer);
            viewHolder.mTvAnswer.setVisibility(View.VISIBLE);
            if (entity.aId > 0) {
                viewHolder.mTvAnswerTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvAnswerTag.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mTvAnswer.setVisibility(View.GONE);
            viewHolder.mTvAnswerTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two: five questions show two rows, one shows one, and none shows
        // zero.
        return mList.size() <= 2 ? mList.size() : 2;
    }

    /**
     * Replaces rather than appends, whatever the name suggests, and then refreshes every row.
     */
    public void addItem(List<EsfWendaResult.DataEntity.EsfQuestionListVOSEntity> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public interface OnQuestionClickListener {

        void onQuestion(int position);
    }

    /**
     * Can be set after rows exist, because the holder reads the field at click time. With null, a
     * tap only logs the click view.
     */
    public void setOnQuestionClickListener(OnQuestionClickListener onQuestionClickListener) {
        this.mOnQuestionClickListener = onQuestionClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public TextView mTvQuestionTag, mTvQuestion, mTvCount, mTvAnswerTag;
        private TextView mTvAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            mTvQuestionTag = rootView.findViewById(R.id.tv_question_tag);
            mTvQuestion = rootView.findViewById(R.id.tv_question);
            mTvCount = rootView.findViewById(R.id.tv_count);
            mTvAnswerTag = rootView.findViewById(R.id.tv_answer_tag);
            mTvAnswer = rootView.findViewById(R.id.tv_answer);

            // One listener per holder, set at creation. It reads the position at click time rather
            // than capturing it.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mOnQuestionClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
                // change is pending, and that value is passed on unchanged.
                mOnQuestionClickListener.onQuestion(getAdapterPosition());
            }
        }
    }
}
