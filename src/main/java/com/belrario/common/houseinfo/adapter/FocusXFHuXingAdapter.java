/*
 * Adapter for a RecyclerView that shows each XFLayoutEntity as a card: a picture sized from the
 * screen width, a room and hall title with an optional area, and a total price. Clicks on the
 * whole card or on the collection icon are logged through DSAgent and then passed, with the
 * adapter position, to one listener that the caller sets. notifyDatas swaps the list and redraws
 * every item.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.entity.XFLayoutEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * Info     : 聚焦新房户型
 */
public class FocusXFHuXingAdapter extends BaseRecycleViewAdapter<XFLayoutEntity> {

    /**
     * Clicks are still logged through DSAgent while this is null, but nothing else handles them.
     */
    public OnHouseTypeItemClickListener onItemClickListener;
    private Context mContext;

    public void setOnHouseTypeItemClickListener(OnHouseTypeItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnHouseTypeItemClickListener {
        void onItemClick(View view, int position);

        void onCollectionClick(View view, int position);
    }

    /**
     * The context is kept to read the screen width, convert dp to pixels and fetch the image
     * config suffix.
     */
    public FocusXFHuXingAdapter(Context context, List<XFLayoutEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_xf_layout, parent, false);
        return new FocusXFHuXingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        // A null or empty list binds nothing. A null entry returns early and leaves the holder's
        // views as they were last bound.
        if (mList != null && mList.size() != 0) {
            XFLayoutEntity layoutInfo = mList.get(position);
            if (null == layoutInfo) {
                return;
            }

            final ViewHolder holder = (ViewHolder) viewholder;
            // The picture box is 120/375 of the screen width and keeps a 120:91 shape. For a
            // 1080px screen, 1080*120/375 = 345 after integer division, and the height is
            // 345*91/120 = 261.
            holder.mLvPic.getLayoutParams().width = DeviceUtil.getScreenWidth(mContext) * 120 / 375;
            holder.mLvPic.getLayoutParams().height = holder.mLvPic.getLayoutParams().width * 91 / 120;

            // Outer edges get 15dp and inner sides smaller padding. A single-item list takes only
            // this first branch, with 15dp on both sides.
            if (position == 0) {
                viewholder.itemView.setPadding(DeviceUtil.dip2px(mContext, 15), 0, DeviceUtil.dip2px(mContext, mList.size() == 1 ? 15 : 5), 0);
            } else if (position == mList.size() - 1) {
                viewholder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 15), 0);
            } else {
                viewholder.itemView.setPadding(DeviceUtil.dip2px(mContext, 10), 0, DeviceUtil.dip2px(mContext, 10), 0);
            }

            // Only the first image is shown, with the config string added to the end of its URL.
            String config = HouseUtil.getImageConfig(mContext);
            if (layoutInfo.imageList != null && layoutInfo.imageList.size() > 0) {
                PictureDisplayerUtil.display(layoutInfo.imageList.get(0) + config, holder.mIvPic, PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image);
            } else {
                PictureDisplayerUtil.display("", holder.mIvPic, PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image);
            }

            String title;
            // The area appears only when it is positive, after room and hall and formatted by
            // HouseUtil.formantDot.
            if (layoutInfo.buildArea > 0) {
                title = String.format("%s室%s厅 / %s㎡", layoutInfo.room, layoutInfo.hall, HouseUtil.formantDot(layoutInfo.buildArea));
            } else {
                title = String.format("%s室%s厅", layoutInfo.room, layoutInfo.hall);
            }

            holder.mTvTitle.setText(title);
            // The total price is formatted the same way and labelled as 万 per unit.
            holder.mTvSalePrice.setText(String.format("%s万/套", HouseUtil.formantDot(layoutInfo.totalPrice)));
        }
    }

    /**
     * Replaces the list reference rather than copying into it, then redraws every row.
     */
    public void notifyDatas(List<XFLayoutEntity> mData) {
        this.mList = mData;
        notifyDataSetChanged();
    }

    /**
     * One click handler serves both the whole item view and the collection icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout mLvPic;
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        ImageView mIvCollection;

        public ViewHolder(View itemView) {
            super(itemView);
            mLvPic = itemView.findViewById(R.id.ly_pic);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            mIvCollection = itemView.findViewById(R.id.iv_collection);
            itemView.setOnClickListener(this);
            mIvCollection.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every click is recorded first, whether or not a listener is set.
            DSAgent.onClickView(v);

            /* 列表点击事件 */
            if (onItemClickListener != null) {
                // The view id tells the collection icon apart from the item view.
                // getAdapterPosition may return NO_POSITION (-1) when the item is no longer in the
                // adapter's data.
                if (v.getId() == R.id.iv_collection) {
                    onItemClickListener.onCollectionClick(v, getAdapterPosition());
                } else {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

}
