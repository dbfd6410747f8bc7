/*
 * Lays out a row of commute type choices, sizing each item to a quarter of the screen width minus
 * 62dp, with a 10dp gap before every item after the first. Each entity's isChecked flag chooses
 * the selected look, with checked icon shown, red bold name and selected background, or the
 * default look, with icon hidden and grey plain name. A tap is reported to DSAgent and then to the
 * OnTypeClickListener with the entity and its position. The adapter never changes isChecked
 * itself, so a new selection means updating the entities and refreshing.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.TongqinTypeItemEntity;

import java.util.List;

public class MapTongqinTypeAdapter extends BaseRecycleViewAdapter<TongqinTypeItemEntity> {
    public OnTypeClickListener mOnTypeClickListener;
    private Context mContext;

    public MapTongqinTypeAdapter(Context mContext, List<TongqinTypeItemEntity> list) {
        super(mContext, list);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchhouse_item_map_tongqin_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mList == null || mList.size() == 0)
            return;
        final TongqinTypeItemEntity data = mList.get(position);
        if (data == null)
            return;
        ((ViewHolder) holder).itemView.getLayoutParams().width = (DeviceUtil.getScreenWidth(mContext)-DeviceUtil.dip2px(mContext,62))/4;
        ((ViewHolder) holder).itemView.getLayoutParams().height = DeviceUtil.dip2px(mContext, 28);
        // Margins are set in both branches because holders are recycled: a holder first bound at
        // position 2 and later at 0 must lose its 10dp left margin.
        if(position>0){
            ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 10);
            ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 0);
        }else{
            ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 0);
            ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 0);
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(data.name);
        // The checked icon is shown only for the selected item; the default icon is set but stays
        // hidden.
        if (data.isChecked) {
            viewHolder.ivIcon.setImageResource(data.checkedresId);
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).itemView.setBackgroundResource(R.drawable.bg_tongqin_type_selected);
            viewHolder.tvName.setTextColor(Color.parseColor("#E03236"));
            TextViewUtils.setBoldText(viewHolder.tvName);
        } else {
            viewHolder.ivIcon.setImageResource(data.defaultresId);
            viewHolder.ivIcon.setVisibility(View.GONE);
            ((ViewHolder) holder).itemView.setBackgroundResource(R.drawable.bg_tongqin_type_default);
            viewHolder.tvName.setTextColor(Color.parseColor("#666666"));
            TextViewUtils.setUnBoldText(viewHolder.tvName);
        }
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mOnTypeClickListener!=null)
                    mOnTypeClickListener.onTypeClick(data,position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public void setOnTypeClickListener(OnTypeClickListener listener){
        this.mOnTypeClickListener = listener;
    }

    /**
     * Callback for a tapped type item, given its entity and the position it was bound at.
     */
    public interface OnTypeClickListener{
        void onTypeClick(TongqinTypeItemEntity data,int position);
    }
}
