/*
 * Renders one home-page block of ranking tabs above a horizontal list of houses or communities,
 * logs clicks and item exposures, and opens detail or web pages. onCreateViewHolder builds the tab
 * navigator, list, adapter and listeners once per view. onBinderViewHolder then refills the shared
 * titles and datas fields from a HomeTopJingXuanEntity and shows the first non-empty ranking. A
 * tab click swaps the list to that tab's data and sets currentType, which the item clicks, the
 * more link and checkBaoGuang read to pick descriptions and web URLs. Because titles, datas and
 * currentType live on the binder rather than on the holder, every view made by one binder shares
 * them.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.HomeJingXuanHouseAdapter;
import com.garraro.android.butler.ui.home.data.entity.HomeTopJingXuanEntity;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.utils.HomeRecyleViewBaoGuangUtil;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.HomeBangDanListMoreEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.BitmapPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 首页精选榜单
 */
public class HomeJingXuanBangDanViewBinder extends ItemViewBinder<HomeTopJingXuanEntity, HomeJingXuanBangDanViewBinder.ViewHolder> {

    /**
     * Tab labels in display order; each title here is also a key in datas, and getTitleView and
     * the tab click read both by the same index.
     */
    private List<String> titles = new ArrayList<>();
    private Context mContext;
    private HomeJingXuanHouseAdapter mAdapter;
    /**
     * Maps each tab title to a one-element list whose only element is that tab's ranking list;
     * readers take get(0) and cast it back to List<Object>.
     */
    private HashMap<String, List<Object>> datas = new HashMap<>();
    private CommonNavigator commonNavigator;
    /**
     * Title of the tab now shown; it starts empty, so before any bind the item and more-link
     * clicks match no title, build an empty url and add no description.
     */
    private String currentType = "";
    /**
     * Page statistic payload, filled once in the constructor and sent as JSON every time
     * onCreateViewHolder runs.
     */
    ABG0001 pageStatisticEvent = new ABG0001();
    private LinearLayoutManager mLayoutManager;

    /**
     * Keeps the context for views and navigation and fills the fixed fields of the page event; the
     * city number is read only here, at construction.
     */
    public HomeJingXuanBangDanViewBinder(Context mContext) {
        this.mContext = mContext;

        pageStatisticEvent.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        pageStatisticEvent.pageId = "300000";
        pageStatisticEvent.content = new ABG0001.Content();
        pageStatisticEvent.content.typeId = "99";

        pageStatisticEvent.location = new ABG0001.Location();
        pageStatisticEvent.content.typeValue = "精选榜单";
        pageStatisticEvent.location.positionId = "6";
        pageStatisticEvent.location.areaId = "3017";
    }

