/*
 * Adapts a list of city records to a ListView-style view for search results, showing each record's
 * name in one reusable row layout. setSearchDatas swaps or clears the list and triggers a refresh.
 */
package com.ralravik.lyj.searchhouse.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.common.db.CitySelectionRecord;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class CitySearchListAdapter extends BaseAdapter {
    private Context context;
    private List<CitySelectionRecord> mList;

    public CitySearchListAdapter(Context context, List<CitySelectionRecord> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CitySelectionRecord entity = mList.get(position);
        // A recycled view is reused and only inflated when none is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_citylist_item_layout, parent, false);
        }
        TextView cityName = (TextView) convertView.findViewById(R.id.cp_list_item_name);
        // For a null entry the text is not set, so a recycled row keeps its previous name.
        if (entity != null) {
            cityName.setText(entity.getName());
        }
        return convertView;
    }
    
    public void setSearchDatas (List<CitySelectionRecord> list) {
        // Null input empties the list the adapter already holds instead of dropping it. Any other
        // list replaces the reference.
        if (list == null) {
            if (mList != null) {
                mList.clear();
            }
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }
}
