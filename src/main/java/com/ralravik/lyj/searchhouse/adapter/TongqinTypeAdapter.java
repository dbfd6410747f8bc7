/*
 * Draws the commute-mode choices as equal-width tiles, four to a screen width, each with an icon
 * and a name. The look of each tile follows the entity's isChecked flag. A click passes the entity
 * and its position to the OnTypeClickListener. The adapter never changes isChecked itself, so the
 * selection only moves on screen after the caller updates the flags and refreshes the adapter.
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
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.TongqinTypeItemEntity;

import java.util.List;

public class TongqinTypeAdapter extends BaseRecycleViewAdapter<TongqinTypeItemEntity> {

    private Context mContext;

    public TongqinTypeAdapter(Context context, List<TongqinTypeItemEntity> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_tongqin_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Returns before get(position) when the list is null or empty.
        if(mList==null || mList.size()==0)
            return;


        final TongqinTypeItemEntity entity = mList.get(position);
        if (entity == null) return;

        // Width is (screen width - 62dp) / 4 with integer division. Example: a 1080px screen at
        // density 3 gives (1080 - 186) / 4 = 223px.
        holder.itemView.getLayoutParams().width = (DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 62))/4;
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The first tile has no left margin and the others get 10dp. Both margins are written on
        // every bind because the params are recycled with the view.
        if (position > 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 10);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 0);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 0);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 0);
        }

        ((ViewHolder)holder).tvName.setText(entity.name);

        // A checked tile uses checkedresId, the selected background and red text. An unchecked
        // tile resets all three, so a recycled tile never keeps the selected look.
        if(entity.isChecked) {
            ((ViewHolder) holder).ivIcon.setImageResource(entity.checkedresId);
            holder.itemView.setBackgroundResource(R.drawable.bg_tongqin_type_selected);
            ((ViewHolder)holder).tvName.setTextColor(Color.parseColor("#E03236"));
        }else {
            ((ViewHolder) holder).ivIcon.setImageResource(entity.defaultresId);
            holder.itemView.setBackgroundResource(R.drawable.bg_tongqin_type_default);
            ((ViewHolder)holder).tvName.setTextColor(Color.parseColor("#333333"));
        }

        // A new listener is attached on every bind and captures the final entity and the position
        // from bind time, not getAdapterPosition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Does nothing when no listener has been set.
                if (mOnTypeClickListener != null){
                    mOnTypeClickListener.onTypeClick(entity, position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * A public field, also set through setOnTypeClickListener, and read when a tile is clicked.
     */
    public OnTypeClickListener mOnTypeClickListener;

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener){
        this.mOnTypeClickListener = onTypeClickListener;
    }

    public interface OnTypeClickListener{
        void onTypeClick(TongqinTypeItemEntity entity, int pos);
    }
}
