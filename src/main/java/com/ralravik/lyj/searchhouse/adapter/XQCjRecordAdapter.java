/*
 * Binds completed-transaction records to RecyclerView rows. Each row shows the layout and area,
 * the transaction date and the price in 万. onBindViewHolder reads the record at the position from
 * the base adapter's mList. It then sets padding and the two divider views by whether the row is
 * first or last, and fills the three text fields. Views are looked up once in the ViewHolder
 * constructor and reused across binds.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.entity.ESFTransactionRecordEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TimeUtil;
import com.ralravik.lyj.searchhouse.R;

import java.math.BigDecimal;
import java.util.List;

public class XQCjRecordAdapter extends BaseRecycleViewAdapter<ESFTransactionRecordEntity> {
    private Context mContext;

    public XQCjRecordAdapter(Context context, List<ESFTransactionRecordEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_cj_record_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty or null list, or a null record at the position, leaves the row unbound.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final ESFTransactionRecordEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        ViewHolder mHolder = (ViewHolder) holder;
        // Both divider views get an explicit visibility in every branch, because holders are
        // recycled between positions. The first row gets 20dp top padding and hides mItemView2,
        // and the last row hides mItemView. A one-row list meets both rules, so both dividers are
        // hidden.
        if (position == 0) {
            mHolder.mItemView2.setVisibility(View.INVISIBLE);
            mHolder.mLlXqCjList.setPadding(DeviceUtil.dip2px(mContext, 16), DeviceUtil.dip2px(mContext, 20), DeviceUtil.dip2px(mContext, 15), 0);
            if (position == mList.size() - 1) {
                mHolder.mItemView.setVisibility(View.INVISIBLE);
            } else {
                mHolder.mItemView.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.mLlXqCjList.setPadding(DeviceUtil.dip2px(mContext, 16), 0, DeviceUtil.dip2px(mContext, 15), 0);
            if (position == mList.size() - 1) {
                mHolder.mItemView.setVisibility(View.INVISIBLE);
            } else {
                mHolder.mItemView.setVisibility(View.VISIBLE);
            }
            mHolder.mItemView2.setVisibility(View.VISIBLE);
        }

        // %d needs integer room and hall values. For example, room 3 and hall 2 give "3室2厅", and a
        // positive area of 89 appends "/", the area formatted by HouseUtil, and "m²".
        String info = String.format("%d室%d厅", entity.room, entity.hall);
        if (entity.buildingArea > 0) {
            if (!TextUtils.isEmpty(info)) {
                info += "/" + HouseUtil.formantDot((float) entity.buildingArea) + "m²";
            } else {
                info = HouseUtil.formantDot((float) entity.buildingArea) + "m²";
            }
        }
        mHolder.mCjRecordTvInfo.setText(info);

        // cjDate goes to TimeUtil.formatTime with a year-month-day pattern.
        mHolder.mCjRecordTvTime.setText(TimeUtil.formatTime(entity.cjDate, "yyyy-MM-dd"));

        if (entity.cjPrice > 0) {
            // Dividing by 10000 converts to 万. For example, 1,234,567 becomes 123.4567, and
            // 2,000,000 becomes exactly 200.0, which takes the integer branch and shows "200万".
            double price = entity.cjPrice / 10000.0;
            BigDecimal price1 = new BigDecimal(price);
            int i = (int) price;
            // show one decimal place only when the price in 万 has a fractional part
            if (price - i > 0) {
                // new BigDecimal(double) keeps the exact binary value, which is then rounded
                // half-up to one place: 123.4567 shows as "123.5万".
                BigDecimal price2 = new BigDecimal(price).setScale(1,
                        BigDecimal.ROUND_HALF_UP);
                mHolder.mCjRecordTvPrice.setText(price2.toString() + "万");
            } else {
                mHolder.mCjRecordTvPrice.setText(i + "万");
            }
        } else {
            // A zero or negative price clears the text, so a recycled row shows no stale price.
            mHolder.mCjRecordTvPrice.setText("");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public View mItemView;
        public View mItemView2;
        public TextView mCjRecordTvInfo;
        public TextView mCjRecordTvPrice;
        public TextView mCjRecordTvTime;
        public LinearLayout mLlXqCjList;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mItemView = rootView.findViewById(R.id.item_view);
            this.mItemView2 = rootView.findViewById(R.id.item_view2);
            this.mCjRecordTvInfo = (TextView) rootView.findViewById(R.id.cj_record_tv_info);
            this.mCjRecordTvPrice = (TextView) rootView.findViewById(R.id.cj_record_tv_price);
            this.mCjRecordTvTime = (TextView) rootView.findViewById(R.id.cj_record_tv_time);
            this.mLlXqCjList = (LinearLayout) rootView.findViewById(R.id.ll_xq_cj_list);
        }

    }
}
