/*
 * Binds InvoiceList records to rows of R.layout.item_order_rent, showing the name, size, status
 * text, lease term and rent of each record. Only tvJindu depends on the record's button flags.
 * mList is filled by addItems and read by binding, getItemCount and the click handler. Taps on the
 * row, tv_more_btn, tv_jindu and tv_fengxian go to one listener with an int type code.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.utils.PictureConfigUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.InvoiceList;

import java.util.ArrayList;
import java.util.List;

public class OrderRentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<InvoiceList> mList = new ArrayList<>();
    private InvoiveOnItemClickListener mItemClickListener;
    private String imageConfig;


    public OrderRentAdapter(Context contextt) {
        this.mContext = contextt;
        imageConfig = PictureConfigUtil.getImageConfig(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row comes from item_order_rent; attachToRoot is false because the RecyclerView
        // attaches it.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceList invoiceList = mList.get(position);
        // A null entry returns before any view of the holder is set.
        if (invoiceList == null) {
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvHouseTitle.setText(invoiceList.getWymc());//楼盘名称
        myViewHolder.tvHoseDes.setText(invoiceList.getHxStr()+"  "+invoiceList.getJzmj()+"m²");//面积

        // The price field shows getJyztStr() here, and its companion text tvHosePriceT is always
        // hidden.
        myViewHolder.tvHousePrice.setText(invoiceList.getJyztStr());
        myViewHolder.tvHosePriceT.setVisibility(View.GONE);
        myViewHolder.tvDealDate.setText("租约期限：" + invoiceList.getZlhtqx());
        // The amount is concatenated as it is with its unit; unlike OldOrderAdapter it does not go
        // through InvoiceUtils.formatInfo.
        myViewHolder.tvRentPrice.setText("租金：" +   invoiceList.getCjj()+invoiceList.getCjjDw());
        myViewHolder.tvRentPrice.setVisibility(View.VISIBLE);
        // tvMoreBtn and tvFengXian are never hidden or shown here and keep the visibility set in
        // the layout.
        if (invoiceList.getBtns().isJyjdBtn()){  //进度
            myViewHolder.tvJindu.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.tvJindu.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setItemClickListener(InvoiveOnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Refresh clears and refills, so a null or empty items empties the list; an append with null
     * returns without notifying.
     */
    public void addItems(List<InvoiceList> items, boolean isRefreshed) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isRefreshed) {
            mList.clear();
            if (items != null && !items.isEmpty()) {
                mList.addAll(items);
            }
        } else {
            if (items == null) {
                return;
            }
            mList.addAll(items);
        }
        // Every row is rebound, even for a pure append.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvHouseTitle;
        TextView tvHoseDes;
        TextView tvDealDate;
        TextView tvRentPrice;
        //总价View
        LinearLayout lyTotalPrice;
        TextView tvHousePrice;
        TextView tvHosePriceT;
        //按钮
        TextView tvMoreBtn;
        TextView tvFengXian;
        TextView tvJindu;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvHouseTitle = itemView.findViewById(R.id.tv_house_title);
            tvHoseDes = itemView.findViewById(R.id.tv_hose_des);
            tvDealDate = itemView.findViewById(R.id.tv_deal_date);
            tvRentPrice = itemView.findViewById(R.id.tv_rent_price);
            lyTotalPrice = itemView.findViewById(R.id.ly_total_price);
            tvHousePrice = itemView.findViewById(R.id.tv_house_price);
            tvHosePriceT = itemView.findViewById(R.id.tv_hose_price_t);
            tvMoreBtn = itemView.findViewById(R.id.tv_more_btn);
            tvFengXian = itemView.findViewById(R.id.tv_fengxian);
            tvJindu = itemView.findViewById(R.id.tv_jindu);



            itemView.setOnClickListener(this);
            tvMoreBtn.setOnClickListener(this);
            tvJindu.setOnClickListener(this);
            tvFengXian.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // DSAgent.onClickView sees every tap, including those dropped when no listener is set
            // or the position is NO_POSITION.
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            if (mItemClickListener == null || (position == RecyclerView.NO_POSITION)) {
                return;
            }
            // Type codes: 0 for the row, 1 tv_more_btn, 2 tv_jindu, 3 tv_fengxian. tv_jindu is 2
            // here but 5 in OldOrderAdapter.
            int type = 0;
            if ((v.getId() == R.id.tv_more_btn)){
                type = 1;
            }else if ((v.getId() == R.id.tv_jindu )){
                type = 2;
            }else if ((v.getId() == R.id.tv_fengxian )){
                type = 3;
            }
            mItemClickListener.onViewClick(v, mList.get(position), type);

        }
    }

    /**
     * This is a nested type separate from OldOrderAdapter.InvoiveOnItemClickListener despite the
     * same name and method, so a listener written for one adapter cannot be passed to the other.
     */
    public interface InvoiveOnItemClickListener {

        void onViewClick(View v, InvoiceList item, int type);

    }
}
