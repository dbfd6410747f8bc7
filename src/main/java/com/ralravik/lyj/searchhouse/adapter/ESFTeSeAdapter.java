/*
 * Renders a row of highlight titles. The row at the index in selected is drawn as active, with a
 * darker title and a visible indicator, and every other row is drawn lighter with the indicator
 * gone. Taps are passed as adapter positions to an OnItemClicked listener. The adapter does not
 * change the selection itself, so the caller must call setSelected to move the highlight.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.entity.HouseHighlightesEntity;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class ESFTeSeAdapter extends BaseRecycleViewAdapter<HouseHighlightesEntity> {

    private Context mContext;

    /**
     * Index of the highlighted row. It is 0 by default, so the first row starts active before any
     * setSelected call.
     */
    private int selected = 0;

    OnItemClicked mOnItemClicked;

    public ESFTeSeAdapter(Context context, List<HouseHighlightesEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_esf_house_te_se, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        HouseHighlightesEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        ((ViewHolder) holder).mTitle.setText(entity.title);

        // Both branches set the color and the visibility, so a recycled holder never keeps the
        // previous row's active look.
        if (position == selected) {
            ((ViewHolder) holder).mTitle.setTextColor(Color.parseColor("#333333"));
            ((ViewHolder) holder).mIndicator.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).mTitle.setTextColor(Color.parseColor("#999999"));
            ((ViewHolder) holder).mIndicator.setVisibility(View.GONE);
        }

    }


    public void setOnItemClicked(OnItemClicked onItemClicked) {
        mOnItemClicked = onItemClicked;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayoutMain;
        private TextView mTitle;
        private View mIndicator;

        public ViewHolder(View v) {
            super(v);
            mLayoutMain = (ConstraintLayout) v.findViewById(R.id.layout_main);
            mTitle = (TextView) v.findViewById(R.id.title);
            mIndicator = v.findViewById(R.id.indicator);

            // The listener is attached once per holder and reads its position at click time
            // through getAdapterPosition, so it follows rows that have moved. mOnItemClicked is
            // also read at click time, so the listener may be set after holders exist.
            mLayoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    if (mOnItemClicked != null){
                        mOnItemClicked.onItemClicked(getAdapterPosition());
                    }
                }
            });
        }


    }

    public interface OnItemClicked{
        void onItemClicked(int position);
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selected rows redraw.
     */
    public void setSelected(int selected) {
        this.selected = selected;

        notifyDataSetChanged();
    }
}
