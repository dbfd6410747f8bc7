/*
 * Shows deal records in a RecyclerView, one row per entry, with the layout and area, the deal date
 * and the price. The adapter keeps its own list. The constructor copies the given entries, and
 * addItem replaces them all and redraws every row. Later changes to the caller's list are not seen
 * until addItem is called again.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.XfDealResult;

import java.util.ArrayList;
import java.util.List;

public class XFDealListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This copy backs both getItemCount and onBindViewHolder, so it should only change through
     * addItem, which notifies the view.
     */
    private List<XfDealResult.XfDealEntity.ListEntity> mList = new ArrayList<>();
    private Context mContext;

    public XFDealListAdapter(Context context, List<XfDealResult.XfDealEntity.ListEntity> list) {
        mContext = context;
        mList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params from the item XML.
        View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xf_deal, parent, false);
        return new ViewHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        XfDealResult.XfDealEntity.ListEntity mListEntity = mList.get(position);
        // A null entry skips all three setText calls, so a recycled row keeps whatever text it
        // showed before.
        if (mListEntity != null) {
            // Joins structure and area with one space. For example, values A and B give "A B", and
            // a null field prints as "null".
            mViewHolder.mTvHouseType.setText(String.format("%s %s", mListEntity.structure, mListEntity.buildArea));// 房屋户型面积
            mViewHolder.mTvDate.setText(mListEntity.dealDate);// 成交日期
            mViewHolder.mTvPrice.setText(mListEntity.dealPrice);// 成交价格
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces rather than appends: it clears the copy, adds the new entries and redraws all rows,
     * so an empty list empties the view.
     */
    public void addItem(List<XfDealResult.XfDealEntity.ListEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvHouseType;
        public TextView mTvDate;
        public TextView mTvPrice;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTvHouseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }

    }
}
