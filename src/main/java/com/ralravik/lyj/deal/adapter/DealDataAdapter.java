/*
 * Backs a list view of uploaded deal documents. updateData replaces the adapter's private copy of
 * the rows and asks the list to redraw. getView fills each row with its type name, upload time and
 * review status, reusing recycled rows through a ViewHolder. Changes to the caller's list do not
 * show until updateData is called again.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.common.utils.DateUtil;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.DealDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易资料 已上传资料列表Adapter
 */
public class DealDataAdapter extends BaseAdapter {
    private ArrayList<DealDataBean> datas = new ArrayList<>();
    private Context mContext;

    public DealDataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears first, so a null list empties the view instead of keeping stale rows; the notify call
     * makes the list query getCount and getView again.
     */
    public void updateData(List<DealDataBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow a row across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflates against the parent with attachToRoot false, so the row takes the parent's
            // layout params while the list itself adds the view.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_deal_data, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DealDataBean bean = datas.get(position);
        //资料类型、上传时间、审核状态
        holder.tvName.setText(bean.getFileSortName());
        // A time of zero or below shows an empty date instead of being formatted.
        holder.tvDate.setText(bean.getInsertDate() > 0 ? DateUtil.formatTime(bean.getInsertDate(), "yyyy-MM-dd HH:mm") : "");
        holder.tvStatus.setText(bean.getRdStatusStr());
        return view;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvStatus;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_data_name);
            tvDate = (TextView) view.findViewById(R.id.tv_data_date);
            tvStatus = (TextView) view.findViewById(R.id.tv_data_status);
        }
    }
}
