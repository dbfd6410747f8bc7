/*
 * Shows a list of agents as rows with a round portrait, the agent's name and a small image that is
 * visible only when isDz equals 1. onCreateViewHolder inflates the row and ViewHolder looks up its
 * three views once. onBindViewHolder takes the entity at the position from the inherited mList and
 * fills those views. Tapping the portrait records the click with DSAgent, sends an ALSQY012
 * statistic carrying the workerId as JSON, and then opens the agent's web page in
 * CommonH5Activity.
 */
package com.garraro.android.butler.ui.shop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.ALSQY012;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;

import java.util.List;

public class NearbyShopAgentListAdapter extends BaseRecycleViewAdapter<AgentEntity> {


    public NearbyShopAgentListAdapter(Context context, List<AgentEntity> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_shop_agent_list_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AgentEntity agentEntity = mList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        // A null entry in the list binds nothing for this position.
        if (agentEntity != null) {

            // The ternary covers the whole concatenation, so an empty or null portrait passes ""
            // and the helper shows default_agent, which serves as both placeholder and error
            // image; otherwise HouseUtil's image config string is appended to the portrait URL.
            PictureDisplayerUtil.display(TextUtils.isEmpty(agentEntity.portrait) ? "" : agentEntity.portrait + HouseUtil.getImageConfig(mContext), mHolder.mNearbyShopAgentIvPic, R.mipmap.default_agent,
                    R.mipmap.default_agent);

            mHolder.mNearbyShopAgentTvName.setText(agentEntity.name);


            // Both branches set visibility because holders are recycled, so a row would otherwise
            // keep the state of the last agent shown in it.
            if (agentEntity.isDz == 1) {
                mHolder.mNearbyShopAgentIvDz.setVisibility(View.VISIBLE);
            } else {
                mHolder.mNearbyShopAgentIvDz.setVisibility(View.GONE);

            }

            // A new listener is set on every bind and replaces the one from the holder's previous
            // row; it captures the final agentEntity, so a click always uses this row's workerId.
            mHolder.mNearbyShopAgentIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    // 经纪人头像的点击  统计
                    ALSQY012 tle = new ALSQY012();
                    tle.workerId = agentEntity.workerId;
                    StatisticUtil.onSpecialEvent("ALSQY012", JSON.toJSONString(tle));

                    Bundle bundle = new Bundle();
                    // For example, workerId 123 gives WAPS_HOST followed by
                    // "/wap/agent/detail/123".
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(mContext, bundle, true);

                }
            });

        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public CircleImageView mNearbyShopAgentIvPic;
        public ImageView mNearbyShopAgentIvDz;
        public TextView mNearbyShopAgentTvName;


        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // The casts require the layout's views with these ids to be of these types, otherwise
            // construction throws ClassCastException.
            this.mNearbyShopAgentIvPic = (CircleImageView) this.rootView.findViewById(R.id.nearby_shop_agent_iv_pic);
            this.mNearbyShopAgentIvDz = (ImageView) this.rootView.findViewById(R.id.nearby_shop_agent_iv_dz);
            this.mNearbyShopAgentTvName = (TextView) this.rootView.findViewById(R.id.nearby_shop_agent_tv_name);

        }


    }


}
