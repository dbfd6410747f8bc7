/*
 * Shows the other rental listings linked to the current house, one card per ZFEntity, with the
 * same card binding and click-through to ZFHouseDetailsActivity as the nearby-rentals list. Unlike
 * that list, it can add a "more" link to the last card. setParams supplies a total count and a
 * room filter. When the count is above 5, the last card shows the link, which opens
 * RegionListActivity for the entity's community with an optional room filter. setParams has to run
 * before the rows are bound; otherwise count stays 0 and the link never appears.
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
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.RegionListActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ZFDetailOnRentAdapter extends BaseRecycleViewAdapter<ZFEntity> {
    private Context mContext;
    /**
     * Id of the house being viewed; it is reported as "fhId" when a card is tapped.
     */
    private String houseId;
    /**
     * Total number of listings, set through setParams; only compared against 5 to decide whether
     * the "more" link shows.
     */
    private int count;
    /**
     * Room-count filter forwarded to RegionListActivity as "zfRoom"; values of 0 or below mean no
     * filter.
     */
    private int huxingType;

    public ZFDetailOnRentAdapter(Context context, List<ZFEntity> list, String houseId) {
        super(context, list);
        this.mContext = context;
        this.houseId = houseId;
    }

    /**
     * Same views as the nearby list, plus mTvMore for the trailing "more" link.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice;
        TextView mTvHouseType;
        TextView mTvHouseJingxuan;
        TextView mTvMore;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            mTvSinglePrice = itemView.findViewById(R.id.tv_single_price);
            mTvHouseType = itemView.findViewById(R.id.tv_house_type);
            mTvHouseJingxuan = itemView.findViewById(R.id.tv_house_jingxuan);
            mTvMore = itemView.findViewById(R.id.tv_more);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.searchhouse_item_zf_rent_list, parent, false);
        return new ZFDetailOnRentAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty or null list leaves the holder untouched.
        if (mList == null || mList.size() == 0) {
            return;
        }

        //显示数据
        final ZFEntity entity = mList.get(position);
        if (entity == null) return;

        //列表加左右padding
        if (position == 0) {
            // Edge padding: 16dp on the outer side of the first and last cards and 5dp elsewhere.
            // A single card counts as first and gets 16dp left and 5dp right.
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 16), 0,
                    DeviceUtil.dip2px(mContext, 5), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0,
                    DeviceUtil.dip2px(mContext, 16), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0,
                    DeviceUtil.dip2px(mContext, 5), 0);
        }
        //图片
        StringBuilder tempBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(entity.imageUrl)) {
            // Loads the photo with HouseUtil's image config appended and a corner radius of 4;
            // without a URL, the no-picture drawable is shown instead.
            String mUrl = entity.imageUrl + HouseUtil.getImageConfig(mContext);
            PictureDisplayerUtil.displayCirclePic(mUrl, ((ViewHolder) holder).mIvPic, 4);
        } else {
            PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic,
                    PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, 4);
        }
        //户型
        if (entity.room != 0 || entity.parlor != 0) {
            // Skipped only when both room and parlor are 0. For example, 3 rooms and 2 parlors
            // give "3室2厅/", and then area and optional orientation follow.
            tempBuilder.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        //面积
        tempBuilder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
        //朝向
        tempBuilder.append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "");
        ((ViewHolder) holder).mTvTitle.setText(tempBuilder.toString());

        ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
        // A rent that is not positive shows the no-price string.
        if (entity.rentPrice > 0.0) {
            ((ViewHolder) holder).mTvSalePrice.setText(HouseUtil.formantDot(entity.rentPrice) + "元/月");
        } else {
            ((ViewHolder) holder).mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
        }

        // Rebound on every bind, so a recycled view always opens the house it now displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> tagDataMap = new HashMap<>();
                tagDataMap.put("fhId", houseId);
                tagDataMap.put("tofhId", String.valueOf(entity.houseId));
                // Event payload pairs the source house (fhId) with the tapped house (tofhId).
                StatisticUtil.onSpecialEvent("A24136448", tagDataMap);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", entity.houseId + "");
                bundle.putString("houseType", String.valueOf(1));
                IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, bundle);
            }
        });

        // Visibility is set in both branches because holders are recycled; a card that showed the
        // link earlier would otherwise keep it. With count 8 and 8 rows, only position 7 gets the
        // link; with count 5, no card does.
        if (count > 5 && position == mList.size() - 1) {//数据>5显示 更多
            ((ViewHolder) holder).mTvMore.setVisibility(View.VISIBLE);

            ((ViewHolder) holder).mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    Bundle bundle = new Bundle();
                    try {
                        // The community name and id come from the last row's entity, not from
                        // houseId.
                        bundle.putString("disName", entity.comName);
                    } catch (Exception e) {
                        bundle.putString("disName", "");
                    }
                    bundle.putString("disId", entity.comId + "");
                    bundle.putInt("type", 1);
                    bundle.putInt("showType", 2);
                    // The room filter is clamped, so 1 to 5 pass unchanged and anything above 5
                    // becomes 6. For example, huxingType 8 sends zfRoom 6, while 0 or a negative
                    // value leaves the key out.
                    if (huxingType > 0) {
                        if (huxingType > 5) {
                            bundle.putInt("zfRoom", 6);
                        } else {
                            bundle.putInt("zfRoom", huxingType);
                        }
                    }
                    // v.getContext() is used here instead of mContext to start the region list.
                    IntentUtil.gotoActivity(v.getContext(), RegionListActivity.class, bundle);
                }
            });
        } else {
            ((ViewHolder) holder).mTvMore.setVisibility(View.GONE);
        }
    }

    /**
     * count decides whether the "more" link appears, and type becomes the room filter; call it
     * before the data is bound or refreshed.
     */
    public void setParams(int count, int type) {
        this.count = count;
        this.huxingType = type;
    }

}
