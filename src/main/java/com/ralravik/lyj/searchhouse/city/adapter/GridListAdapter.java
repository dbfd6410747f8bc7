/*
 * Binds a list of city records to grid cells that show each city's name, and reports a tap on a
 * cell to an InnerListener as dismiss(position, record). A tap is passed on only once
 * setInnerListener has been called; taps before that do nothing beyond the click statistics call.
 */
package com.ralravik.lyj.searchhouse.city.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.db.CitySelectionRecord;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

/**
 * 城市网格：热门城市或同一字母下的城市，点击即选中
 */
public class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.GridViewHolder> {
    private Context mContext;
    private List<CitySelectionRecord> mData;
    private InnerListener mInnerListener;

    public GridListAdapter(Context context, List<CitySelectionRecord> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cp_grid_item_layout, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // The position and record are captured when the cell is bound, so a click reports the row
        // the cell showed at bind time.
        final int pos = holder.getAdapterPosition();
        final CitySelectionRecord data = mData.get(pos);
        // A null record is skipped, so neither text nor a click listener is set for that cell.
        if (data == null) {
            return;
        }
        holder.name.setText(data.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mInnerListener != null) {
                    mInnerListener.dismiss(pos, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        GridViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_grid_item_name);
        }
    }
}
