/*
 * Binds the rooms of a floor-plan detail to RecyclerView rows. Each row shows the room type, a
 * description and a group of tags. onBindViewHolder reads the room at the position from the base
 * adapter's mList. notifyDatas swaps that list and redraws every row.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.widget.TagGroup;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.XqHuxingDetailResult;

import java.util.List;

public class XQFenjianAdapter extends BaseRecycleViewAdapter<XqHuxingDetailResult.DataBean.LayoutFeatureBean.RoomBean> {
    private Context mContext;

    public XQFenjianAdapter(Context context, List<XqHuxingDetailResult.DataBean.LayoutFeatureBean.RoomBean> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_fenjian, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (mList == null || mList.size() == 0) {
            return;
        }
        final XqHuxingDetailResult.DataBean.LayoutFeatureBean.RoomBean entity = mList.get(position);
        if (entity == null) {
            return;
        }

        ViewHolder mHolder = ((ViewHolder) holder);
        mHolder.mTvType.setText(entity.typeStr);
        mHolder.mTvDesc.setText(entity.desc);
        // The tags are copied into an array in list order, because HouseUtil.setLargeListTagMore
        // takes a String[]. A null or empty tag list hides the group.
        if (entity.tags != null && entity.tags.size() > 0) {
            String[] messageTags = new String[entity.tags.size()];
            for (int i = 0; i < entity.tags.size(); i++) {
                messageTags[i] = entity.tags.get(i);
            }
            mHolder.mTagGroup.setVisibility(View.VISIBLE);
            // The group is cleared first because a recycled holder still holds the previous room's
            // tag views. Without this, the old tags would stay next to the new ones.
            mHolder.mTagGroup.removeAllViews();
            HouseUtil.setLargeListTagMore(mContext, messageTags, 10, mHolder.mTagGroup, 1, 1);
        } else {
            mHolder.mTagGroup.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvType;
        TextView mTvDesc;
        TagGroup mTagGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTagGroup = (TagGroup) itemView.findViewById(R.id.tg_tag);
        }
    }

    /**
     * Stores the given list by reference, without copying it. notifyDataSetChanged then rebinds
     * every visible row from the new list.
     */
    public void notifyDatas(List<XqHuxingDetailResult.DataBean.LayoutFeatureBean.RoomBean> beans){
        this.mList = beans;
        notifyDataSetChanged();
    }
}
