/*
 * Turns a list of HtSchedule records into rows that show the name, number, signer, sign-deadline
 * date and a status whose color depends on its code, and passes row taps to a listener. Records
 * come in only through addItems, which replaces or appends and then redraws every row.
 * onBindViewHolder and the click handler both read the same mList by position, so the listener
 * gets the record the tapped row is showing. The separator line is hidden on the last row only.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.utils.DateUtil;
import com.belrario.common.utils.PictureConfigUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.HtSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:   订单详情适配器
 **/
public class DealOrderDetailInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Created up front so getItemCount and onBindViewHolder work before the first addItems call;
     * addItems still re-creates it if it is ever null.
     */
    private List<HtSchedule> mList=new ArrayList<>();
    private String imageConfig;
    /**
     * Optional. When it is null, taps are still logged to DSAgent but nothing else happens.
     */
    private InvoiveOnItemClickListener mItemClickListener;

    public DealOrderDetailInfoListAdapter(Context context) {
        this.mContext=context;
        imageConfig = PictureConfigUtil.getImageConfig(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving attachment to RecyclerView.
        View view=  LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_info_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HtSchedule htSchedule=mList.get(position);
        // A null entry returns before any setText, so the recycled holder keeps whatever it showed
        // when it was last bound.
        if(htSchedule==null){
            return;
        }
        MyViewHolder viewHolder  = (MyViewHolder) holder;
        viewHolder.tvName.setText(htSchedule.getHtmc());
        viewHolder.tvBh.setText("编　号：" + htSchedule.getHtbh());
        viewHolder.tvQyr.setText("签约人：" + htSchedule.getSignerStr());
        // A null deadline shows dashes instead of passing null to DateUtil; a set deadline is
        // formatted as yyyy/MM/dd.
        if(htSchedule.getExpireDate()==null){
            viewHolder.tvDate.setText("签约截止日期：--");
        }else{
            viewHolder.tvDate.setText("签约截止日期："+DateUtil.formatTime(htSchedule.getExpireDate(), "yyyy/MM/dd"));
        }
        viewHolder.tvStatus.setText(htSchedule.getSignStatusStr());
        // Only codes 7 and 8 get their own colors, and every other code falls back to #999999. A
        // color is set on every bind because holders are recycled: a row reused from code 7 would
        // otherwise keep that color.
        switch (htSchedule.getSignStatus()){
            case 7:
                viewHolder.tvStatus.setTextColor(Color.parseColor("#FF9E00"));
                break;
            case 8:
                viewHolder.tvStatus.setTextColor(Color.parseColor("#E03236"));
                break;
            default:
                viewHolder.tvStatus.setTextColor(Color.parseColor("#999999"));
                break;
        }
        //最后一行不显示横线
        if(position==mList.size()-1){
            viewHolder.viewLine.setVisibility(View.GONE);
        }else{
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Caches the row's view lookups. The whole item view is the click target.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MidBlackTextView tvName;
        private TextView tvBh;
        private TextView tvQyr;
        private TextView tvDate;
        private TextView tvStatus;
        private View  viewLine;
        private ConstraintLayout  rlDealItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlDealItem=itemView.findViewById(R.id.rl_deal_item);
            tvName=itemView.findViewById(R.id.tv_name);
            tvStatus=itemView.findViewById(R.id.tv_status);
            tvBh=itemView.findViewById(R.id.tv_bh);
            tvQyr=itemView.findViewById(R.id.tv_qyr);
            tvDate=itemView.findViewById(R.id.tv_date);
            viewLine=itemView.findViewById(R.id.view_line);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The tap is logged before the position check, so taps on stale rows are logged too.
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while a row is being removed or after a data
            // change that has not been laid out yet. This guard stops mList.get(-1).
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mItemClickListener != null) {
                mItemClickListener.onViewClick(v, mList.get(position));
            }
        }
    }
    /**
     * 点击事件监听回调接口
     */
    public interface InvoiveOnItemClickListener {
        /**
         * Receives the tapped item view and the HtSchedule bound at that position.
         */
        void onViewClick(View v, HtSchedule data);
    }
    /**
     * 设置事件监听回调
     */
    public void setItemClickListener(InvoiveOnItemClickListener itemClickListener) {
        // Can be set at any time. Passing null stops the callbacks.
        this.mItemClickListener = itemClickListener;
    }
    /**
     * 添加新数据集
     */
    public void addItems(List<HtSchedule> newlist, boolean bReplace) {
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
        // Rebinding every row also refreshes the separator on the row that used to be last after
        // an append.
        notifyDataSetChanged();
    }
}
