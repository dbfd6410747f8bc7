/*
 * Shows a horizontal-looking strip of video cards, each with a rounded image, a type title and a
 * description. The padding depends on the item's position, so that the two ends of the list get
 * wider outer space. A click anywhere on a row goes to DSAgent.onClickView, then to the
 * OnItemClickListener given to setOnItemClickListener, along with the adapter position.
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
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class XqDetailVedioAdapter extends BaseRecycleViewAdapter<XQDetailsResult.XQInfo.XqDetailVedioBean> {

    private Context mContext;

    public XqDetailVedioAdapter(Context context, List<XQDetailsResult.XQInfo.XqDetailVedioBean> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_detail_vedio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list, or a null entry, leaves the recycled row unchanged.
        if (mList == null || mList.size() == 0) return;

        final XQDetailsResult.XQInfo.XqDetailVedioBean info = mList.get(position);
        if (info == null) return;

        // The first item gets 16dp left and 5dp right padding, the last gets 5dp and 16dp, and the
        // others get 5dp on both sides, so neighbours sit 10dp apart. With a single item, only the
        // first branch runs, giving 16dp and 5dp. Padding is set on every bind because holders are
        // reused at other positions.
        if(position == 0){
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext,16),0,DeviceUtil.dip2px(mContext,5),0);
        }else if(position == mList.size() -1){
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext,5),0,DeviceUtil.dip2px(mContext,16),0);
        }else{
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext,5),0,DeviceUtil.dip2px(mContext,5),0);
        }

        String url = info.image;
        ViewHolder mHolder = (ViewHolder) holder;
        // The same default image is used both while loading and on failure.
        PictureDisplayerUtil.displayCirclePic(url,mHolder.mIvPic,PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG,PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG,4);
        mHolder.mTvTitle.setText(info.typeStr);
        mHolder.mTvContent.setText(info.desc);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIvPic;
        private ImageView mIvHouseVedio;
        private TextView mTvTitle;
        private TextView mTvContent;


        public ViewHolder(View view) {
            super(view);
            mIvPic = view.findViewById(R.id.iv_pic);
            mIvHouseVedio = view.findViewById(R.id.iv_house_vedio);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvContent = view.findViewById(R.id.tv_content);
            // The whole row is the click target, not the individual child views.
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // With no listener set, the click is only reported to DSAgent. The position can be
            // NO_POSITION (-1) during removal.
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    /**
     * This is read at click time, so it can be set after the rows already exist.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
