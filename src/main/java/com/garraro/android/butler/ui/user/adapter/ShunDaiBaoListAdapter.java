/*
 * Lists ShunDaiBaoItemEntity products in a RecyclerView and keeps its own ArrayList of the items,
 * filled from the caller's list. Rows are inflated from item_shundaibao_product and filled in
 * onBindViewHolder. addItems either replaces the whole list or appends a page, each with the
 * matching change notification. Taps on a row and on its consult button both go to one
 * OnItemClickListener, which tells them apart by the view it receives.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.entity.ShunDaiBaoItemEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：顺贷宝列表
 */
public class ShunDaiBaoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty and is only cleared or appended to, so a null list argument simply leaves it
     * empty.
     */
    private List<ShunDaiBaoItemEntity> mList = new ArrayList<>();
    private Context mContext;

    public ShunDaiBaoListAdapter(Context context, List<ShunDaiBaoItemEntity> list) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_shundaibao_product, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        ShunDaiBaoItemEntity entity = mList.get(position);
        if (entity != null) {
            // Concatenating with "" turns the value into text; an int passed straight to setText
            // would be read as a string resource id.
            myViewHolder.tvTitle.setText("" + entity.name);
            // %d requires consultCount to be an integral type; any other type makes the format
            // call throw at bind time.
            myViewHolder.tvConsultCount.setText(String.format("已有%d人咨询", entity.consultCount));
            myViewHolder.tvLixiValue.setText(HouseUtil.formantDot(entity.rate));
            myViewHolder.tvShixianValue.setText("" + entity.loanPeriod);

            // A trailing "万" is moved from the value into the separate unit view. "50万" shows "50"
            // with the unit visible, "50" is shown as is with the unit hidden, and an empty amount
            // leaves the value blank with the unit shown.
            String value = entity.loanAmount;
            if (!TextUtils.isEmpty(value)) {
                if (value.endsWith("万")) {
                    myViewHolder.tvJineUnit.setVisibility(View.VISIBLE);
                    try {
                        myViewHolder.tvJineValue.setText(value.substring(0, value.length() - 1));
                    } catch (Exception e) {
                        myViewHolder.tvJineValue.setText(value);
                    }
                } else {
                    myViewHolder.tvJineUnit.setVisibility(View.GONE);
                    myViewHolder.tvJineValue.setText(value);
                }
            } else {
                myViewHolder.tvJineUnit.setVisibility(View.VISIBLE);
                myViewHolder.tvJineValue.setText("");
            }

            myViewHolder.tvContent.setText(entity.highlights);
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * A refresh clears and refills the list, then redraws everything. An append reports only the
     * new range: with 10 items and 5 added, it notifies start 10, count 5. A null list on append
     * changes nothing.
     */
    public void addItems(List<ShunDaiBaoItemEntity> list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        } else {
            if (list != null) {
                int start = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(start, list.size());
            }
        }
    }

    /**
     * Returns the live internal list, so any change made through it skips the adapter's
     * notifications.
     */
    public List<ShunDaiBaoItemEntity> getItems() {
        return mList;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView tvTitle;
        public TextView tvConsultCount;
        public TextView tvLixiValue;
        public TextView tvLixiUnit;
        public TextView tvLixiText;
        public TextView tvShixianValue;
        public TextView tvShixianUnit;
        public TextView tvShixianText;
        public TextView tvJineValue;
        public TextView tvJineUnit;
        public TextView tvJineText;
        public TextView tvContent;
        public TextView tvConsult;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvConsultCount = (TextView) view.findViewById(R.id.tv_consult_count);
            tvLixiValue = (TextView) view.findViewById(R.id.tv_lixi_value);
            tvLixiUnit = (TextView) view.findViewById(R.id.tv_lixi_unit);
            tvLixiText = (TextView) view.findViewById(R.id.tv_lixi_text);
            tvShixianValue = (TextView) view.findViewById(R.id.tv_shixian_value);
            tvShixianUnit = (TextView) view.findViewById(R.id.tv_shixian_unit);
            tvShixianText = (TextView) view.findViewById(R.id.tv_shixian_text);
            tvJineValue = (TextView) view.findViewById(R.id.tv_jine_value);
            tvJineUnit = (TextView) view.findViewById(R.id.tv_jine_unit);
            tvJineText = (TextView) view.findViewById(R.id.tv_jine_text);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvConsult = (TextView) view.findViewById(R.id.tv_consult);

            // The row and the consult button share this holder as their listener;
            // getAdapterPosition gives the row and the view shows which of the two was tapped.
            rootView.setOnClickListener(this);
            tvConsult.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
