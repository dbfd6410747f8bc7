/*
 * Backs a ListView of filter options, showing each FiltersEntity name and colouring one row as
 * selected. setPricePosition stores the selected index and refreshes the list on the UI thread of
 * the Activity passed as context. Rows reuse a ViewHolder kept in the view's tag.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FiltersEntity;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class PriceAdapter extends BaseAdapter {

    private List<FiltersEntity> entities;
    private Context mContext;
    /**
     * Selected row; -1 and 0 both highlight row 0, so with the default the first option is
     * coloured.
     */
    private int pricePosition = -1;

    public PriceAdapter(List<FiltersEntity> entities, Context mContext) {
        this.entities = entities;
        this.mContext = mContext;
    }

    public PriceAdapter(List<FiltersEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated once and their holder stored as the tag; recycled rows read it
        // back instead of looking the view up again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.searchhouse_item_filter_house, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_filter_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (entities != null && entities.size() > 0) {
            viewHolder.name.setText(entities.get(position).name);
            // E.g. with pricePosition -1, row 0 gets colour C6 and the rest #515151; with
            // pricePosition 3, only row 3 gets C6.
            if (pricePosition == position || (position == 0 && pricePosition <= 0)) {
                viewHolder.name.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            } else
                viewHolder.name.setTextColor(Color.parseColor("#515151"));
        }
        return convertView;
    }

    public void setPricePosition(int pricePosition) {
        this.pricePosition = pricePosition;
        // If mContext is not an Activity the cast throws, the exception is ignored and the list is
        // not refreshed.
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            //ignore
        }

    }

    public class ViewHolder {
        public TextView name;
    }
}
