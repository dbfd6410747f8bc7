/*
 * Shows Baidu map PoiInfo results, one row each with name, address, a distance in metres or
 * kilometres, up to two tags and, on one marked row only, a walking-time text. setWalkTimeData
 * picks that row and rebinds every row, so the earlier mark is cleared. Row clicks go through the
 * ViewHolder to the listener set with setItemClickListener.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class MapPoiAdapter extends BaseRecycleViewAdapter<PoiInfo> {
    private OnItemClickListener mItemClickListener;
    /**
     * Index of the marked row; the start value -1, like any negative value, marks no row.
     */
    private int currentMark = -1;
    private String walkTime = "";
    private Context mContext;

    public MapPoiAdapter(Context mContext, List<PoiInfo> list) {
        super(mContext, list);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchhouse_item_map_poi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mList == null || mList.size() == 0)
            return;

        final PoiInfo data = mList.get(position);
        if (data == null)
            return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvTitle.setText(data.name);
        // Semicolon-separated addresses are shown with slashes, e.g. "A St;B St" becomes "A St/B
        // St".
        if (!TextUtils.isEmpty(data.address) && data.address.contains(";")) {
            String address = data.address.replaceAll(";", "/");
            viewHolder.mTvContent.setText(address);
        } else
            viewHolder.mTvContent.setText(data.address);
        // Distances of 1000 or more are divided by 1000.0 and get a km suffix, e.g. 1500 gives
        // formantOnlyOneDot(1.5) + "km"; 850 stays in metres as formantDot(850) + "m".
        if (data.poiDetailInfo.distance >= 1000)
            viewHolder.mTvDistance.setText(HouseUtil.formantOnlyOneDot(data.poiDetailInfo.distance / 1000.0) + "km");
        else
            viewHolder.mTvDistance.setText(HouseUtil.formantDot(data.poiDetailInfo.distance) + "m");
        // Both branches set the background and foot-distance visibility, because a recycled holder
        // may still carry the highlight from another position.
        if (currentMark >= 0 && currentMark == position) {
            viewHolder.itemView.setBackgroundResource(R.color.color_EEEEEE);
            viewHolder.mTvFootDistance.setText(walkTime);
            viewHolder.mTvFootDistance.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.setBackgroundResource(R.color.white);
            viewHolder.mTvFootDistance.setVisibility(View.GONE);
        }
        // Tags show only when the tag string holds an "@"; a single tag with no "@" hides both
        // views.
        if (TextUtils.isEmpty(data.tag) || !data.tag.contains("@")) {
            viewHolder.mTvTag1.setVisibility(View.GONE);
            viewHolder.mTvTag2.setVisibility(View.GONE);
        } else {
            // split drops trailing empty parts, so "subway@" gives one element and hides tag 2,
            // and "@" alone gives zero elements, which the else branch below handles; a part that
            // is empty or the text "null" is hidden as well.
            String[] tags = data.tag.split("@");
            if (tags.length > 0) {
                if (TextUtils.isEmpty(tags[0]) || tags[0].equals("null"))
                    viewHolder.mTvTag1.setVisibility(View.GONE);
                else {
                    viewHolder.mTvTag1.setText(tags[0]);
                    viewHolder.mTvTag1.setVisibility(View.VISIBLE);
                }
                if (tags.length >= 2) {
                    if (TextUtils.isEmpty(tags[1]) || tags[1].equals("null"))
                        viewHolder.mTvTag2.setVisibility(View.GONE);
                    else {
                        viewHolder.mTvTag2.setText(tags[1]);
                        viewHolder.mTvTag2.setVisibility(View.VISIBLE);
                    }
                } else
                    viewHolder.mTvTag2.setVisibility(View.GONE);
            } else {
                viewHolder.mTvTag1.setVisibility(View.GONE);
                viewHolder.mTvTag2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches a row's six text views and makes the whole row clickable, with the holder as its
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvDistance;
        TextView mTvTag1;
        TextView mTvTag2;
        TextView mTvFootDistance;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvTag1 = view.findViewById(R.id.tv_tag1);
            mTvTag2 = view.findViewById(R.id.tv_tag2);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvDistance = view.findViewById(R.id.tv_distance);
            mTvFootDistance = view.findViewById(R.id.tv_foot_distance);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click goes to DSAgent first, then to the listener with getAdapterPosition, the
            // row's current position rather than its bind-time one.
            DSAgent.onClickView(v);
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    /**
     * Stores the marked row and its text, then rebinds all rows so the old mark goes away; pass -1
     * to clear it. The list must be non-null because its size is read.
     */
    public void setWalkTimeData(int currentMark, String walkTime) {
        this.currentMark = currentMark;
        this.walkTime = walkTime;
        notifyItemRangeChanged(0, mList.size());
    }
}
