/*
 * Binds XFDetailEntity.LayoutListEntity entries into cards showing a picture, a title built from
 * structure, buildArea and forwardStr, two prices, a VR tag, a collection icon and a sale-status
 * icon. The list lives in mList from BaseRecycleViewAdapter, and notifyDatas swaps it out and
 * rebinds. Each bind sizes the picture area from the screen width and sets left and right padding
 * by position. Clicks on the consult text or the collection icon go to onViewClick, and all other
 * clicks on the card go to onItemClick.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class XFHuXingAdapter extends BaseRecycleViewAdapter<XFDetailEntity.LayoutListEntity> {

    /**
     * Public, and also set through setOnHouseTypeItemClickListener. While it is null, clicks are
     * only reported to DSAgent.
     */
    public OnItemClickListener onItemClickListener;
    private Context mContext;

    public XFHuXingAdapter(Context context, List<XFDetailEntity.LayoutListEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xf_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against an empty or null list before indexing.
        if (mList == null || mList.size() == 0)
            return;
        XFDetailEntity.LayoutListEntity layoutListEntity = mList.get(position);
        if (layoutListEntity == null)
            return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // Integer math multiplies before dividing to keep precision. On a 1080px-wide screen the
        // width is 1080*200/375 = 576px and the height is 576*133/200 = 383px after truncation.
        viewHolder.mLvPic.getLayoutParams().width = DeviceUtil.getScreenWidth(mContext) * 200 / 375; //图片区域宽度按屏幕宽度比例计算
        viewHolder.mLvPic.getLayoutParams().height = viewHolder.mLvPic.getLayoutParams().width * 133 / 200;
        // The first card has 15dp left and 5dp right padding, the last card 5dp and 15dp, and
        // middle cards 10dp on each side. Every branch sets all four sides because holders are
        // recycled. A single card takes the first-card branch.
        if (position == 0){
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext,15),0,DeviceUtil.dip2px(mContext,5),0);
        }else if (position == mList.size() - 1){
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext,5),0,DeviceUtil.dip2px(mContext,15),0);
        }else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext,10),0,DeviceUtil.dip2px(mContext,10),0);
        }

        // The returned configuration string is appended to the first image URL, and only that
        // image is shown.
        String strImgUrl = HouseUtil.getImageConfig(mContext);//图片配置处理
        if (layoutListEntity.imageList != null && layoutListEntity.imageList.size() > 0) {
            PictureDisplayerUtil.display(layoutListEntity.imageList.get(0) + strImgUrl, viewHolder.mIvPic, PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image);
        } else {
            // With no images, an empty URL is passed with the same placeholder resources.
            PictureDisplayerUtil.display("", viewHolder.mIvPic, PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image);
        }

        String title = null;
        // With structure "A", buildArea "89" and forwardStr "S", the title is "A  89  S". When
        // either part is empty, that part and its two-space separator are dropped, and when both
        // are empty the title is structure alone.
        if(!TextUtils.isEmpty(layoutListEntity.buildArea) && !TextUtils.isEmpty(layoutListEntity.forwardStr)){
            title = layoutListEntity.structure + "  " + layoutListEntity.buildArea + "  " + layoutListEntity.forwardStr;
        }else if(!TextUtils.isEmpty(layoutListEntity.buildArea) && TextUtils.isEmpty(layoutListEntity.forwardStr)){
            title = layoutListEntity.structure + "  " + layoutListEntity.buildArea;
        }else if(TextUtils.isEmpty(layoutListEntity.buildArea) && !TextUtils.isEmpty(layoutListEntity.forwardStr)){
            title = layoutListEntity.structure + "  " + layoutListEntity.forwardStr;
        }else{
            title = layoutListEntity.structure;
        }


        viewHolder.mTvTitle.setText(title);
        // Both prices are shown as the strings supplied, without formatting.
        viewHolder.mTvSalePrice.setText(layoutListEntity.totalPrice);
        viewHolder.mTvSinglePrice.setText(layoutListEntity.avgPrice);

        // Only the value 1 shows the VR tag. Any other value hides it.
        if (layoutListEntity.isvr == 1) {
            viewHolder.mIvTagVr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvTagVr.setVisibility(View.GONE);
        }
        // Only the value 1 shows the collected icon. Any other value shows the uncollected one.
        if(layoutListEntity.hasCollection == 1){
            viewHolder.mIvCollection.setImageResource(R.mipmap.icon_xf_huxing_collected);
        }else {
            viewHolder.mIvCollection.setImageResource(R.mipmap.icon_xf_huxing_uncollected);
        }
        // The two recognised status strings map to icon_xf_offsell and icon_xf_waitsell. Any other
        // non-empty status gets icon_xf_onsell at the title's start.
        if (!TextUtils.isEmpty(layoutListEntity.saleStatus)) {
            if ("售罄".equals(layoutListEntity.saleStatus)) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xf_offsell);
                // setCompoundDrawables needs explicit bounds, so each icon is sized to its minimum
                // dimensions first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mTvTitle.setCompoundDrawables(drawable, null, null, null);
            } else if ("待售".equals(layoutListEntity.saleStatus)) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xf_waitsell);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mTvTitle.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xf_onsell);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mTvTitle.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xf_onsell);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // With no status, the title's compound drawables are cleared, so a recycled holder
            // drops the icon from its previous entry.
            viewHolder.mTvTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout mLvPic;
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice;
        ImageView mIvTagVr;
        TextView mTvConsult;
        ImageView mIvCollection;

        public ViewHolder(View itemView) {
            super(itemView);
            mLvPic = (ConstraintLayout) itemView.findViewById(R.id.ly_pic);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            mTvSinglePrice = (TextView) itemView.findViewById(R.id.tv_single_price);
            mIvTagVr = (ImageView) itemView.findViewById(R.id.iv_tag_vr);
            mTvConsult = (TextView) itemView.findViewById(R.id.tv_consult);
            mIvCollection = (ImageView) itemView.findViewById(R.id.iv_collection);
            itemView.setOnClickListener(this);
            mTvConsult.setOnClickListener(this);
            mIvCollection.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            if (onItemClickListener != null){
                // The consult text and the collection icon are reported as view clicks with the
                // clicked view. Everything else, including the card root, is an item click.
                if (view.getId() == R.id.tv_consult || view.getId() == R.id.iv_collection){
                    onItemClickListener.onViewClick(view, getAdapterPosition());
                } else {
                    onItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }

    public void setOnHouseTypeItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener =onItemClickListener;
    }

    /**
     * mList takes the caller's list itself, not a copy, so later edits to that list change what
     * the adapter binds.
     */
    public void notifyDatas(List<XFDetailEntity.LayoutListEntity> list){
        mList = list;
        notifyDataSetChanged();
    }
}
