/*
 * Renders the home-feed card that pairs a scrolling news ticker with a city price summary, and
 * reports clicks on both. The adapter calls getItemViewId, then onCreateViewHolder, which logs an
 * exposure event and stores that holder's marquee in mMarqueeView. It then calls
 * onBinderViewHolder on each bind, while the host drives startFlipping and stopFlipping on the
 * stored marquee. The ticker and the price block are each shown or hidden depending on whether
 * their data is present. Taps on the city block go to the OnPriceMroeClickListener given at
 * construction, and taps on a ticker line open the article in CommonH5Activity.
 */
package com.garraro.android.butler.ui.home.binder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleHousePriceEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomePriceAndZiXunEntity;
import com.belrario.common.entity.HomeZiXunEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.MarqueeView;

import java.util.HashMap;
import java.util.List;

/**
 * 估房价，我的房子模块
 */

public class HomeHousePriceViewBinder extends ItemViewBinder<HomeModuleHousePriceEntity, HomeHousePriceViewBinder.ViewHolder> {
    /**
     * Marquee of the most recently created holder; it is replaced on every onCreateViewHolder
     * call, so startFlipping and stopFlipping act only on that one view.
     */
    private MarqueeView mMarqueeView;

    /**
     * Holds the card's views; only the city block registers this holder as its click listener, so
     * onClick receives no other views.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mRoot;
        private RelativeLayout mLyPriceZixun;
        private ImageView mIvPriceZixun;
        private MarqueeView mHomeZixunMarqueeView;
        private ImageView mIvPriceZixunMore;
        private View mVDivide;
        private LinearLayout mLyPrice;
        private LinearLayout mLyPriceCity;
        private TextView mTvPriceCity;
        private RelativeLayout mToplable1;
        private TextView mTvCityPrice;
        private TextView mTvJunjiaTip;
        private TextView mTvJunjiaBili;
        private RelativeLayout mToplable2;
        private TextView mTvDealCount;
        private TextView mTvDealMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = (LinearLayout) itemView.findViewById(R.id.root);
            mLyPriceZixun = (RelativeLayout) itemView.findViewById(R.id.ly_price_zixun);
            mIvPriceZixun = (ImageView) itemView.findViewById(R.id.iv_price_zixun);
            mHomeZixunMarqueeView = (MarqueeView) itemView.findViewById(R.id.home_zixun_marqueeView);
            mIvPriceZixunMore = (ImageView) itemView.findViewById(R.id.iv_price_zixun_more);
            mVDivide = itemView.findViewById(R.id.v_divide);
            mLyPrice = (LinearLayout) itemView.findViewById(R.id.ly_price);
            mLyPriceCity = (LinearLayout) itemView.findViewById(R.id.ly_price_city);
            mTvPriceCity = (TextView) itemView.findViewById(R.id.tv_price_city);
            mToplable1 = (RelativeLayout) itemView.findViewById(R.id.toplable1);
            mTvCityPrice = (TextView) itemView.findViewById(R.id.tv_city_price);
            mTvJunjiaTip = (TextView) itemView.findViewById(R.id.tv_junjia_tip);
            mTvJunjiaBili = (TextView) itemView.findViewById(R.id.tv_junjia_bili);
            mToplable2 = (RelativeLayout) itemView.findViewById(R.id.toplable2);
            mTvDealCount = (TextView) itemView.findViewById(R.id.tv_deal_count);
            mTvDealMonth = (TextView) itemView.findViewById(R.id.tv_deal_month);

            mLyPriceCity.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is reported to DSAgent before the listener check, so it is logged even
            // when no listener was supplied.
            DSAgent.onClickView(v);
            if (mOnPriceMroeClickListener != null && v.getId() == R.id.ly_price_city) {
                mOnPriceMroeClickListener.onMoreClick();
            }
        }

    }

    /**
     * Flipping starts only when the marquee holds two or more messages, since one message has
     * nothing to rotate; before any holder exists mMarqueeView is null and the call does nothing.
     */
    public void startFlipping() {
        if (mMarqueeView != null && mMarqueeView.getMessages().size() > 1) {
            mMarqueeView.startFlipping();
        }
    }

