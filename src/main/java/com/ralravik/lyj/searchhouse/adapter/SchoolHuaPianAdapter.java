/*
 * Shows residential-community (XQEntity) entries as cards in a RecyclerView. onCreateViewHolder
 * inflates the school card layout and resolves its views once into a ViewHolder. onBindViewHolder
 * then fills that card for one position with the image, build year, name and average price. It
 * also sets a click that opens the community detail screen with the entity id. Items come from the
 * list held by the base adapter as mList, which this class only reads.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;

import java.util.List;

public class SchoolHuaPianAdapter extends BaseRecycleViewAdapter<XQEntity> {


    /**
     * Context from the constructor, used for dp conversion, the image config lookup and starting
     * the detail activity.
     */
    private Context mContext;


    /**
     * The list goes to the base adapter, and onBindViewHolder reads it back through mList.
     */
    public SchoolHuaPianAdapter(Context context, List<XQEntity> list) {
        super(context, list);
        mContext = context;
    }


    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the parent only supplies layout params here; RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchhouse_item_school_huapian, parent, false);


        return new ViewHolder(itemView);
    }


    //给ViewHolder设置元素
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // On a null or empty list the holder is left exactly as it was last bound.
        if (mList == null || mList.size() == 0) {
            return;
        }

        final XQEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }

        // Padding is set on every bind because holders are recycled across positions. Outer edges
        // get 15dp and inner sides 5dp, so neighbouring cards sit 10dp apart. A one-item list
        // takes the first branch with 15dp on both sides.
        if (position == 0) {
            // dip2px turns the dp values into pixels for the current screen density.
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 15), 0, DeviceUtil.dip2px(mContext, mList.size() == 1 ? 15 : 5), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 15), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 5), 0);
        }


        //图片
        String imageConfig = HouseUtil.getImageConfig(mContext);
        // The URL is the entity's image URL followed by the config string from HouseUtil; the same
        // default drawable is passed for both placeholder arguments.
        final String imageUrl = entity.imageUrl + imageConfig;
        final ViewHolder viewHolder = (ViewHolder) holder;
        PictureDisplayerUtil.display(imageUrl, viewHolder.mIvPic,
                PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG);
        //建成年份
        String content = "";
        // The year line is built only for a positive timestamp, for example a date formatted with
        // "yyyy" as "2008" gives "2008年建成". Zero or below leaves content empty, so the view is
        // hidden.
        if (entity.completionDate > 0) {
            content = TimeUtil.formatTime(entity.completionDate, "yyyy") + "年建成";
        }
        // Visibility is set on both paths so a recycled card never keeps the previous item's year
        // line.
        if (!TextUtils.isEmpty(content)) {
            viewHolder.mTvContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvContent.setVisibility(View.GONE);
        }
        viewHolder.mTvContent.setText(content);

        //名称
        viewHolder.mTvTitle.setText(entity.name);
        // Forces the name onto one line whatever the layout says.
        viewHolder.mTvTitle.setSingleLine(true);


        //隐藏单价
        viewHolder.mTvSinglePrice.setVisibility(View.GONE);

        //价格
        if (entity.avgPrice > 0) {
            // Only a positive average is shown, formatted by formantDot and followed by the 元/㎡
            // unit.
            viewHolder.mTvPrice.setText(HouseUtil.formantDot(entity.avgPrice) + "元/㎡");

            // With showOffer equal to 1 the reference label becomes visible with djReferenceWord
            // and a trailing colon, and is blank when that word is empty.
            if (entity.showOffer == 1) {
                viewHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
                //设置参考价文案
                String djReferenceWord = entity.djReferenceWord;
                if (!TextUtils.isEmpty(djReferenceWord)) {
                    viewHolder.tvEsfPriceCanCao.setText(djReferenceWord + ":");
                } else {
                    viewHolder.tvEsfPriceCanCao.setText("");
                }

                String tag = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(tag)) {
                    viewHolder.tvEsfPriceTag.setText(tag);
                }
            } else {
                viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
            }
        } else {
            // Zero or negative prices show the "暂无价格" text and hide both reference-price views.
            viewHolder.mTvPrice.setText("暂无价格");
            viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
            viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so it captures this position's entity; the id is
        // passed as a string under "comId".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded with the statistics agent before navigating.
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putString("comId", entity.id + "");
                IntentUtil.gotoActivity(mContext, XQDetailsActivity.class, bundle);
            }
        });
    }


    /**
     * Looks up each card's views by id once per inflated item so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //访问控件的方式就是holder.tv
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvPrice;
        TextView mTvSinglePrice;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvSinglePrice = (TextView) itemView.findViewById(R.id.tv_single_price);
            tvEsfPriceCanCao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);
        }
    }

}
