/*
 * Turns HistoryInvoice records into rows that show the insert time, status text, title and amount,
 * and passes row taps to a listener with the record at that position. Records come in only through
 * addItems, which replaces or appends and then redraws every row. Binding and clicks both index
 * the same mList.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.HistoryInvoice;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：发票适配器
 */
public class HistoryInvoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Created up front so the adapter can be bound before the first addItems call.
     */
    private List<HistoryInvoice> mList=new ArrayList<>();
    /**
     * Optional. When it is null, taps are only logged to DSAgent.
     */
    private HistoryInvoiceOnItemClickListener mItemClickListener;

    public HistoryInvoiceListAdapter(Context context) {
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=  LayoutInflater.from(mContext).inflate(R.layout.item_history_invoice,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries must be non-null. Unlike the other list adapters, there is no guard before the
        // getters are called.
        HistoryInvoice historyInvoice=mList.get(position);
        MyViewHolder viewHolder  = (MyViewHolder) holder;
        // The two literals join to yyyy.MM.dd HH:mm, and TimeUtil formats the insert time with
        // that pattern.
        viewHolder.tvTime.setText(TimeUtil.transferLongToDate("yyyy.MM." +
            "dd HH:mm",historyInvoice.getInsertTime()));
        viewHolder.status.setText(historyInvoice.getFpztStr());
        viewHolder.tvTaitou.setText(historyInvoice.getFptt());
        // Appending an empty string sends setText a CharSequence. If getKpje returns an int,
        // passing it directly would select the resource-ID overload.
        viewHolder.tvPrice.setText(historyInvoice.getKpje()+"");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The fields are package-private and are filled once in the constructor from the item
         * layout.
         */
        TextView tvTime,status,tvTaitou,tvPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTime=itemView.findViewById(R.id.tv_time);
            status=itemView.findViewById(R.id.status);
            tvTaitou=itemView.findViewById(R.id.tv_taitou);
            tvPrice=itemView.findViewById(R.id.tv_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            // -1 is the value of RecyclerView.NO_POSITION, so taps on rows that are being removed
            // or are out of date never index mList.
            if (mItemClickListener != null&&-1!=position) {
                mItemClickListener.onViewClick(v, mList.get(position));
            }
        }
    }

    /**
     * 点击事件监听回调接口
     */
    public interface HistoryInvoiceOnItemClickListener {
        /**
         * Receives the tapped item view and the HistoryInvoice at that row.
         */
        void onViewClick(View v, HistoryInvoice data);
    }


    /**
     * 设置事件监听回调
     */
    public void setItemClickListener(HistoryInvoiceOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 添加新数据集
     */
    public void addItems(List<HistoryInvoice> newlist, boolean bReplace) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (bReplace) {
            mList.clear();
            if (newlist != null && !newlist.isEmpty()) {
                mList.addAll(newlist);
            }
        } else {
            if (newlist == null) {
                return;
            }
            mList.addAll(newlist);
        }
        notifyDataSetChanged();
    }
}
