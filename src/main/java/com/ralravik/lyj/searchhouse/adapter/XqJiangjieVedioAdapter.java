/*
 * Lays out video cards, each showing an image and a type name, sized so that three fit across the
 * screen width. Each card's width and horizontal margins are set on every bind from its position
 * and from isXqDetailFrom, which picks wider or narrower outer margins. A click on a card goes to
 * DSAgent.onClickView, then to the OnItemClickListener given to setOnItemClickListener, along with
 * the adapter position.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieVedioEntity;

import java.util.List;

public class XqJiangjieVedioAdapter extends BaseRecycleViewAdapter<XQJiangjieVedioEntity> {

    private Context mContext;
    /**
     * The constructor always overwrites this, so the initial true value never takes effect.
     */
    private boolean isXqDetailFrom = true;

    public XqJiangjieVedioAdapter(Context context, List<XQJiangjieVedioEntity> list,boolean isXqDetailFrom) {
        super(context, list);
        this.mContext = context;
        this.isXqDetailFrom = isXqDetailFrom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_jiangjie_vedio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list, or a null entry, leaves the recycled card unchanged.
        if (mList == null || mList.size() == 0) return;

        final XQJiangjieVedioEntity info = mList.get(position);
        if (info == null) return;

        // The width is a third of the screen minus 52dp, using integer division. For example, on a
        // 1080 px screen where 52dp converts to 156 px, each card is (1080 - 156) / 3 = 308 px.
        // When isXqDetailFrom is true, three cards have margins of 16+5+5+5+5+16 = 52dp, which
        // matches the amount subtracted. The false case uses 13.5dp ends, so 47dp in total.
        holder.itemView.getLayoutParams().width =  (DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext,52))/3;
        // Both margins are written in every branch because a recycled card may come from a
        // different position. A one-item list takes this first branch, getting the outer left
        // margin and a 5dp right margin.
        if(position == 0){
            if(isXqDetailFrom) {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 16);
            }else{
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 13.5f);
            }
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 5);
        }else if(position == mList.size() -1){
            // The last card mirrors the first, with the outer margin on the right and 5dp on the
            // left.
            if(isXqDetailFrom) {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 16);
            }else{
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 13.5f);
            }
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 5);
        }else{
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 5);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 5);
        }

        String url = info.imageUrl;
        ViewHolder mHolder = (ViewHolder) holder;
        // The same default image is used while loading and on failure.
        PictureDisplayerUtil.displayCirclePic(url,mHolder.mIvPic, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG,4);
        mHolder.mTvTitle.setText(info.typeName);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIvPic;
        private TextView mTvTitle;

        public ViewHolder(View view) {
            super(view);
            mIvPic = view.findViewById(R.id.iv_pic);
            mTvTitle = view.findViewById(R.id.tv_type);
            // The whole card is the click target.
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // Without a listener, the click is only reported to DSAgent. The position can be
            // NO_POSITION (-1) while the item is being removed.
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    /**
     * This is read at click time, so setting it later also applies to cards already bound.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
