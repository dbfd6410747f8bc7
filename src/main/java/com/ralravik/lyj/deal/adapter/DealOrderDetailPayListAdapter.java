/*
 * Turns PayTradeLis payment records into rows that show the payment method, time, amount and a
 * status cell, and passes taps on that status cell to a listener. The text, color, right-hand icon
 * and visibility of the status cell all come from status, payMode, openEleReceipt and eleViewUrl
 * in one branch chain in onBindViewHolder. Records come in only through addItems, which replaces
 * or appends and then redraws every row. Clicks read the same mList by adapter position, so the
 * listener gets the record shown in the tapped row.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.utils.DateUtil;
import com.belrario.common.utils.PictureConfigUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.PayTradeLis;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:   订单详情支付记录
 **/
public class DealOrderDetailPayListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Created up front so the adapter can be bound before addItems is called.
     */
    private List<PayTradeLis> mList=new ArrayList<>();
    private String imageConfig;
    /**
     * Optional. When it is null, taps on the status cell are only logged to DSAgent.
     */
    private InvoiveOnItemClickListener mItemClickListener;

    public DealOrderDetailPayListAdapter(Context context) {
        this.mContext=context;
        imageConfig = PictureConfigUtil.getImageConfig(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=  LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_pay_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayTradeLis payTradeLis=mList.get(position);
        // A null entry returns before anything is set, so the recycled holder keeps its previous
        // contents.
        if(payTradeLis==null){
            return;
        }
        // payMode 1 to 6 each map to a label. Any other value clears payName.
        if(payTradeLis.payMode==1){
            ((MyViewHolder) holder).payName.setText("微信支付");
        }else if(payTradeLis.payMode==2){
            ((MyViewHolder) holder).payName.setText("支付宝支付");
        }else if(payTradeLis.payMode==3){
            ((MyViewHolder) holder).payName.setText("POS机支付");
        }else if(payTradeLis.payMode==4){
            ((MyViewHolder) holder).payName.setText("微信分享支付");
        }else if(payTradeLis.payMode==5){
            ((MyViewHolder) holder).payName.setText("银行卡转账");
        }else if(payTradeLis.payMode==6){
            ((MyViewHolder) holder).payName.setText("网银转账");
        }else{
            ((MyViewHolder) holder).payName.setText("");
        }
        MyViewHolder viewHolder  = (MyViewHolder) holder;
        // payDate is formatted as yyyy-MM-dd HH:mm by DateUtil.
        viewHolder.payTime.setText(DateUtil.formatTime(payTradeLis.payDate, "yyyy-MM-dd HH:mm"));
        // The amount is appended after the yuan sign in whatever string form the field has.
        viewHolder.payCount.setText("￥" + payTradeLis.amount);
        // This resets visibility first because the receipt branch below can hide the cell. Without
        // the reset, a recycled row that once had no receipt would stay hidden for a payment that
        // has one.
        viewHolder.payStatus.setVisibility(View.VISIBLE);
        // The 待对账 state needs status 2 and payMode 5 or 6, the two transfer labels above. For
        // example, status 2 with payMode 1 goes to the else branch.
        if (payTradeLis.status == 2 && (payTradeLis.payMode == 5 || payTradeLis.payMode == 6)) {
            viewHolder.payStatus.setText("待对账");
            viewHolder.payStatus.setTextColor(Color.parseColor("#FF9E00"));
            // Each branch sets its own right-hand icon and color, so a recycled row never keeps
            // the other state's look.
            viewHolder.payStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.order_detail_pay_list_right_2),null);
        } else {
            viewHolder.payStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.order_detail_pay_list_right),null);
            viewHolder.payStatus.setTextColor(Color.parseColor("#3D5688"));
            // openEleReceipt comes before eleViewUrl. If it is true, the cell shows 开收据 even when
            // a URL exists. If it is false and a URL exists, the cell shows 查看收据. If it is false
            // and there is no URL, the cell is hidden.
            if (payTradeLis.openEleReceipt) {
                viewHolder.payStatus.setText("开收据");
            } else if (!TextUtils.isEmpty(payTradeLis.eleViewUrl)) {
                viewHolder.payStatus.setText("查看收据");
            } else {
                viewHolder.payStatus.setVisibility(View.GONE);
            }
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
     * Holds the row's views. Only the status cell listens for taps, so taps elsewhere in the row
     * do nothing.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView payName;
        private TextView payTime;
        private MidBlackTextView payCount;
        private TextView payStatus;
        private View  viewLine;
        private ConstraintLayout  rlDealItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlDealItem=itemView.findViewById(R.id.rl_deal_item);
            payName=itemView.findViewById(R.id.pay_name);
            payTime=itemView.findViewById(R.id.pay_time);
            payCount=itemView.findViewById(R.id.pay_count);
            payStatus=itemView.findViewById(R.id.pay_status);
            viewLine=itemView.findViewById(R.id.view_line);
            // The listener goes on payStatus alone, not on itemView, so a tap on the row body
            // never reaches onClick.
            payStatus.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap is logged before the position check, so taps on stale rows are logged too.
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or the data changed since layout.
            // Returning here stops mList.get(-1).
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the pay_status view may reach the listener, and the current record at that
            // position is passed along.
            if(v.getId() == R.id.pay_status) {
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, mList.get(position));
                }
            }
        }
    }

    /**
     * 点击事件监听回调接口
     */
    public interface InvoiveOnItemClickListener {
        /**
         * Receives the tapped status view and the PayTradeLis bound at that row.
         */
        void onViewClick(View v, PayTradeLis data);
    }
    /**
     * 设置事件监听回调
     */
    public void setItemClickListener(InvoiveOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    /**
     * 添加新数据集
     */
    public void addItems(List<PayTradeLis> newlist, boolean bReplace) {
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
