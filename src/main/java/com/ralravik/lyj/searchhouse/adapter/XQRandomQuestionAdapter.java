/*
 * Lists question strings, each row with an ask view. Only taps on that ask view reach an optional
 * listener, which gets the row's adapter position. The list is copied at construction, and addItem
 * replaces it wholesale and redraws.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

public class XQRandomQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy, so changes to the caller's list are not seen until addItem.
     */
    private List<String> mList = new ArrayList<>();
    private Context mContext;
    private XQRandomQuestionAdapter.OnAskItemClickListener mOnAskItemClickListener;

    public XQRandomQuestionAdapter(Context context, List<String> mList) {
        mContext = context;
        this.mList.addAll(mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_random_question, parent, false);
        return new XQRandomQuestionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every position is inside mList, because the item count equals the list size.
        String content = mList.get(position);
        viewHolder.tvContent.setText(content);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears and copies rather than appending, then redraws all rows.
     */
    public void addItem(List<String> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }


    public interface OnAskItemClickListener {
        void onAsk(int position);
    }

    public void setOnAskClickListener(OnAskItemClickListener listener) {
        this.mOnAskItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView tvContent;
        public TextView tvAsk;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAsk = itemView.findViewById(R.id.tv_ask);

            // Only the ask view gets the listener, so a tap elsewhere on the row does nothing
            // here.
            tvAsk.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            int id = view.getId();
            // Checks the view id. With a null listener, the tap is only reported to DSAgent.
            if (id == R.id.tv_ask) {
                if (mOnAskItemClickListener != null) {
                    mOnAskItemClickListener.onAsk(getAdapterPosition());
                }
            }
        }
    }

}
