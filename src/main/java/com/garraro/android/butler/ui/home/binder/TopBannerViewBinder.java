/*
 * Renders the home-page top banner carousel from a HomeModuleTopBannerEntity and passes page taps
 * to a caller-supplied listener. The constructor fills a fixed statistics event, and that event is
 * reported every time a view holder is created. Binding copies the item's banner list into the
 * shared bannerList field and configures the ConvenientBanner stored in vpBanner. startLoop relies
 * on both fields, so it only has an effect after onCreateViewHolder has stored a banner and a bind
 * has filled the list.
 */
package com.garraro.android.butler.ui.home.binder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleTopBannerEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.common.widget.bannerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部 banner 广告位
 */

public class TopBannerViewBinder extends ItemViewBinder<HomeModuleTopBannerEntity, TopBannerViewBinder.ViewHolder> {
    /**
     * Mirror of the last bound item's banners, kept so startLoop can decide whether there is more
     * than one page to rotate.
     */
    private List<HomeBannerEntity> bannerList = new ArrayList<>();
    ABG0001 pageStatisticEvent = new ABG0001();
    private TopBannerViewBinder.OnClickListener mOnClickListener;
    /**
     * Banner of the most recently created holder; startLoop and page-click callbacks act on this
     * view, not on a per-holder banner.
     */
    private ConvenientBanner vpBanner;

    public TopBannerViewBinder(TopBannerViewBinder.OnClickListener mOnClickListener) {
        pageStatisticEvent.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        pageStatisticEvent.pageId = "300000";
        pageStatisticEvent.content = new ABG0001.Content();
        pageStatisticEvent.content.typeId = "99";
        pageStatisticEvent.location = new ABG0001.Location();
        pageStatisticEvent.content.typeValue = "首页头部广告";
        pageStatisticEvent.location.positionId = "0";
        pageStatisticEvent.location.areaId = "3017";
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        // Fires on every holder creation, not on every bind, so the event count follows how many
        // holders the list creates.
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
        ViewHolder holder = new ViewHolder(itemView);
        vpBanner = holder.vpBanner;
        // Banner height is kept at 24% of width; e.g. a 1080px screen at density 3 gives 1080 - 36
        // = 1044px wide and (int) 250.56 = 250px high.
        int width = DeviceUtil.getScreenWidth(itemView.getContext()) - DeviceUtil.dip2px(itemView.getContext(), 12);
        vpBanner.setWidthAndHeight(width, (int) (width * 0.24));

        return holder;
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, HomeModuleTopBannerEntity item, int position) {
        // An empty or null list is replaced by one blank entity, so the banner still shows a
        // single page with the fallback image from updateUI.
        if (item.bannerList == null || item.bannerList.size() == 0) {
            HomeBannerEntity bannerEntity = new HomeBannerEntity();
            item.bannerList = new ArrayList<>();
            item.bannerList.add(bannerEntity);
        }
        bannerList.clear();
        bannerList.addAll(item.bannerList);

        holder.vpBanner.setPages(new CBViewHolderCreator() {

            @Override
            public Holder createHolder(View itemView) {
                return new ItemViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_home_qrqm_type1;
            }


        }, item.bannerList).setPageIndicator(new int[]{R.drawable.config_esf_banner_point_nor, R.drawable.config_esf_banner_point_sel})
                .setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes item.bannerList, which is the same list passed to setPages, so
                // the entity matches the tapped page.
                mOnClickListener.setOnClickListener(vpBanner, position, item.bannerList.get(position));
            }
        });
        // Indicator dots, looping and auto-turning are used only with two or more pages; a single
        // page is made static and any running rotation is stopped.
        if (item.bannerList.size() > 1) {
            holder.vpBanner.setPointViewVisible(true);
            holder.vpBanner.setCanLoop(true);
            if (!holder.vpBanner.isTurning()) {
                startLoop(true);
            }
        } else {
            holder.vpBanner.setPointViewVisible(false);
            holder.vpBanner.setCanLoop(false);
            if (holder.vpBanner.isTurning()) {
                holder.vpBanner.stopTurning();
            }
        }
    }

    /**
     * Restarts rotation with a 5000 ms interval when isStart is true, or just stops it when false;
     * with one or no banners it does nothing, and any exception is ignored.
     */
    public void startLoop(boolean isStart) {
        try {
            if (bannerList.size() > 1) {
                vpBanner.stopTurning();
                if (isStart) {
                    vpBanner.startTurning(5 * 1000);
                }
            }
        } catch (Exception e) {
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner vpBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            vpBanner = itemView.findViewById(R.id.convenientBanner);
        }
    }

    class ItemViewHolder extends Holder<HomeBannerEntity> {
        private ImageView imageView;


        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_home_ad_type1);
        }

        @Override
        public void updateUI(HomeBannerEntity data) {
            String imgUrl = "";
            if (data != null && !TextUtils.isEmpty(data.picPath)) {
                imgUrl = data.picPath;
            }
            // An empty picPath sends an empty URL, leaving the home_banner1 drawable, which is
            // passed for both fallback images.
            PictureDisplayerUtil.display(imgUrl, imageView, R.mipmap.home_banner1, R.mipmap.home_banner1);
            String desc = "";
            if (data != null && !TextUtils.isEmpty(data.name)) {
                desc = data.name;
            }
            imageView.setContentDescription(desc);
        }
    }

    @Override
    protected int getItemViewId() {
        return R.layout.home_module_top_banner;
    }

    public interface OnClickListener {
        void setOnClickListener(View view, int position, HomeBannerEntity homeBannerEntity);
    }


}
