/*
 * Base ListView adapter that binds rows through ComViewHolder. getView reuses or inflates the row
 * and hands it to the subclass's convert. It then attaches a click listener that logs the click
 * and calls onItemOnClick with that row's item. The item count can be capped at maxCount while the
 * limit is on.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> list_Bean;
    private int mLayoutId;
    /**
     * Cap used while isLimit is true. The three-argument constructor keeps this default of 3,
     * which a later setLimit(true) then applies.
     */
    private int maxCount = 3;
    private boolean isLimit = false;

    public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
        mContext = context;
        list_Bean = mDatas;
        mLayoutId = layoutId;
        isLimit = false;
    }

    public CommonAdapter(Context context, List<T> mDatas, int layoutId, int limitCount) {
        mContext = context;
        list_Bean = mDatas;
        mLayoutId = layoutId;
        maxCount = limitCount;
        isLimit = true;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
        notifyDataSetChanged();
    }

    public void setLimit(boolean limit, int limitCount) {
        isLimit = limit;
        maxCount = limitCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With the limit on, the count is the smaller of the list size and maxCount: 5 items and
        // maxCount 3 give 3 rows, and 2 items give 2.
        if (isLimit) {
            if (list_Bean.size() > maxCount) {
                return maxCount;
            } else if (list_Bean.size() <= maxCount) {
                return list_Bean.size();
            } else
                return 0;
        } else {
            return list_Bean.size();
        }
    }

    @Override
    public T getItem(int position) {
        return list_Bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComViewHolder holder = getViewHodler(position, convertView, parent);
        convert(holder.getContentView(), holder, getItem(position), position);
        // The listener is set again on every bind, so a recycled row reports its current position
        // and item.
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                onItemOnClick(getItem(position), position);
            }
        });
        return holder.getContentView();
    }

    private ComViewHolder getViewHodler(int position, View convertView, ViewGroup parent) {
        return ComViewHolder.getViewHodler(mContext, convertView, parent, mLayoutId, position);
    }

    public abstract void convert(View convertView, ComViewHolder holder, T t, int position);

    public abstract void onItemOnClick(T t, int position);
}
