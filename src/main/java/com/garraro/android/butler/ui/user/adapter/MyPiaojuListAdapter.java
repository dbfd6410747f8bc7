/*
 * Shows the user's bills (electronic contracts, receipts, invoices) as RecyclerView rows. A type
 * label appears only on rows flagged isTitleItem. addItems either replaces the inherited mList and
 * redraws every row, or appends a page and notifies only the inserted range. onBindViewHolder
 * reads each row from that list. Row taps go to DSAgent and then to an optional
 * OnItemClickListener with the adapter position.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.entity.PiaojuItemEntity;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;

import java.util.List;

/**
 * 我的票据
 */
public class MyPiaojuListAdapter extends BaseRecycleViewAdapter<PiaojuItemEntity> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;

    public MyPiaojuListAdapter(Context context, List list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_piaoju, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PiaojuItemEntity itemData = mList.get(position);
        if (itemData != null) {
            // Only rows with isTitleItem show the type label; the others hide it. billType 1, 2
            // and 3 map to fixed names, and any other value maps to an unknown-type label.
            if (itemData.isTitleItem) {
                if(itemData.billType==1){
                    ((MyViewHolder) holder).mTxtType.setText("电子合同");
                }else if(itemData.billType==2){
                    ((MyViewHolder) holder).mTxtType.setText("收据");
                }else if(itemData.billType==3){
                    ((MyViewHolder) holder).mTxtType.setText("发票");
                }else {
                    ((MyViewHolder) holder).mTxtType.setText("未知类型");
                }
                ((MyViewHolder) holder).mTxtType.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).mTxtType.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).mTxtTitle.setText(TextUtils.isEmpty(itemData.name) ? "暂无" : itemData.name);

            // Optional lines are hidden rather than blanked when empty, so a row without house
            // info or a date takes less space.
            if (!TextUtils.isEmpty(itemData.houseInfo)){
                ((MyViewHolder) holder).mTxtHouseInfo.setText(itemData.houseInfo);
                ((MyViewHolder) holder).mTxtHouseInfo.setVisibility(View.VISIBLE);
            }else{
                ((MyViewHolder) holder).mTxtHouseInfo.setVisibility(View.GONE);
            }

            // createTime is shown as given after a fixed signing-time prefix, without any date
            // parsing.
            if (!TextUtils.isEmpty(itemData.createTime)){
                ((MyViewHolder) holder).mTxtDate.setText("签署时间: " + itemData.createTime);
                ((MyViewHolder) holder).mTxtDate.setVisibility(View.VISIBLE);
            }else{
                ((MyViewHolder) holder).mTxtDate.setVisibility(View.GONE);
            }


        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTxtType;
        TextView mTxtTitle;
        TextView mTxtHouseInfo;
        TextView mTxtDate;

        ImageView mIvMore;
        MyViewHolder(View view) {
            super(view);

            mTxtType = (TextView) view.findViewById(R.id.txt_type);
            mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
            mTxtHouseInfo = (TextView) view.findViewById(R.id.txt_house_info);
            mTxtDate = (TextView) view.findViewById(R.id.txt_date);

            mIvMore = (ImageView) view.findViewById(R.id.iv_more);

            // Only the whole row is clickable here. The child views get no listeners of their own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // Dispatch is skipped when no listener is set. The position is -1 (NO_POSITION) if the
            // row is being removed.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void addItems(List<PiaojuItemEntity> list, boolean isRefresh) {
        // Refresh clears the list and rebinds every row. Load-more appends and notifies from the
        // old size: 15 rows plus 5 new gives notifyItemRangeInserted(15, 5). A null page on
        // load-more does nothing.
        if (isRefresh) {// 刷新
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        } else {// 加载更多
            if (list != null) {
                int curSize = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(curSize, list.size());
            }
        }
    }
}
