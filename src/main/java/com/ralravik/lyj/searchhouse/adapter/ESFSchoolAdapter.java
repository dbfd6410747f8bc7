/*
 * Shows a list of school cards, each with a picture, a name, a slash-joined summary and a distance
 * in meters. Tapping a card sends a statistics event and then opens XXDetailActivity with the
 * school id. The houseId and type given to the constructor decide which event id and which extra
 * keys the tap sends, so one adapter serves both the listing case and the community case. Binding
 * reads its items from the base class's mList.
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
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.XXDetailActivity;
import com.ralravik.lyj.searchhouse.entity.EsfSchoolEntity;

import java.util.HashMap;
import java.util.List;

public class ESFSchoolAdapter extends BaseRecycleViewAdapter<EsfSchoolEntity> {

    /**
     * Any type other than TYPE_ESF, including TYPE_XQ, takes the community branch of the click
     * handler.
     */
    public static final int TYPE_ESF = 1; //二手房
    public static final int TYPE_XQ = 2;  //小区

    private Context mContext;
    /**
     * Holds the page's listing or community identifier, depending on type. It is sent as fhId for
     * TYPE_ESF and as comId otherwise.
     */
    private String houseId;
    private int type;

    public ESFSchoolAdapter(Context context, List<EsfSchoolEntity> list, String houseId, int type) {
        super(context, list);
        mContext = context;
        this.houseId = houseId;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_esf_school_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against binding while the list is null or empty.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final EsfSchoolEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        // End cards get 13dp on their outer side and 3dp elsewhere. With three items, position 0
        // gets 13/3, position 1 gets 3/3 and position 2 gets 3/13. A single item only matches the
        // first branch, so it gets 13 left and 3 right.
        if (position == 0) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 13), 0, DeviceUtil.dip2px(mContext, 3), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 3), 0, DeviceUtil.dip2px(mContext, 13), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 3), 0, DeviceUtil.dip2px(mContext, 3), 0);
        }
        // The image config string from HouseUtil is appended to the URL. With no URL, the loader
        // gets an empty string and shows the no-picture placeholder for both loading and failure.
        String imageConfig = HouseUtil.getImageConfig(mContext);
        if (!TextUtils.isEmpty(entity.imageUrl)) {
            PictureDisplayerUtil.display(entity.imageUrl + imageConfig
                    , ((ViewHolder) holder).mIvPic
                    , PictureDisplayerUtil.DEFAULT_HOUSE_LOADING
                    , PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
        } else {
            PictureDisplayerUtil.display(""
                    , ((ViewHolder) holder).mIvPic
                    , PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI
                    , PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI);
        }
        ((ViewHolder) holder).mTvTitle.setText(entity.name);

        // Builds type/natureType/rank and skips empty parts. Type "A", no natureType and rank "B"
        // give "A/B/", which the trim below turns into "A/B". With all three empty, the text stays
        // empty.
        String content = "";
        if (!TextUtils.isEmpty(entity.type)) {
            content += entity.type + "/";
        }
        if (!TextUtils.isEmpty(entity.natureType)) {
            content += entity.natureType + "/";
        }
        if (!TextUtils.isEmpty(entity.rank)) {
            content += entity.rank + "/";
        }
        if (!TextUtils.isEmpty(content) && content.contains("/")) {
            // Cuts only the final slash, the one added after the last non-empty part.
            content = content.substring(0, content.lastIndexOf("/"));
        }
        ((ViewHolder) holder).mTvContent.setText(content);
        ((ViewHolder) holder).mTvDistance.setText(String.format("距离学校%d米", entity.distance));
        // The listener captures this entity, so a recycled holder reports the school it was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                HashMap<String, String> map = new HashMap<>();
                map.put("schoolId", String.valueOf(entity.id));
                map.put("userId", UserInfoUtil.getId(mContext) + "");
                // TYPE_ESF reports houseId as fhId. Every other type reports it as comId, together
                // with the current city number, under a different event id.
                if (type == TYPE_ESF) {
                    map.put("fhId", houseId);
                    StatisticUtil.onSpecialEvent("A98231296", map);
                } else {
                    map.put("comId", houseId);
                    map.put("cityCode", AppSettingUtil.getCityNo(mContext));
                    StatisticUtil.onSpecialEvent("A13748736", map);
                }
                // Navigation happens after the event is sent. The detail screen receives only the
                // school id, as a string.
                Bundle bundle = new Bundle();
                bundle.putString("schoolId", String.valueOf(entity.id));
                IntentUtil.gotoActivity(mContext, XXDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Caches the four views of the item layout so binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvDistance;

        public ViewHolder(View view) {
            super(view);
            mIvPic = (ImageView) view.findViewById(R.id.iv_pic);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvDistance = (TextView) view.findViewById(R.id.tv_distance);
        }
    }
}
