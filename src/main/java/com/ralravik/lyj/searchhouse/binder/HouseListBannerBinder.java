/*
 * Binds a TopicsEntity into a banner row with an image and a title. It reports one exposure event
 * per item object, and on a tap it sends a click event and opens an H5 page. A single ABG0001
 * object is created on the first bind and reused for every later item, with its fields overwritten
 * each time. The sourceType given at construction picks the ids and house type for both events;
 * only ZF and ESF are given values.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.TopicsEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.HashMap;

public class HouseListBannerBinder extends ItemViewBinder<TopicsEntity, HouseListBannerBinder.BannerViewHolder> {
    private Context context;
    /**
     * Shared by all bound items and mutated before each send, so any field an item does not set
     * still holds the previous item's value when serialized.
     */
    private ABG0001 pageStatisticEvent;
    private HouseSourceType sourceType;

    public HouseListBannerBinder(Context context,  HouseSourceType sourceType) {
        this.context = context;
        this.sourceType = sourceType;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.searchhouse_view_house_list_banner;
    }

    @Override
    protected BannerViewHolder onCreateViewHolder(View itemView) {
        return new BannerViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, BannerViewHolder holder, final TopicsEntity item, final int position) {
        if (pageStatisticEvent == null) {
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.cityId = AppSettingUtil.getCityNo(context);
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.location = new ABG0001.Location();
            pageStatisticEvent.content.typeId = "99";
        }

        // isBrowse lives on the item, so exposure is sent once per entity object even when the row
        // is rebound; a reloaded list made of new objects reports again.
        if (!item.isBrowse) {
            pageStatisticEvent.content.typeValue = item.id + "";
            // For a source type other than ZF or ESF, areaId, pageId, tagGroups and houseType are
            // left as an earlier bind set them.
            if(sourceType == HouseSourceType.ZF){
                pageStatisticEvent.location.areaId = "3030";
                pageStatisticEvent.pageId = "330000";
                pageStatisticEvent.tagGroups = item.label;
                pageStatisticEvent.content.houseType = "1";
            }else if(sourceType == HouseSourceType.ESF){
                pageStatisticEvent.location.areaId = "3029";
                pageStatisticEvent.pageId = "310000";
                pageStatisticEvent.tagGroups = item.label;
                pageStatisticEvent.content.houseType = "2";
            }
            pageStatisticEvent.content.description = item.title;
            // The adapter position at bind time, e.g. the third row sends "2".
            pageStatisticEvent.location.positionId = position + "";
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
            item.isBrowse = true;
        }

        holder.TvLabel2.setText(item.title);
        String imagUrl = "";
        // The image config suffix is added only to a non-empty URL; an empty URL reaches the
        // displayer as "".
        if (!TextUtils.isEmpty(item.imageUrl)) {
            imagUrl = item.imageUrl + HouseUtil.getImageConfig(context);
        }

        PictureDisplayerUtil.displayCirclePic(imagUrl,
                holder.IvImg, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING,
                PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, 4);
        // item and position are captured at bind time, so a tap reports the position from the last
        // bind.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> params = new HashMap<>();
                params.put("topicId", item.id + "");
                params.put("description", item.title);
                params.put("tagGroups", item.label);
                params.put("positionId", String.valueOf(position));
                // The click event is sent before navigation. For other source types no click event
                // is sent, but navigation still happens.
                if(sourceType == HouseSourceType.ZF){
                    params.put("houseType", "1");
                    StatisticUtil.onSpecialEvent("A45901568", params);//租房专题页被点击
                }else if(sourceType == HouseSourceType.ESF){
                    params.put("houseType", "2");
                    StatisticUtil.onSpecialEvent("A30048256", params);//二手房轮播图被点击
                }

                // With an empty topicUrl, a tap reports statistics but opens nothing.
                if (!TextUtils.isEmpty(item.topicUrl)) {
                    String url = item.topicUrl;
                    // Relative paths get Api.WAPS_HOST prepended, e.g. "/topic/7" becomes
                    // WAPS_HOST + "/topic/7"; http and https URLs pass through unchanged.
                    if (!item.topicUrl.startsWith("http://") && !item.topicUrl.startsWith("https://")) {//添加绝对路径
                        url = Api.WAPS_HOST + item.topicUrl;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putBoolean("showShare", false);
                    bundle.putString("title", item.title);
                    CommonH5Activity.start(context, bundle,true);
                }
            }
        });

    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView IvImg;
        public TextView TvLabel2;
        public BannerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            IvImg = (ImageView) rootView.findViewById(R.id.house_list_banner_iv_img);//主图
            TvLabel2 = (TextView) rootView.findViewById(R.id.house_list_banner_tv_label2);//标签2
        }
    }


}
