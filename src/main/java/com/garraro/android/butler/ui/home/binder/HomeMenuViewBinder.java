/*
 * Builds the home menu card: the button list is cut into pages of ten and shown in a ViewPager,
 * with one indicator bar per page. onBinderViewHolder calls getPagerList, which rebuilds the
 * binder-level pagerList, the indicator views in menuTipsList and the per-page heights in
 * imgheights. It then installs a new HomePageMenuAdapter and a page listener that reads those same
 * fields, so that state reflects the latest bind rather than a particular holder. While swiping
 * off the first page the pager height blends between the first page's height and the second's, and
 * selecting a page moves the highlight to its bar.
 */
package com.garraro.android.butler.ui.home.binder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.HomePageMenuAdapter;
import com.garraro.android.butler.ui.home.data.entity.HomeMenuPagerEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleMenuEntity;
import com.garraro.android.butler.ui.home.entity.HomeMenuItemEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单
 */

public class HomeMenuViewBinder extends ItemViewBinder<HomeModuleMenuEntity, HomeMenuViewBinder.ViewHolder> {

    /**
     * Buttons per page; used by getPagerSize and by the slicing in getPagerList.
     */
    private final int PAGER_COUNT = 10;
    private List<View> menuTipsList = new ArrayList<>();
    private List<HomeMenuPagerEntity> pagerList = new ArrayList<>();
    /**
     * Target pager height in pixels for each page index; a 0 entry falls back to defaultheight in
     * onPageScrolled.
     */
    private int[] imgheights;
    private int defaultheight;
    private OnButtonClickListener mOnItemClickListener;
    ABG0001 statisticEvent = new ABG0001();
    private List<HomeMenuItemEntity> buttonsEntities = new ArrayList<>();

