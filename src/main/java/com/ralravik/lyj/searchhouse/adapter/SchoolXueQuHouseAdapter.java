/*
 * Shows second-hand house listings (ESFEntity) as cards, using the same layout as the community
 * card adapter. Each card shows a total price, an optional unit price and reference-price labels.
 * After setNeedBrowse(true), the first bind of each entity sends a view event with its position
 * and house id. It then marks the entity so later binds of the same object do not resend. A click
 * sends a separate event and opens the house detail screen with houseId and houseType "2".
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import java.util.HashMap;
import java.util.List;

public class SchoolXueQuHouseAdapter extends BaseRecycleViewAdapter<ESFEntity> {


    private Context mContext;
    /**
     * Defaults to false, so no view events are sent until setNeedBrowse(true) is called.
     */
    private boolean needBrowse; //是否需要记录浏览记录

    public SchoolXueQuHouseAdapter(Context context, List<ESFEntity> list) {
        super(context, list);
        mContext = context;
    }


    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchhouse_item_school_huapian, parent, false);
        return new ViewHolder(itemView);
    }

    //给ViewHolder设置元素
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int myPositon) {
        // With a null or empty list the bind returns and the holder keeps its old contents.
        if (mList == null || mList.size() == 0) {
            return;
        }

        final ESFEntity entity = mList.get(myPositon);
        if (entity == null) {
            return;
        }

        //发送浏览
        if (!entity.isBrowse && needBrowse) {
            HashMap<String, String> map = new HashMap<>();
            map.put("position", String.valueOf(myPositon));
            map.put("fhId", String.valueOf(entity.houseId));
            StatisticUtil.onSpecialEvent("A22548736", map);
            entity.isBrowse = true;
        }

        // Worked case for three items: position 0 gets 15dp left and 5dp right, position 1 gets
        // 5dp on both sides, and position 2 gets 5dp left and 15dp right.
        if (myPositon == 0) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 15), 0, DeviceUtil.dip2px(mContext, mList.size() == 1 ? 15 : 5), 0);
        } else if (myPositon == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 15), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 5), 0);
        }

        //图片
        String imageConfig = HouseUtil.getImageConfig(mContext);
        final String imageUrl = entity.imageUrl + imageConfig;
        final ViewHolder viewHolder = (ViewHolder) holder;
        PictureDisplayerUtil.display(imageUrl, viewHolder.mIvPic,
                PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG);
        // The build-year line of the shared layout is always hidden for listings.
        viewHolder.mTvContent.setVisibility(View.GONE);

        //标题
        viewHolder.mTvTitle.setText(entity.title);


        //总价
        if (entity.salePrice > 0) {
            // The cast drops the fraction, so 356.8 shows as "356", followed by a small red 万
            // rendered through Html.fromHtml.
            String text = (int) entity.salePrice + "<small><font color=\"#F02D2C\"> 万</font></small>";
            viewHolder.mTvPrice.setText(Html.fromHtml(text));
            // With showOffer equal to 1 the label and tag are both shown; the label uses
            // zjReferenceWord with a colon, or is blank when it is empty.
            if (entity.showOffer == 1) {
                viewHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                viewHolder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                //设置参考价文案
                String zjReferenceWord = entity.zjReferenceWord;
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    viewHolder.tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                } else {
                    viewHolder.tvEsfPriceCanCao.setText("");
                }

                // The tag text is replaced only when settings return a non-empty name; otherwise
                // the view keeps its layout or earlier text.
                String tag = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(tag)) {
                    viewHolder.tvEsfPriceTag.setText(tag);
                }
            } else {
                viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mTvPrice.setText("暂无价格");
            viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
            viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
        }

        //单价
        if (entity.saleUnitPrice > 0) {
            viewHolder.mTvSinglePrice.setText(HouseUtil.formantDot(entity.saleUnitPrice) + "元/㎡");
            if (entity.showOffer == 1) {
                viewHolder.mTvSinglePrice.setVisibility(View.GONE);
            } else {
                viewHolder.mTvSinglePrice.setVisibility(View.VISIBLE);
            }
        } else {
            // The "暂无均价" text is written, but the view stays hidden.
            viewHolder.mTvSinglePrice.setText("暂无均价");
            viewHolder.mTvSinglePrice.setVisibility(View.GONE);
        }

        // The position sent with the click event is the one captured at bind time, not the adapter
        // position at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> map = new HashMap<>();
                map.put("position", String.valueOf(myPositon));
                map.put("fhId", String.valueOf(entity.houseId));
                StatisticUtil.onSpecialEvent("A76920576", map);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(entity.houseId));
                bundle.putString("houseType", String.valueOf(2));

                IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Must be set before items are first bound for those binds to send view events.
     */
    public void setNeedBrowse(boolean needBrowse) {
        this.needBrowse = needBrowse;
    }

    /**
     * Resolves the shared card layout's views once per inflated item, including the year view that
     * listings always hide.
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