    public void stopFlipping() {
        if (mMarqueeView != null) {
            mMarqueeView.stopFlipping();
        }
    }

    ABG0001 statisticEvent=new ABG0001();
    private  Activity activity;

    /**
     * The event payload is filled once here; the city number is read at construction, so a later
     * city change does not appear in events logged by this instance.
     */
    public HomeHousePriceViewBinder(Activity activity, OnPriceMroeClickListener onPriceMroeClickListener) {
        this.activity = activity;
        mOnPriceMroeClickListener = onPriceMroeClickListener;
        statisticEvent.cityId= AppSettingUtil.getCityNo(BaseApplication.getInstance());
        statisticEvent.pageId="300000";
        statisticEvent.content=new ABG0001.Content();
        statisticEvent.content.typeId="99";
        statisticEvent.location=new ABG0001.Location();
        statisticEvent.content.typeValue="帮我找房和我的房子";
        statisticEvent.location.positionId="4";
        statisticEvent.location.areaId="3017";
    }

    @Override
    protected int getItemViewId() {
        return R.layout.home_query_house_price;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        // Logged once per created holder, not per bind, so rebinding a recycled holder adds no
        // event.
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statisticEvent));
        mMarqueeView = (MarqueeView) itemView.findViewById(R.id.home_zixun_marqueeView);
        return new ViewHolder(itemView);
    }

    private OnPriceMroeClickListener mOnPriceMroeClickListener;

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, final ViewHolder holder, HomeModuleHousePriceEntity item, int position) {
        HomePriceAndZiXunEntity homePriceAndZixun = item.housePriceAndZixun;

        // 资讯
        if (homePriceAndZixun != null && homePriceAndZixun.ziXunEntity != null && homePriceAndZixun.ziXunEntity.size() > 0) {
            final List<HomeZiXunEntity> data = homePriceAndZixun.ziXunEntity;
            // The view factory is reinstalled on every bind; it reads each title and id by
            // position from the marquee's own current messages rather than from data, so it
            // follows whatever startWithList last loaded.
            holder.mHomeZixunMarqueeView.setOnGetViewListener(new MarqueeView.OnGetViewListener() {
                @Override
                public View getView(int position) {
                    View view = LayoutInflater.from(holder.mHomeZixunMarqueeView.getContext()).inflate(R.layout.item_home_marquee_zixun, null);
                    TextView textView = (TextView) view.findViewById(R.id.home_txt_search);
                    textView.setText(((HomeZiXunEntity) holder.mHomeZixunMarqueeView.getMessages().get(position)).title);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // Any exception while logging or opening the page is caught, so a bad
                            // entry leaves the tap with no effect instead of ending the app.
                            try {
                                HashMap map = new HashMap<>();
                                map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                                map.put("ArticleID", ((HomeZiXunEntity) holder.mHomeZixunMarqueeView.getMessages().get(position)).id + "");
                                StatisticUtil.onSpecialEvent("A44127232", map);
                                // The article address is the web host plus /zx/detailV2/{id}.html;
                                // an entry with id 123 gives WAPS_HOST + /zx/detailV2/123.html.
                                String url = Api.WAPS_HOST + "/zx/detailV2/" + ((HomeZiXunEntity) holder.mHomeZixunMarqueeView.getMessages().get(position)).id + ".html";
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                CommonH5Activity.start(holder.mHomeZixunMarqueeView.getContext(), bundle, true);
                            } catch (Exception e) {
                            }
                        }
                    });
                    return view;
                }
            });
            // 如果数据相等就不重新设置了
            if (holder.mHomeZixunMarqueeView.getMessages() != null && holder.mHomeZixunMarqueeView.getMessages().size() == data.size()) {
                // Entries are compared position by position on title, content and id, and an
                // exception such as a null title marks the lists unequal; only an identical list
                // skips startWithList, which keeps the running ticker from restarting its
                // animation on a rebind.
                boolean isEqual = true;
                for (int i = 0; i < holder.mHomeZixunMarqueeView.getMessages().size(); i++) {
                    try {
                        HomeZiXunEntity netEntity = data.get(i);
                        HomeZiXunEntity curEntity = (HomeZiXunEntity) holder.mHomeZixunMarqueeView.getMessages().get(i);
                        if (!(netEntity.title.equals(curEntity.title) && netEntity.content.equals(curEntity.content) && netEntity.id == curEntity.id)) {
                            isEqual = false;
                        }
                    } catch (Exception e) {
                        isEqual = false;
                    }
                }
                if (!isEqual) {
                    holder.mHomeZixunMarqueeView.startWithList(data, R.anim.anim_bottom_in, R.anim.anim_top_out);
                }
                holder.mLyPriceZixun.setVisibility(View.VISIBLE);
            } else {
                // A length mismatch or no current messages always reloads the ticker with the new
                // list.
                holder.mHomeZixunMarqueeView.startWithList(data, R.anim.anim_bottom_in, R.anim.anim_top_out);
                holder.mLyPriceZixun.setVisibility(View.VISIBLE);
            }
        } else {
            // Without news entries the whole ticker row is removed from layout.
            holder.mLyPriceZixun.setVisibility(View.GONE);
        }
        // 估房价
        if (homePriceAndZixun != null && homePriceAndZixun.priceEntity != null) {
            // 城市均价
            if (!TextUtils.isEmpty(homePriceAndZixun.priceEntity.cjPrice) && !"0".equals(homePriceAndZixun.priceEntity.cjPrice)) {
                holder.mTvCityPrice.setText(homePriceAndZixun.priceEntity.cjPrice);
            } else {
                // Reached for a null, empty or "0" price, so a zero price shows as a dash rather
                // than 0.
                holder.mTvCityPrice.setText("-");
            }
            // 成交套数
            if (!TextUtils.isEmpty(homePriceAndZixun.priceEntity.cjCT)) {
                holder.mTvDealCount.setText(homePriceAndZixun.priceEntity.cjCT);
            } else {
                // Unlike the price, a count of "0" is shown as is; only a null or empty count
                // becomes a dash.
                holder.mTvDealCount.setText("-");
            }
            // 设置字体颜色和价格
            if (homePriceAndZixun.priceEntity.rate >= 0) {
                // 红色
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.home_price_up);
                // setCompoundDrawables uses the drawable's own bounds, so they are set first or
                // the arrow would have zero size; a rate of exactly 0 takes this red, upward
                // branch.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvJunjiaBili.setCompoundDrawables(drawable, null, null, null);
                holder.mTvJunjiaBili.setTextColor(Color.parseColor("#E03236"));
            } else {
                // 绿色
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.home_price_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvJunjiaBili.setCompoundDrawables(drawable, null, null, null);
                holder.mTvJunjiaBili.setTextColor(Color.parseColor("#02B50D"));
            }
            // Direction is shown by icon and colour, so only the magnitude is printed: a rate of
            // -2.5 shows the green down arrow beside formantDot(2.5) followed by %.
            holder.mTvJunjiaBili.setText(HouseUtil.formantDot(Math.abs(homePriceAndZixun.priceEntity.rate)) + "%");
            holder.mLyPrice.setVisibility(View.VISIBLE);
            // The city name comes from app settings on each bind, not from the entity.
            holder.mTvPriceCity.setText(AppSettingUtil.getCity(BaseApplication.getInstance()));
            holder.mLyPrice.setBackgroundResource(R.mipmap.bg_home_price_new1);
            holder.mVDivide.setVisibility(View.VISIBLE);
        } else {
            // Without price data the block is removed, the whole item gets the plain item
            // background, and the divider is made INVISIBLE so it still keeps its space.
            holder.mLyPrice.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.bg_home_item_layout);
            holder.mVDivide.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 更多按钮点击
     */
    public interface OnPriceMroeClickListener {
        /**
         * Called from the holder's onClick when the city block is tapped.
         */
        void onMoreClick();
    }
}
