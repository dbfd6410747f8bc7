/*
 * Pages through banner entities for a ViewPager, looping endlessly when there is more than one.
 * getCount reports Integer.MAX_VALUE in that case, and initView maps any page position back to an
 * entry with a modulo. Each page is an inflated view that is added to the container and also
 * serves as the page key. A click logs an event chosen by houseType and then routes by link in
 * goToWebInfo. addItems edits the list given to the constructor in place and forces every page to
 * rebuild.
 */
package com.belrario.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrario.common.R;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.event.GoToBangWoZhaoFangEvent;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopBannerAdapter extends PagerAdapter {

    //列表的顶部广告条
    private HouseSourceType houseType = HouseSourceType.ESF;
    private List<HomeBannerEntity> adListItems;
    private Context context;


    public TopBannerAdapter(Context context, List<HomeBannerEntity> adListItems) {
        this.adListItems = adListItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages, one banner gives exactly 1 page with no looping, and two or
        // more give Integer.MAX_VALUE so swiping never reaches an end.
        return adListItems == null ? 0 : adListItems.size() > 1 ? Integer.MAX_VALUE : adListItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, returned by initView.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after addItems so they show the current banners.
        return POSITION_NONE;
    }


    public void addItems(List<HomeBannerEntity> entities) {
        if (entities != null && entities.size() > 0) {
            // Clears and refills the same list object the constructor received, so the caller's
            // list changes too.
            adListItems.clear();
            adListItems.addAll(entities);
            notifyDataSetChanged();
        } else {
            adListItems.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return initView(container, position);

    }

    private Object initView(View container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_house_list_top_banner, (ViewGroup) container, false);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.house_list_top_banner_iv_img);
        // The modulo folds the huge page index back onto the data; e.g. with 3 banners, page 7
        // shows entry 7 % 3 = 1.
        final HomeBannerEntity entity = adListItems.get(position % adListItems.size());
        if (entity != null) {
            imageView.setContentDescription(entity.name);
            String imgPath = entity.picPath;
            if (!TextUtils.isEmpty(imgPath)) {
                // Size parameters of 720 by 480 are appended only when there is a path, so an
                // empty path stays empty.
                imgPath += "?imageView2/2/w/" + 720 + "/h/" + 480;
            }
            PictureDisplayerUtil.display(imgPath, imageView, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    // Clicks without a link do nothing, including no statistics.
                    if (entity != null && !TextUtils.isEmpty(entity.link)) {
                        // houseType defaults to ESF; new-house banners log only the city code,
                        // while ESF banners also log the link, and other types log nothing.
                        if (houseType == HouseSourceType.NEWXF) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("cityCode", AppSettingUtil.getCityNo(context));
                            StatisticUtil.onSpecialEvent("A99253760", map);
                        } else if (houseType == HouseSourceType.ESF) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("cityCode", AppSettingUtil.getCityNo(context));
                            map.put("adLink", entity.link);
                            StatisticUtil.onSpecialEvent("A31259392", map);
                        }

                        goToWebInfo(entity);
                    }
                }
            });

        }
        ((ViewGroup) container).addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning the view it just added lets isViewFromObject and destroyItem recognise this
        // page.
        return convertView;
    }

    private void goToWebInfo(HomeBannerEntity entity) {
        if (!TextUtils.isEmpty(entity.link)) {
            // Links containing this path post a GoToBangWoZhaoFangEvent on the default EventBus
            // instead of opening a page.
            if (entity.link.contains("/wap/taofang/index")) {
                StatisticUtil.onSpecialEvent("A99771648");
                EventBus.getDefault().post(new GoToBangWoZhaoFangEvent());
            } else {
                // Only for city code "000002" does a link containing "commend" go to the
                // "/chat/aiFindHouse" route; every other link opens CommonH5Activity with the url
                // and a title that is empty when the name is empty.
                if (AppSettingUtil.getCityNo(context).equals("000002")) {
                    if (entity.link.contains("commend")) {
                        ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", TextUtils.isEmpty(entity.link) ? "" : entity.link);
                        bundle.putString("title", !TextUtils.isEmpty(entity.name) ? entity.name : "");
                        CommonH5Activity.start(context, bundle, true);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", TextUtils.isEmpty(entity.link) ? "" : entity.link);
                    bundle.putString("title", !TextUtils.isEmpty(entity.name) ? entity.name : "");
                    CommonH5Activity.start(context, bundle, true);
                }
            }
        }
    }

    /**
     * This affects only which statistics a banner click records, not navigation.
     */
    public void setHouseType(HouseSourceType houseType) {
        this.houseType = houseType;
    }
}