    class ViewHolder extends RecyclerView.ViewHolder {
        private ViewPager vpMenu;
        private LinearLayout llMenuIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            vpMenu = (ViewPager) itemView.findViewById(R.id.vp_home_menu_pager);
            llMenuIndicator = (LinearLayout) itemView.findViewById(R.id.ll_home_menu_indicator);
        }
    }

    public HomeMenuViewBinder(OnButtonClickListener listener) {
        mOnItemClickListener = listener;
        statisticEvent.cityId = "";
        statisticEvent.pageId = "300000";
        statisticEvent.content = new ABG0001.Content();
        statisticEvent.content.typeId = "99";
        statisticEvent.location = new ABG0001.Location();
        statisticEvent.content.typeValue = "首页菜单";
        statisticEvent.location.areaId = "3018";
        statisticEvent.location.positionId = "0";
    }

    @Override
    protected int getItemViewId() {
        return R.layout.home_module_menu;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        // Logged once per created holder, not on each bind.
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statisticEvent));
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, final ViewHolder holder, HomeModuleMenuEntity item, int position) {
        // The shared list is cleared and refilled in place, so the adapter built from it below
        // sees only this item's pages.
        pagerList.clear();
        // 处理menu的数据
        List<ButtonsEntity> buttonsList = item.menuButtonList;
        pagerList.addAll(getPagerList(holder.llMenuIndicator, buttonsList));
        HomePageMenuAdapter homePageMenuAdapter = new HomePageMenuAdapter(pagerList, holder.itemView.getContext(), mOnItemClickListener);
        holder.vpMenu.setAdapter(homePageMenuAdapter);
        // Keeps up to two pages on each side of the current one alive.
        holder.vpMenu.setOffscreenPageLimit(2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.vpMenu.getLayoutParams();
        // The pager starts at defaultheight (144dp) on every bind; the per-page heights only take
        // effect during swipes from the first page.
        params.height = defaultheight;
        // The 10dp bottom gap is either set or reset to 0 on each bind, because a recycled item
        // view may still carry the margin from an earlier item.
        if (item.needMarginBottom) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin = 0;
        }
        holder.vpMenu.setLayoutParams(params);
        // Drops the listener from an earlier bind so listeners do not pile up on a reused pager.
        holder.vpMenu.clearOnPageChangeListeners();
        holder.vpMenu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page has no next height to blend toward; reading imgheights[position +
                // 1] there would run past the array.
                if (position == imgheights.length - 1) {
                    return;// 最后一页不应该获取其偏移量
                }
                if (position < 1) {// 只在第一页滑动时按偏移量计算高度
                    // Linear blend by swipe offset: with the two heights at 381 px and 432 px, an
                    // offset of 0.5 gives 190.5 + 216 = 406.5, which the cast truncates to 406.
                    int h = (int) ((imgheights[position] == 0 ? defaultheight : imgheights[position]) * (1 - positionOffset)
                            + (imgheights[position + 1] == 0 ? defaultheight : imgheights[position + 1]) * positionOffset);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.vpMenu
                            .getLayoutParams();
                    params.height = h;
                    holder.vpMenu.setLayoutParams(params);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (menuTipsList != null && menuTipsList.size() > 0) {
                    for (View v : menuTipsList) {
                        if (v == null) {
                            continue;
                        }
                        // Every bar is reset to the default look and 12dp width before the
                        // selected one is highlighted.
                        v.setBackgroundResource(resIDs[0]);
                        ((LinearLayout.LayoutParams) v.getLayoutParams())
                                .width = DeviceUtil.dip2px(
                                BaseApplication
                                        .getInstance(), 12);
                    }
                    // The selected page index picks its bar, which relies on menuTipsList holding
                    // one view per page in page order.
                    menuTipsList.get(position).setBackgroundResource(
                            resIDs[1]
                    );
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Done last, after the adapter, height, margin and listener are all set.
        homePageMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 is the default indicator background, index 1 the highlighted one.
     */
    private int[] resIDs = new int[]{R.drawable.bg_home_menu_indicator_item_default,// 在此设置指示器的背景drawable
            R.drawable.bg_home_menu_indicator_item_check};

    /**
     * 按每页 PAGER_COUNT 个条目计算页数，不足一页按一页算
     */
    private int getPagerSize(int size) {
        float exactPages = (float) size / (float) PAGER_COUNT;
        int wholePages = (int) exactPages;
        // Rounds up: 23 buttons give 2.3, which has a fraction, so 3 pages; 20 give exactly 2; 0
        // give 0.
        return (exactPages - wholePages > 0) ? (int) (exactPages + 1) : wholePages;
    }

    /**
     * 按页拆分按钮数据，并添加对应的页面指示器
     *
     * @param llBadge
     */
    private List<HomeMenuPagerEntity> getPagerList(LinearLayout llBadge, List<ButtonsEntity> buttonsList) {
        List<HomeMenuPagerEntity> pagerList = new ArrayList<>();
        int size = getPagerSize(buttonsList.size());
        // The indicator row is shown only when there are at least two pages.
        if (size > 1) {
            llBadge.setVisibility(View.VISIBLE);
        } else {
            llBadge.setVisibility(View.GONE);
        }
        // The heights array is reallocated only when the page count changes; otherwise it is
        // reused, and each slot is rewritten in the loop below.
        if (imgheights == null || imgheights.length != size) {
            imgheights = null;
            imgheights = new int[size];
        }
        defaultheight = DeviceUtil.dip2px(BaseApplication.getInstance(), 144);
        // Old bars are dropped from both the list and the layout so their indexes line up with the
        // new pages.
        menuTipsList.clear();
        llBadge.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Full pages take a slice of ten and the last partial page takes the remainder, so 23
            // buttons give slices 0-10, 10-20 and 20-23; addAll copies each slice into its page
            // entity.
            if (buttonsList.size() >= (i + 1) * PAGER_COUNT) {
                HomeMenuPagerEntity homePageEntity = new HomeMenuPagerEntity();
                homePageEntity.pagerList.addAll(buttonsList.subList(i * PAGER_COUNT, (i + 1) * PAGER_COUNT));
                pagerList.add(homePageEntity);
            } else {
                HomeMenuPagerEntity homePageEntity = new HomeMenuPagerEntity();
                homePageEntity.pagerList.addAll(buttonsList.subList(i * PAGER_COUNT, buttonsList.size()));
                pagerList.add(homePageEntity);
            }

            View pointView = new View(BaseApplication.getInstance());
            // Each bar is 12dp wide and 3dp tall; bars after the first get a 3dp left gap.
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(BaseApplication.getInstance(), 12),
                    DeviceUtil.dip2px(BaseApplication.getInstance(), 3));
            pointView.setLayoutParams(badgeParams);
            // With several pages the first page targets 127dp and starts highlighted while the
            // others target 144dp; a single page targets 144dp, and its bar sits in the hidden
            // row.
            if (imgheights.length > 1) {
                if (i == 0) {
                    pointView.setBackgroundResource(resIDs[1]);// 默认显示第0页的背景图片
                    imgheights[0] = DeviceUtil.dip2px(BaseApplication
                            .getInstance(), 127);
                } else {
                    badgeParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 3);
                    pointView.setBackgroundResource(resIDs[0]);
                    imgheights[i] = DeviceUtil.dip2px(BaseApplication
                            .getInstance(), 144);
                }
            } else {
                imgheights[0] = DeviceUtil.dip2px(BaseApplication.getInstance(), 144);
            }
            llBadge.addView(pointView);
            menuTipsList.add(pointView);
        }
        return pagerList;
    }

    public interface OnButtonClickListener {
        /**
         * Passed to HomePageMenuAdapter, which decides when it is called.
         */
        void setOnButtonClickListener(ButtonsEntity entity, View view);
    }

}
