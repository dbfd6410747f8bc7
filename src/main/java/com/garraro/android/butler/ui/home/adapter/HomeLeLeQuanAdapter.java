/*
 * Binds a list of HomeLeLeQuanEntity items, each showing its name, its money value as text and a
 * status icon that appears only when status is 1. addItems replaces or appends to the list given
 * to the constructor, which is kept, mutated in place and returned by getItems. Clicks are logged
 * and then reach OnItemClickListener with the adapter position.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

public class HomeLeLeQuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomeLeLeQuanEntity> mList;
    OnItemClickListener mItemClickListener;
    private Context mContext;

    public HomeLeLeQuanAdapter(Context context, List<HomeLeLeQuanEntity> list) {
        mList = list;
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_lelequan_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeLeLeQuanEntity entity = mList.get(position);
        // A null entry leaves the recycled holder unchanged.
        if (entity != null) {
            ((ViewHolder) holder).mTvName.setText(entity.name);
            ((ViewHolder) holder).mTvPrice.setText("" + entity.money);
            // The icon is hidden for any status other than 1, which also resets recycled holders.
            if (entity.status == 1) {
                ((ViewHolder) holder).mIvStatus.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mIvStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Does nothing for a list that CommonUtil.isEmpty reports as empty. With isClear all items are
     * replaced and the view redrawn; otherwise the new entries go after the old count and only
     * that range is reported.
     */
    public void addItems(List<HomeLeLeQuanEntity> list, boolean isClear) {
        if (!CommonUtil.isEmpty(list)) {
            if (isClear) {
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
            } else {
                int oldCount = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(oldCount, list.size());
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIvStatus;
        private TextView mTvName;
        private TextView mTvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvStatus = itemView.findViewById(R.id.iv_status);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // The click is logged through DSAgent even without a listener; the listener gets the
            // position at click time.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public List<HomeLeLeQuanEntity> getItems() {
        return mList;
    }
}
