/*
 * Lists transaction records in a BaseAdapter, one row per ESFTransactionRecordEntity, with area
 * and room layout, date and price. Records sit in the adapter's own list, and the two addItem
 * methods fill it. getView reuses convertView through a ViewHolder kept in the row's tag. Two
 * marker views, item_view2 and item_view3, are shown or hidden by position: the first row hides
 * view2, the last row hides view3, and a single row hides both.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.houseinfo.entity.ESFTransactionRecordEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.TimeUtil;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

public class CJRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null; addItem copies the caller's elements into it, so the caller can change its own
     * list without affecting the adapter.
     */
    private List<ESFTransactionRecordEntity> mList = new ArrayList<>();

    public CJRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Always replaces the content; null or empty input leaves the adapter empty and still
     * refreshes.
     */
    public void addItem(List<ESFTransactionRecordEntity> mList) {
        this.mList.clear();
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
        }
        notifyDataSetChanged();
    }
    /**
     * With isClear false new records are appended; null or empty input adds nothing but still
     * triggers a refresh.
     */
    public void addItem(List<ESFTransactionRecordEntity> mList,boolean isClear){
        if(isClear){
            this.mList.clear();
        }
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rootView;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout params from XML are not
            // applied.
            rootView = View.inflate(context, R.layout.searchhouse_item_esf_cj_record_list, null);
            holder.mItemView = rootView.findViewById(R.id.item_view);
            holder.mItemView2 = rootView.findViewById(R.id.item_view2);
            holder.mItemView3 = rootView.findViewById(R.id.item_view3);
            holder.mCjRecordTvInfo = (TextView) rootView.findViewById(R.id.cj_record_tv_info);
            holder.mCjRecordTvPrice = (TextView) rootView.findViewById(R.id.cj_record_tv_price);
            holder.mCjRecordTvTime = (TextView) rootView.findViewById(R.id.cj_record_tv_time);
            holder.mLlXqCjList = (LinearLayout) rootView.findViewById(R.id.ll_xq_cj_list);
            // Storing the holder as the tag lets recycled rows skip the findViewById calls.
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
            ESFTransactionRecordEntity entity = mList.get(position);
            // A null entity leaves a recycled row showing its previous content.
            if (entity != null) {
                // With three rows, row 0 hides view2 and shows view3, row 1 shows both, and row 2
                // shows view2 and hides view3.
                if (mList.size() > 1) {
                    if (position == 0) {
                        holder.mItemView2.setVisibility(View.INVISIBLE);
                        holder.mItemView3.setVisibility(View.VISIBLE);
                    } else {
                        if (position == mList.size() - 1) {
                            holder.mItemView2.setVisibility(View.VISIBLE);
                            holder.mItemView3.setVisibility(View.INVISIBLE);
                        } else {
                            holder.mItemView2.setVisibility(View.VISIBLE);
                            holder.mItemView3.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.mItemView2.setVisibility(View.INVISIBLE);
                    holder.mItemView3.setVisibility(View.INVISIBLE);
                }
                //mCjRecordTvInfo
                String str = String.format("(%d室%d厅)", entity.room, entity.hall);
                // With 3 rooms, 2 halls and a positive area, the text is the area as formatted by
                // HouseUtil.formantDot plus "m² (3室2厅)"; an area of zero or less uses "暂无" in
                // place of the area.
                if (entity.buildArea > 0) {
                    str = HouseUtil.formantDot((float) entity.buildArea) + "m² " + str;
                } else {
                    str = "暂无 " + str;
                }
                holder.mCjRecordTvInfo.setText(str);
                // The date uses the preformatted cjDateStr first, then a positive dealDate
                // formatted as year-month-day, and otherwise "暂无"; str is reused here.
                if (!TextUtils.isEmpty(entity.cjDateStr)) {
                    holder.mCjRecordTvTime.setText(entity.cjDateStr);
                } else {
                    if (entity.dealDate > 0) {
                        str = TimeUtil.formatTime(entity.dealDate, "yyyy-MM-dd");
                        holder.mCjRecordTvTime.setText(str);
                    } else {
                        holder.mCjRecordTvTime.setText("暂无");
                    }
                }
                // Only the value sits inside the font tag, so Html.fromHtml colours the number and
                // not the unit; a cjPriceShow value gets the 万 unit, a dealPriceStr value gets
                // 元/月, and "- 万" is shown when both are empty.
                if(!TextUtils.isEmpty(entity.cjPriceShow)){
                    holder.mCjRecordTvPrice.setText(Html.fromHtml("<font color='#E03026'>" + entity.cjPriceShow + "</font> 万"));
                }else {
                    if (!TextUtils.isEmpty(entity.dealPriceStr)) {
                        holder.mCjRecordTvPrice.setText(Html.fromHtml("<font color='#E03026'>" + entity.dealPriceStr + "</font> 元/月"));
                    } else {
                       holder.mCjRecordTvPrice.setText("- 万");
                    }
                }
            }
        return rootView;
    }

    /**
     * Filled once for each inflated row in getView and found again through the row's tag.
     */
    public class ViewHolder {
        public View rootView;
        public View mItemView;
        public View mItemView2;
        public View mItemView3;
        public TextView mCjRecordTvInfo;
        public TextView mCjRecordTvPrice;
        public TextView mCjRecordTvTime;
        public LinearLayout mLlXqCjList;
    }

}