    @Override
    protected HomeJingXuanBangDanViewBinder.ViewHolder onCreateViewHolder(View view) {
        // Sends the page event each time a view holder is made, not each time one is bound.
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
        final ViewHolder holder = new ViewHolder(view);
        // The navigator, adapter and layout manager are binder fields, so each call here replaces
        // them and checkBaoGuang always acts on the most recently created view. The holder keeps
        // its own navigator and adapter, which binds and clicks use.
        commonNavigator = new CommonNavigator(mContext);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // titles is cleared and refilled on each bind, so the tab count follows the last
                // bind once the navigator is notified.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setPadding(DimensionUtil.dpToPx(10), 0, DimensionUtil.dpToPx(10), 0);
                // Normal and selected sizes are both 16, so selecting a tab changes only its text
                // color, from #666666 to #000000.
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Selection is set by hand: onPageSelected updates the title views and
                        // onPageScrolled with a zero offset moves the bitmap indicator under the
                        // clicked tab.
                        holder.mJixuanHouseIndicator.onPageSelected(index);
                        holder.navigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                        List<Object> list = (List<Object>) datas.get(titles.get(index)).get(0);
                        holder.adapter.addItems(list, true);
                        // currentType changes together with the list, so later item clicks, the
                        // more link and exposure reports all use the new tab's name.
                        currentType = titles.get(index);
                        // The exposure check waits for the next global layout, when the list has
                        // laid out the new items and the layout manager can report their visible
                        // positions; the listener removes itself so it runs once per tab click.
                        ViewTreeObserver viewTreeObserver = holder.mListJixuanHouse.getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                checkBaoGuang();
                                holder.mListJixuanHouse.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BitmapPagerIndicator indicator = new BitmapPagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineBitmap(R.mipmap.icon_home_bangdan_indicator);
                return indicator;
            }
        });
        holder.mJixuanHouseIndicator.setNavigator(commonNavigator);
        mAdapter = new HomeJingXuanHouseAdapter(mContext, new ArrayList<Object>());
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal layout makes the list scroll sideways; checkBaoGuang reads the visible
        // positions from this manager.
        holder.mListJixuanHouse.setLayoutManager(mLayoutManager);
        holder.mListJixuanHouse.setHasFixedSize(true);
        holder.mListJixuanHouse.setFocusableInTouchMode(false);
        holder.mListJixuanHouse.setFocusable(false);
        holder.mListJixuanHouse.setAdapter(mAdapter);
        holder.navigator = commonNavigator;
        holder.adapter = mAdapter;
        holder.mListJixuanHouse.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with both deltas 0 after a layout pass; only
                // real horizontal movement triggers the exposure check here.
                if(dx !=0){
                    checkBaoGuang();
                }
            }
        });
        holder.mListJixuanHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // This only calls CommonUtil.isNetWorkAvailable; no further items are fetched for this
                // list.
                CommonUtil.isNetWorkAvailable();
            }
        });
        mAdapter.setItemClickListener(new HomeJingXuanHouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so no lookup at -1 is tried.
                if (position >= 0){
                    // Looks up the clicked item in this holder's adapter, which holds the list of
                    // the tab now shown; the item's runtime type picks one of four branches, and
                    // any other type does nothing.
                    Object o = holder.adapter.getItems().get(position);
                    if (o != null){
                        if (o instanceof XFEntity) {//精选新房
                            XFEntity xfEntity = (XFEntity) o;
                            HashMap<String,String> strings = new HashMap<>();
                            strings.put("fhId",String.valueOf(xfEntity.id));
                            // A description is added only when currentType is one of the four
                            // new-house titles; otherwise the event carries fhId alone.
                            if (currentType.equals("新房成交榜")){
                                strings.put("description","新房成交榜");
                            }else if (currentType.equals("新房急售榜")){
                                strings.put("description","新房急售榜");
                            }else if (currentType.equals("新房人气榜")){
                                strings.put("description","新房人气榜");
                            }else if (currentType.equals("新房新上榜")){
                                strings.put("description","新房新上榜");
                            }
                            StatisticUtil.onSpecialEvent("A68916992", strings);
                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", String.valueOf(xfEntity.id));
                            bundle.putString("houseType", "3");
                            IntentUtil.gotoActivity(mContext, XFHouseDetailsActivity.class, bundle);
                        } else if(o instanceof ESFEntity) {//精选二手房
                            ESFEntity esfEntity = (ESFEntity) o;
                            HashMap<String,String> strings = new HashMap<>();
                            strings.put("fhId",String.valueOf(esfEntity.houseId));
                            if (currentType.equals("二手房捡漏榜")){
                                strings.put("description","二手房捡漏榜");
                            }else if (currentType.equals("二手房急售榜")){
                                strings.put("description","二手房急售榜");
                            }else if (currentType.equals("二手房抢手榜")){
                                strings.put("description","二手房抢手榜");
                            }else if (currentType.equals("二手房新上榜")){
                                strings.put("description","二手房新上榜");
                            }
                            StatisticUtil.onSpecialEvent("A68916992", strings);
                            Bundle bundle = new Bundle();
                            // Passes the entity both as separate id, image and collected flag ("1"
                            // or "0") strings and as a Parcelable, and opens the page by route
                            // path rather than by class.
                            bundle.putString("houseId", "" + esfEntity.houseId);
                            bundle.putString("houseType", String.valueOf(2));
                            bundle.putString("imageUrl", esfEntity.imageUrl);
                            bundle.putString("collectioned", esfEntity.collected ? "1" : "0");
                            bundle.putParcelable("AndroidHouse", esfEntity);
                            ArouteGoActivityUtil.goToActivity("/house/esfDetail", bundle);
                            // After navigation starts, stores a viewed-house record holding the id
                            // as a Long, the current time in milliseconds, the entity serialized
                            // with fastjson and the value 2.
                            SeeHouseRecordUtils.saveSeeHouseRecord(mContext, new SeeHouseRecord(Long.valueOf(esfEntity.houseId),
                                    System.currentTimeMillis(), JSON.toJSONString(esfEntity), 2));
                        } else if(o instanceof XQEntity) {//精选小区
                            XQEntity mXQEntity= (XQEntity) o;
                            HashMap<String,String> strings = new HashMap<>();
                            strings.put("fhId",String.valueOf(mXQEntity.id));
                            // Only the two community titles get a description here.
                            if (currentType.equals("小区成交榜")){
                                strings.put("description","小区成交榜");
                            }else if (currentType.equals("小区人气榜")){
                                strings.put("description","小区人气榜");
                            }
                            StatisticUtil.onSpecialEvent("A68916992", strings);
                            Bundle bundle = new Bundle();
                            bundle.putString("comId", String.valueOf(mXQEntity.id));
                            bundle.putParcelable("XqEntity", mXQEntity);
                            IntentUtil.gotoActivity(mContext, XQDetailsActivity.class, bundle);
                        }else if (o instanceof HomeBangDanListMoreEntity){//更多
                            // The more entry at the end of the list opens the same full ranking
                            // web page as the more text link; url stays empty when currentType
                            // matches no title.
                            String url = "";
                            if (currentType.equals("新房成交榜")){
                                url = Api.WAPS_HOST + "/wap/xf-ranking/list1" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("新房急售榜")){
                                url = Api.WAPS_HOST + "/wap/xf-ranking/list2" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("新房人气榜")){
                                url = Api.WAPS_HOST + "/wap/xf-ranking/list3" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("新房新上榜")){
                                url = Api.WAPS_HOST + "/wap/xf-ranking/list4" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("二手房捡漏榜")){
                                url = Api.WAPS_HOST + "/wap/esf-ranking/list1" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("二手房急售榜")){
                                url = Api.WAPS_HOST + "/wap/esf-ranking/list2" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("二手房抢手榜")){
                                url = Api.WAPS_HOST + "/wap/esf-ranking/list3" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("二手房新上榜")){
                                url = Api.WAPS_HOST + "/wap/esf-ranking/list4" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("小区成交榜")){
                                // Community titles map in reverse order: 小区成交榜 to list2 and 小区人气榜
                                // to list1, while the new-house and second-hand titles map to
                                // list1 through list4 in their tab order.
                                url = Api.WAPS_HOST + "/wap/xq-ranking/list2" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }else if (currentType.equals("小区人气榜")){
                                url = Api.WAPS_HOST + "/wap/xq-ranking/list1" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                            }
                            Bundle mBundle = new Bundle();
                            mBundle.putString("url", url);
                            mBundle.putString("title", currentType);
                            mBundle.putBoolean("showShare",true);
                            // The web page gets the built url, currentType as its title and share
                            // turned on.
                            CommonH5Activity.start(mContext, mBundle, true);
                        }
                    }
                }

            }

            // Contact clicks reported by the adapter are ignored in this block.
            @Override
            public void onContactAgentClick(View v, int position) {

            }
        });
        // Uses the same currentType-to-URL mapping as the more entry in the list, so a change to
        // one mapping has to be made in both places.
        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                String url = "";
                if (currentType.equals("新房成交榜")){
                    url = Api.WAPS_HOST + "/wap/xf-ranking/list1" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("新房急售榜")){
                    url = Api.WAPS_HOST + "/wap/xf-ranking/list2" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("新房人气榜")){
                    url = Api.WAPS_HOST + "/wap/xf-ranking/list3" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("新房新上榜")){
                    url = Api.WAPS_HOST + "/wap/xf-ranking/list4" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("二手房捡漏榜")){
                    url = Api.WAPS_HOST + "/wap/esf-ranking/list1" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("二手房急售榜")){
                    url = Api.WAPS_HOST + "/wap/esf-ranking/list2" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("二手房抢手榜")){
                    url = Api.WAPS_HOST + "/wap/esf-ranking/list3" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("二手房新上榜")){
                    url = Api.WAPS_HOST + "/wap/esf-ranking/list4" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("小区成交榜")){
                    url = Api.WAPS_HOST + "/wap/xq-ranking/list2" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }else if (currentType.equals("小区人气榜")){
                    url = Api.WAPS_HOST + "/wap/xq-ranking/list1" +"?cityCode="+AppSettingUtil.getCityNo(BaseApplication.getInstance());
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("url", url);
                mBundle.putString("title", currentType);
                mBundle.putBoolean("showShare",true);
                CommonH5Activity.start(mContext, mBundle, true);
            }
        });
        return holder;
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter listAdapter, HomeJingXuanBangDanViewBinder.ViewHolder holder, HomeTopJingXuanEntity item, int position) {
        // The shared titles and datas are cleared on every bind, so they only hold the entity
        // bound last; tab clicks in any view made by this binder read that data.
        titles.clear();
        datas.clear();
        // When the entity is null, only the navigator is refreshed and shows no tabs; the list
        // keeps its old items and currentType keeps its old value.
        if (item.homeJingXuanEntity != null){
            // 二手房

            if (item.homeJingXuanEntity.jlEsfRanking != null && item.homeJingXuanEntity.jlEsfRanking.size() > 0){
                // Each ranking becomes a tab only when non-null and non-empty, and tabs are added
                // in a fixed order: four second-hand, four new-house, two community. For example,
                // if only jsEsfRanking and hotComRanking have items, titles becomes [二手房急售榜,
                // 小区人气榜] and the first of these is shown.
                titles.add("二手房捡漏榜");
                // singletonList wraps the ranking so one map value type fits every ranking list;
                // the stored element is the entity's own list object.
                datas.put("二手房捡漏榜", Collections.singletonList(item.homeJingXuanEntity.jlEsfRanking));
            }
            if (item.homeJingXuanEntity.jsEsfRanking != null && item.homeJingXuanEntity.jsEsfRanking.size() > 0){
                titles.add("二手房急售榜");
                datas.put("二手房急售榜", Collections.singletonList(item.homeJingXuanEntity.jsEsfRanking));
            }
            if (item.homeJingXuanEntity.qsEsfRanking != null && item.homeJingXuanEntity.qsEsfRanking.size() > 0){
                titles.add("二手房抢手榜");
                datas.put("二手房抢手榜", Collections.singletonList(item.homeJingXuanEntity.qsEsfRanking));
            }
            if (item.homeJingXuanEntity.xsEsfRanking != null && item.homeJingXuanEntity.xsEsfRanking.size() > 0){
                titles.add("二手房新上榜");
                datas.put("二手房新上榜", Collections.singletonList(item.homeJingXuanEntity.xsEsfRanking));
            }

            // 新房
            if (item.homeJingXuanEntity.cjXfRanking != null && item.homeJingXuanEntity.cjXfRanking.size() > 0){
                titles.add("新房成交榜");
                datas.put("新房成交榜", Collections.singletonList(item.homeJingXuanEntity.cjXfRanking));
            }
            if (item.homeJingXuanEntity.jsXfRanking != null && item.homeJingXuanEntity.jsXfRanking.size() > 0){
                titles.add("新房急售榜");
                datas.put("新房急售榜", Collections.singletonList(item.homeJingXuanEntity.jsXfRanking));
            }
            if (item.homeJingXuanEntity.rqXfRanking != null && item.homeJingXuanEntity.rqXfRanking.size() > 0){
                titles.add("新房人气榜");
                datas.put("新房人气榜", Collections.singletonList(item.homeJingXuanEntity.rqXfRanking));
            }
            if (item.homeJingXuanEntity.zxXfRanking != null && item.homeJingXuanEntity.zxXfRanking.size() > 0){
                titles.add("新房新上榜");
                datas.put("新房新上榜", Collections.singletonList(item.homeJingXuanEntity.zxXfRanking));
            }

            // 小区
            if (item.homeJingXuanEntity.cjComRanking != null && item.homeJingXuanEntity.cjComRanking.size() > 0){
                titles.add("小区成交榜");
                datas.put("小区成交榜", Collections.singletonList(item.homeJingXuanEntity.cjComRanking));
            }
            if (item.homeJingXuanEntity.hotComRanking != null && item.homeJingXuanEntity.hotComRanking.size() > 0){
                titles.add("小区人气榜");
                datas.put("小区人气榜", Collections.singletonList(item.homeJingXuanEntity.hotComRanking));
            }
            // Rebuilds the title views from the refreshed titles, then moves the selection and
            // indicator back to the first tab.
            holder.navigator.notifyDataSetChanged();
            holder.mJixuanHouseIndicator.onPageSelected(0);
            holder.navigator.getPagerIndicator().onPageScrolled(0, 0, 0);
            // With no non-empty ranking, titles is empty, so the list contents and currentType
            // stay as the previous bind left them.
            if (titles.size() > 0){
                // Shows the first tab's data and sets currentType to match, as a tab click does,
                // but without the layout-listener exposure check.
                List<Object> list = (List<Object>) datas.get(titles.get(0)).get(0);
                holder.adapter.addItems(list, true);
                currentType = titles.get(0);
            }
        }else {
            holder.navigator.notifyDataSetChanged();

        }
    }

    /**
     * Holds the three layout views; navigator and adapter are set by onCreateViewHolder after
     * construction, and bind and click code use these per-holder references instead of the binder
     * fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private MagicIndicator mJixuanHouseIndicator;
        private TextView mTvMore;
        private RecyclerViewFinal mListJixuanHouse;
        private CommonNavigator navigator;
        private HomeJingXuanHouseAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids come from the home_top_jingxuan layout returned by getItemViewId.
            mJixuanHouseIndicator = itemView.findViewById(R.id.jixuan_houseIndicator);
            mTvMore = itemView.findViewById(R.id.tv_house_more);
            mListJixuanHouse = itemView.findViewById(R.id.list_jixuan_house);
        }
    }

    /**
     * 对可见条目处理曝光统计
     */
    public void checkBaoGuang() {
        // Returns early when no adapter has been made yet or it holds no items.
        if (mAdapter == null || mAdapter.getItems() == null || mAdapter.getItems().size() <= 0) {
            return;
        }

        // Both finders return -1 (RecyclerView.NO_POSITION) when no item is visible, and the check
        // below skips that case.
        int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mLayoutManager.findLastVisibleItemPosition();
        if (firstVisiblePos >= 0 && lastVisiblePos >= 0) {
            List<Object> items = mAdapter.getItems();
            // Walks the inclusive visible range; for example, first 1 and last 3 reports items 1,
            // 2 and 3, each with its adapter index and the current tab name. Items of other types,
            // such as the more entry, are not reported.
            for (int index = firstVisiblePos; index <= lastVisiblePos; index++) {
                // Each item has its own try, so an out-of-range index or a failing report skips
                // only that item and the loop goes on.
                try {
                    Object obj = items.get(index);
                    if (obj instanceof ESFEntity) {
                        HomeRecyleViewBaoGuangUtil.browseBangDanEsf((ESFEntity) obj, index,currentType);
                    } else if (obj instanceof XFEntity) {
                        HomeRecyleViewBaoGuangUtil.browseBangdanXf((XFEntity) obj, index,currentType);
                    } else if (obj instanceof XQEntity) {
                        HomeRecyleViewBaoGuangUtil.browseBangdanXq((XQEntity) obj, index,currentType);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected int getItemViewId() {
        // Layout that the ViewHolder searches for the indicator, the more link and the horizontal
        // list.
        return R.layout.home_top_jingxuan;
    }
}
