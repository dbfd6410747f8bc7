/*
 * Feeds a news banner ViewPager in which each InformationEntity.ImagesBean becomes a page with a
 * cover image, a bold title and a fixed 热点资讯 label. Tapping the image records a click statistic
 * and opens the article's wap detail page in CommonH5Activity, keyed by relationId. An exposure
 * event is recorded only the first time a bean's page is built, tracked by the hasDataRecord flag
 * on the bean itself. addItems replaces the contents of the constructor's list in place and then
 * notifies the pager.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.InformationEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.List;

public class InformationBannerViewPagerAdapter extends PagerAdapter {
    private Context context;

    private List<InformationEntity.ImagesBean> adListItems;

    public InformationBannerViewPagerAdapter(Context context, List<InformationEntity.ImagesBean> adListItems) {
        this.adListItems = adListItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list means an empty banner.
        return adListItems == null ? 0 : adListItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        viewGroup.removeView((View) object);
    }

    /**
     * This changes the same list object given to the constructor; a null or empty argument clears
     * every item rather than being ignored.
     */
    public void addItems(List<InformationEntity.ImagesBean> list) {
        if (list != null && list.size() > 0) {
            adListItems.clear();
            adListItems.addAll(list);
        } else {
            adListItems.clear();
        }
        // Without this call the pager would not learn that the count or contents changed.
        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // The container is passed only for layout params, with attachToRoot false; the view is
        // attached explicitly by addView below.
        View informationBannerItem = LayoutInflater.from(context).inflate(R.layout.item_layout_information_banner_item, container, false);
        final ImageView informationBannerPic = informationBannerItem.findViewById(R.id.iv_information_banner_pic);
        PictureDisplayerUtil.display(adListItems.get(position).getFrontImage(), informationBannerPic, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT);
        TextView tv_title = informationBannerItem.findViewById(R.id.tv_title);
        TextView tv_des_type = informationBannerItem.findViewById(R.id.tv_des_type);
        tv_title.setText(adListItems.get(position).getTitle());
        tv_des_type.setText("热点资讯");
        TextViewUtils.setBoldText(tv_title);
        container.addView(informationBannerItem);
        // Captured so the click handler opens this page's bean even if the list is refilled later.
        final InformationEntity.ImagesBean clickedItem = adListItems.get(position);
        informationBannerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // A null relationId becomes an empty string, so the URL ends in
                // /zx/detailV2/.html.
                goToWebInfo(clickedItem.getRelationId() == null ? "" : clickedItem.getRelationId());
            }
        });
        //埋点用
        if (adListItems.get(position) != null && !adListItems.get(position).isHasDataRecord()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // A null article id is sent as an empty string.
            map.put("ArticleID", adListItems.get(position).getArticleId() == null ? "" : adListItems.get(position).getArticleId());
            StatisticUtil.onSpecialEvent("A55402240", map);
            adListItems.get(position).setHasDataRecord(true);
        }

        return informationBannerItem;
    }

    /**
     * Records the click event first, then builds the detail URL; for example, infoId 123 gives
     * Api.WAPS_HOST followed by /zx/detailV2/123.html, passed to CommonH5Activity under "url".
     */
    private void goToWebInfo(String infoId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ArticleID", infoId);
        StatisticUtil.onSpecialEvent("A77037056", map);
        String infoUrl = Api.WAPS_HOST + "/zx/detailV2/" + infoId + ".html";
        Bundle bundle = new Bundle();
        bundle.putString("url", infoUrl);
        CommonH5Activity.start(context, bundle, true);
    }
}
