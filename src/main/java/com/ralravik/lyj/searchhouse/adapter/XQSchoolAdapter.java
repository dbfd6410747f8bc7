/*
 * Binds a horizontal list of schools, showing a picture, name, description and distance for each.
 * The first and last rows get wider outer padding than the rows in between. Tapping a row reports
 * a click event with the school id, the current user id, the id of the shown house and the city
 * number, then opens the school detail screen for that school.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;

import java.util.HashMap;
import java.util.List;

public class XQSchoolAdapter extends BaseRecycleViewAdapter<XQDetailExtrasResult.XQDetailExtras.SchoolBean> {

    private Context mContext;
    /**
     * Id supplied by the caller. It is sent as comId in the click event.
     */
    private String houseId;

    private int type;

    public XQSchoolAdapter(Context mContext, List<XQDetailExtrasResult.XQDetailExtras.SchoolBean> list, String houseId) {
        super(mContext, list);
        this.mContext = mContext;
        this.houseId = houseId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_school_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Returning early on a null or empty list keeps mList.get(position) from being reached.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final XQDetailExtrasResult.XQDetailExtras.SchoolBean entity = mList.get(position);
        if (entity == null) {
            return;
        }

        //设置间距
        if (position == 0) {
            // Outer edges get 13dp and inner sides 3dp, so neighbouring rows are 6dp apart. A
            // one-row list takes this first branch: 13dp left, 3dp right.
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 13), 0, DeviceUtil.dip2px(mContext, 3), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 3), 0, DeviceUtil.dip2px(mContext, 13), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 3), 0, DeviceUtil.dip2px(mContext, 3), 0);
        }

        // The image config string is appended to the school image URL. The picture is drawn
        // rounded, passing 2 as the last argument, with a loading placeholder.
        String imageConfig = HouseUtil.getImageConfig(mContext);
        String fullImageUrl = entity.image + imageConfig;
        PictureDisplayerUtil.displayCirclePic(fullImageUrl, ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image,2);

        ((ViewHolder) holder).mTvTitle.setText(entity.name);
        ((ViewHolder) holder).mTvContent.setText(entity.desc);
        ((ViewHolder) holder).mTvDistance.setText(entity.distance);

        // A new listener is attached on every bind, capturing the entity bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> map = new HashMap<>();
                map.put("schoolId",String.valueOf(entity.id));
                // The user id is read from UserInfoUtil at tap time, not at bind time.
                map.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
                map.put("comId",houseId);
                map.put("cityCode",AppSettingUtil.getCityNo(mContext));
                StatisticUtil.onSpecialEvent("A13748736",map);
                Bundle bundle = new Bundle();
                // The detail screen receives only the school id, as a string.
                bundle.putString("schoolId", entity.id + "");
                IntentUtil.gotoActivity(mContext, XXDetailActivity.class, bundle);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvDistance;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvDistance = itemView.findViewById(R.id.tv_distance);
        }
    }
}
