/*
 * Lists commute-location search results, each showing its key with the typed keyword tinted and
 * its address underneath. addList replaces the rows and the keyword used for tinting in one step.
 * Clicks are logged through DSAgent and then passed to the listener with the adapter position.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchLocationEntity;

import java.util.List;

/**
 * <通勤搜索相关适配器>
 *
 */
public class TongqinSearchAdapter extends BaseRecycleViewAdapter<TongqinSearchLocationEntity> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Empty until addList is called. A null or empty value turns off tinting.
     */
    private String mKeyword = ""; /* 关键字 */

    public TongqinSearchAdapter(Context context, List<TongqinSearchLocationEntity> list) {
        super(context, list);
        this.mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_tongqin_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TongqinSearchLocationEntity entity = mList.get(position);
        if (entity == null) return;
        // An empty key clears the title, which matters because holders are recycled.
        if (!TextUtils.isEmpty(entity.key)) {

            String result = entity.key;
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(result);
            int start = -1;
            if(!TextUtils.isEmpty(mKeyword))
                start = result.indexOf(mKeyword);
            int end;
            if (start != -1) {
                end = start + mKeyword.length();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                spanBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            ((ViewHolder) holder).mTvTitle.setText(spanBuilder);

        } else {
            ((ViewHolder) holder).mTvTitle.setText("");
        }

        ((ViewHolder) holder).mTvContent.setText(entity.address);

    }

    /**
     * Clears the list before adding, and a null list leaves it empty. Every row is rebound because
     * the new keyword changes how each title is tinted.
     */
    public void addList(List<TongqinSearchLocationEntity> list, String keyword) {
        mList.clear();
        mKeyword = keyword;
        if (list != null)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public TextView mTvTitle;
        public TextView mTvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is logged before the listener check, so it is recorded even with no
            // listener.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
