/*
 * Drives the new-home keyword search screen by filling one shared list with new-home tips and,
 * when few come back, a header row plus second-hand tips. showSearchInfo queries tips of type "3".
 * When it gets five or fewer, it appends a String header and calls getEsfData, which queries type
 * "2" and then pushes the combined list into mSearchTipAdapter. Clicking a tip saves it into a
 * per-city Paper history, then either opens a new-home detail page or goes to results by posting a
 * HouseSearchEvent or starting SearchHouseResultActivity. setSearchAdapter must run before any
 * search, because both request callbacks use the adapter and binders it creates.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.SearchXfAboutEsfViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchXfViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.SearchEsfTipEntity;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.SearchTipResult;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RecommendSearchXfFragment extends SearchHouseBaseFragment implements SearchXfViewHolderBinder.OnItemClickListener,SearchXfAboutEsfViewHolderBinder.OnItemClickListener {

    /**
     * The initializer runs before the fragment is attached, so onAttach computes the per-city key
     * again once a context exists.
     */
    private String searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "xfSearch";
    /**
     * Holds the latest text sent to the tip query. The callbacks in showSearchInfo and getEsfData
     * read this field when the response arrives, so they see the value from the most recent call.
     */
    private String keyword;
    /**
     * Built once in setSearchAdapter over the inherited searchList. It renders three item classes:
     * new-home tips, String header rows and second-hand tips.
     */
    private CommonListAdapter mSearchTipAdapter;
    private SearchXfViewHolderBinder searchXfViewHolderBinder;
    private SearchXfAboutEsfViewHolderBinder searchXfAboutEsfViewHolderBinder;
    /**
     * Chooses the result path in gotoSearchResult and gotoEsfSearchResult: post an event and
     * finish, or start a result activity.
     */
    private boolean isFromList;
    /**
     * Stores the keyword, community id and list flag as arguments; onAttach later reads the flag
     * and comId back.
     */
    public static RecommendSearchXfFragment newInstance(String originalKeyword,String comId,Boolean isFromList) {
        Bundle args = new Bundle();
        args.putString("keyword", originalKeyword);
        args.putString("comId",comId);
        args.putBoolean("isFromList",isFromList);
        RecommendSearchXfFragment fragment = new RecommendSearchXfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the first factory, but also stores the second keyword under "hintKey".
     */
    public static RecommendSearchXfFragment newInstance(String originalKeyword,String secondKeyword,String comId,Boolean isFromList){
        Bundle args = new Bundle();
        args.putString("keyword",originalKeyword);
        args.putString("hintKey",secondKeyword);
        args.putString("comId",comId);
        args.putBoolean("isFromList",isFromList);

        RecommendSearchXfFragment recommendSearchXfFragment = new RecommendSearchXfFragment();
        recommendSearchXfFragment.setArguments(args);

        return recommendSearchXfFragment;
    }
    /**
     * Same as the first factory, plus an "isFromConfigList" flag. This class never reads that flag
     * back.
     */
    public static RecommendSearchXfFragment newInstance(String originalKeyword,String comId,Boolean isFromList,boolean isFromConfigList) {
        Bundle args = new Bundle();
        args.putString("keyword", originalKeyword);
        args.putString("comId",comId);
        args.putBoolean("isFromList",isFromList);
        args.putBoolean("isFromConfigList",isFromConfigList);
        RecommendSearchXfFragment fragment = new RecommendSearchXfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "xfSearch";
        // A missing argument defaults to true, so the event-and-finish path is taken.
        isFromList = getArguments().getBoolean("isFromList", true);
        originalComId = getArguments().getString("comId");
    }

    /**
     * Requests at most five ranking entries for the current city and the given rankType. The
     * ranking block is shown only when the response carries showStatus set to true.
     */
    @Override
    public void getRank(String rankType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cityCode",AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        hashMap.put("dataType",rankType);
        hashMap.put("limit",String.valueOf(5));
        Util.request("/stewardnew/xf/queryRankingList", hashMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
                // Responses arriving after the activity is gone or finishing are dropped, so no
                // views are touched.
                if (getActivity() != null && !getActivity().isFinishing()){
                    if (response != null && response.success && response.data != null){
                        boolean isShowStatus = false;
                        // A response without "showStatus" counts as false, which hides the whole
                        // llRank block below.
                        if (response.data.containsKey("showStatus")){
                            isShowStatus = response.data.getBoolean("showStatus");
                        }
                        if (isShowStatus){
                        if (rankAdapter != null) {
                            // "result" holds a JSON array string. An empty or missing array shows
                            // the no-data label instead of the list.
                            List<XFEntity> data = JSON.parseArray(response.data.getString("result"), XFEntity.class);
                            if (data != null && data.size() > 0) {
                                rvRank.setVisibility(View.VISIBLE);
                                tvRankNodata.setVisibility(View.GONE);
                                rankAdapter.setList(data);
                            } else {
                                rvRank.setVisibility(View.GONE);
                                tvRankNodata.setVisibility(View.VISIBLE);
                            }

                        }}else {
                            llRank.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && getActivity().isFinishing()){
                }
            }
        });
    }

    @Override
    public void initHistory() {
        // Loads this city's new-home history, or an empty list when nothing was saved. On a read
        // exception historyList keeps its previous value.
        try{
        historyList = Paper.book().read(searchHistoryCacheName, new ArrayList<SearchTipEntity>());}catch (Exception e){

        }
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        edtHouse.setHint("请输入楼盘名/区域");
    }

    @Override
    public void saveSearchHistory(SearchTipEntity searchTipEntity) {
        // Tips whose name fails TextUtil.isValidate are never written to history.
        if (!TextUtil.isValidate(searchTipEntity.name)){
            return;
        }
        historyList = insertSearch(searchTipEntity);
        // Writes the whole list under the per-city key, replacing what was stored.
        Paper.book().write(searchHistoryCacheName,historyList);
    }

    @Override
    public void delSearchHistory() {
        // Deletes only the new-home history key. The second-hand key written by
        // saveEsfSearchHistory is left in place.
        Paper.book().delete(searchHistoryCacheName);
    }

    @Override
    protected void showSearchInfo() {

        keyword = edtHouse.getText().toString();

        Map<String, String> params = new HashMap();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        params.put("keyword", keyword);
        // pageNumber is an inherited field sent as the result limit. Both this query and
        // getEsfData use the same limit.
        params.put("limit", pageNumber);
        // Type "3" selects new-home tips; getEsfData sends "2" for second-hand tips to the same
        // endpoint.
        params.put("type","3");
        // 新房
        Util.request("/stewardnew/house/queryKeywordRelationV2", params, new CommonResultCallback<SearchTipResult>(SearchTipResult.class) {
            @Override
            public void onResult(SearchTipResult response) {
                if (!isDetached() && getActivity() != null) {
                    searchXfViewHolderBinder.setmKeyword(keyword);
                    if (response != null && response.success) {
                        ArrayList<Object> searchInfo = new ArrayList<>();
                        // 搜索关键字
                        if (response.data != null && response.data.searchArray != null && response.data.searchArray.size() > 0){
                            viewSpacer.setVisibility(View.VISIBLE);
                            searchInfo.addAll(response.data.searchArray);
                            // With five or fewer tips the list gets a header and second-hand
                            // results are fetched. Example: three tips give [t1, t2, t3, header]
                            // before getEsfData appends. Seven tips are shown as they are, with no
                            // second-hand section.
                            if ( searchInfo.size() <=5) {
                                //处理 相关二手房

                                searchInfo.add("相关二手房");
                                getEsfData(searchInfo);

                            } else {

                                mSearchTipAdapter.addAllItem(searchInfo, true);
                                rvResult.scrollToPosition(0);
                                //统计--显示搜索框结果
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "3");
                                map.put("searchKey", keyword);
                                map.put("number", String.valueOf(searchInfo.size()));
                                StatisticUtil.onSpecialEvent("A82738432", map);
                            }
                        }else {

                            // With no new-home tips the list starts as just the header, so any
                            // rows shown come from getEsfData.
                            searchInfo.add("相关二手房");
                            getEsfData(searchInfo);
                            viewSpacer.setVisibility(View.GONE);
                        }
                    }
                    // Runs even when the response failed; in that case the adapter keeps its
                    // previous rows. On the short-list path this runs before the second-hand
                    // request has answered.
                    tvSearchXFTop.setClickable(true);
                    setSearchType(keyword);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!isDetached() && getActivity() != null) {
                    e.printStackTrace();
                    tvSearchXFTop.setClickable(true);
                    setSearchType(keyword);
                }
            }
        });
    }

    @Override
    protected void historyClick(int position) {
        // Set before the input text is replaced below, so setting the history text is kept apart
        // from a typed search.
        isNeedSearch = false;
        // 点击搜索历史列表
        SearchTipEntity searchTipEntity = historyList.get(position);
        //支持在搜索的时候 顶楼查看楼盘
        StatisticUtil.onSpecialEvent("A85177344");
        // Saved before navigating, so the clicked entry is stored again.
        saveSearchHistory(searchTipEntity);
        setSearchHouseText(searchTipEntity.name);

        // Type 6 with a positive id means a specific new-home project, which opens its detail page
        // with houseType "3". Any other entry goes to the result flow.
        if (searchTipEntity != null && searchTipEntity.type == 6 && searchTipEntity.id > 0){//传了id
            Bundle bundle = new Bundle();
            bundle.putString("houseId", String.valueOf(searchTipEntity.id));
            bundle.putString("houseType", "3");
            IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
        }
        else {
            gotoSearchResult(searchTipEntity);
        }
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter() {
        // The adapter is created only once and keeps the same searchList. The binders below are
        // rebuilt and registered again on each call.
        if(mSearchTipAdapter == null) {
            mSearchTipAdapter = new CommonListAdapter(getContext(), searchList);

        }
        // 关联新房
        searchXfViewHolderBinder = new SearchXfViewHolderBinder(this,getActivity(),keyword);

        mSearchTipAdapter.register(SearchTipEntity.class, searchXfViewHolderBinder);

        // Renders the String header rows inserted by showSearchInfo. An empty string hides the
        // text view.
        mSearchTipAdapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
            @Override
            protected int getItemViewId() {
                return R.layout.item_view_search_house_tip;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View parent) {
                return new SearchTips(parent);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, String data, int position) {
                SearchTips searchTips = (SearchTips) holder;
                if (!TextUtils.isEmpty(data)) {
                    searchTips.tvTips.setVisibility(View.VISIBLE);
                    searchTips.tvTips.setText(data);
                } else{
                    searchTips.tvTips.setVisibility(View.GONE);
                }

            }
        });

        // 关联二手房
        searchXfAboutEsfViewHolderBinder = new SearchXfAboutEsfViewHolderBinder(this,getActivity(),keyword, HouseSourceType.ESF);

        mSearchTipAdapter.register(SearchEsfTipEntity.class, searchXfAboutEsfViewHolderBinder);
        return mSearchTipAdapter;
    }
    @Override
    protected void nearbyClick() {

    }

    @Override
    public void onItemClick(View v, SearchTipEntity searchTipEntity) {
        // History tips and association tips log different events; only association tips include
        // the id and house type.
        if (searchTipEntity.isHistoryTip) {
            // 点击搜索历史列表
            Map<String, String> params = new HashMap<>();
            params.put("userId", "" + UserInfoUtil.getId(getContext()));
            params.put("type", "新房");
            params.put("keywords", searchTipEntity.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(params));
        } else {
            Map<String, String> params = new HashMap();
            params.put("userId", "" + UserInfoUtil.getId(getContext()));
            params.put("type", "新房");
            params.put("fhId", "" + searchTipEntity.id);
            params.put("houseType", "" + searchTipEntity.type);
            params.put("keywords", searchTipEntity.name);
            StatisticUtil.onSpecialEvent("A78171136", JSON.toJSONString(params));
        }
        // 点击关联搜索
        saveSearchHistory(searchTipEntity);
        /**
         * 跳转楼盘顶楼
         */
        if(searchTipEntity != null && searchTipEntity.type == 6 && searchTipEntity.id > 0){//传了id

            Bundle bundle = new Bundle();
            bundle.putString("houseId", String.valueOf(searchTipEntity.id));
            bundle.putString("houseType", "3");
            IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
        }else {

            gotoSearchResult(searchTipEntity);
        }
    }

    @Override
    public void gotoSearchResult(SearchTipEntity searchTipEntity) {
        // 判断是否来自列表
        if (isFromList) {
            // The event is posted 500 ms later, but the activity is finished right away. The
            // runnable posts a HouseSearchEvent marked NEWXF to EventBus and then hides the
            // keyboard.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HouseSearchEvent houseSearchEvent = new HouseSearchEvent();
                    houseSearchEvent.houseSourceType = HouseSourceType.NEWXF;
                    setSearchEvent(houseSearchEvent, searchTipEntity);
                    EventBus.getDefault().post(houseSearchEvent);
                    // 隐藏输入法
                    KeyBoardUtil.hideInput(getActivity());
                }
            },500);

            getActivity().finish();
        } else {
            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
            // 选择关联楼盘
            if (searchTipEntity.id != 0 && searchTipEntity.type == 6) {
                intent.putExtra("comId", String.valueOf(searchTipEntity.id));
            }
            setToListIntent(searchTipEntity, intent,HouseSourceType.NEWXF);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Saves into the city's second-hand history key instead of the new-home one. Entries with an
     * invalid name are skipped.
     */
    public void saveEsfSearchHistory(SearchTipEntity searchTipEntity){
        if (!TextUtil.isValidate(searchTipEntity.name)){
            return;
        }
        // 保存到二手房的搜索历史缓存
      ArrayList<SearchTipEntity>  historyList = insertSearch(searchTipEntity);
        // The list is a local variable, so the field historyList holding new-home history is not
        // replaced.
        Paper.book().write(AppSettingUtil.getCity(getContext()) + "esfSearch",historyList);
    }

    /**
     * Mirrors gotoSearchResult but marks the search as ESF. It passes comId for type 5 entries and
     * always passes the tip type as "searchType".
     */
    private void gotoEsfSearchResult(SearchTipEntity searchTipEntity) {
        // 判断是否来自列表
        if (isFromList) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HouseSearchEvent houseSearchEvent = new HouseSearchEvent();
                    houseSearchEvent.houseSourceType = HouseSourceType.ESF;//统一设置成二手房
                    setSearchEvent(houseSearchEvent, searchTipEntity);
                    EventBus.getDefault().post(houseSearchEvent);
                    // 隐藏输入法
                    KeyBoardUtil.hideInput(getActivity());
                }
            },500);

            getActivity().finish();
        } else {
            // 从关键字搜索界面点击进入(关联楼盘)
            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
            // 选择关联楼盘
            if (searchTipEntity.id != 0 && searchTipEntity.type == 5 ) {
                intent.putExtra("comId", String.valueOf(searchTipEntity.id));
            }
            /**
             * 选中的筛选条件类型
             */
            intent.putExtra("searchType", searchTipEntity.type);
            setToListIntent(searchTipEntity, intent,HouseSourceType.ESF);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Copies the second-hand tip field by field into a SearchTipEntity. That lets the shared
     * history and navigation helpers, which accept only SearchTipEntity, handle it.
     */
    @Override
    public void onItemClick(View v, SearchEsfTipEntity searchTipEntity) {
        //处理跳转
        SearchTipEntity tipEntity = new SearchTipEntity();

        tipEntity.areaCode = searchTipEntity.areaCode;
        tipEntity.cityCode = searchTipEntity.cityCode;
        tipEntity.placeCode = searchTipEntity.placeCode;
        tipEntity.count = searchTipEntity.count;
        tipEntity.name = searchTipEntity.name;
        tipEntity.isHistoryTip = searchTipEntity.isHistoryTip;
        tipEntity.type = searchTipEntity.type;
        tipEntity.parentValue = searchTipEntity.parentValue;
        tipEntity.subwayLineId = searchTipEntity.subwayLineId;
        tipEntity.subwayStationId = searchTipEntity.subwayStationId;
        tipEntity.rentCount = searchTipEntity.rentCount;
        tipEntity.saleCount = searchTipEntity.saleCount;
        tipEntity.areaName = searchTipEntity.areaName;
        tipEntity.placeName = searchTipEntity.placeName;
        tipEntity.hasVillage = searchTipEntity.hasVillage;
        tipEntity.id = searchTipEntity.id;
        tipEntity.isBrowse = searchTipEntity.isBrowse;
        tipEntity.radius = searchTipEntity.radius;
        tipEntity.isXqHotSearch = searchTipEntity.isXqHotSearch;
        tipEntity.alias = searchTipEntity.alias;
        tipEntity.addr = searchTipEntity.addr;
        tipEntity.cityName = searchTipEntity.cityName;
        tipEntity.roomStr = searchTipEntity.roomStr;
        tipEntity.avgPrice = searchTipEntity.avgPrice;

        tipEntity.saleStatus = searchTipEntity.saleStatus;


        // History is written before leaving, because the list path finishes the activity.
        saveEsfSearchHistory(tipEntity);
        gotoEsfSearchResult(tipEntity);
    }



    /**
     * Takes the list built by showSearchInfo, whose last element is the header string, and appends
     * second-hand tips or removes that header. It then hands the result to the adapter.
     */
    private void getEsfData(ArrayList searchInfo){
        Map<String, String> params = new HashMap();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        params.put("keyword", keyword);
        params.put("limit", pageNumber);
        params.put("type","2");
        Util.request("/stewardnew/house/queryKeywordRelationV2", params, new CommonResultCallback<Result>(Result.class){
            @Override
            public void onResult(Result response) {
                if (!isDetached() && getActivity() != null) {
                    searchXfAboutEsfViewHolderBinder.setmKeyword(keyword);
                    if(response != null && response.success && response.data != null){

                        List<SearchEsfTipEntity> esfList = JSON.parseArray(response.data.getString("searchArray"), SearchEsfTipEntity.class);
                        // Found tips go after the header. Otherwise the header is dropped: a list
                        // holding only the header is cleared, and longer lists lose their last
                        // element. Example: [t1, t2, header] with no second-hand tips becomes [t1,
                        // t2].
                        if (esfList != null && esfList.size() >0){
                            viewSpacer.setVisibility(View.VISIBLE);
                            searchInfo.addAll(esfList);
                        }else{
                            viewSpacer.setVisibility(View.GONE);
                            if (searchInfo.size() <= 1){
                                searchInfo.clear();
                            }else {
                                searchInfo.remove(searchInfo.size() - 1);
                            }
                        }

                    }else if (searchInfo.size() <= 1){
                        searchInfo.clear();
                    }else {
                        searchInfo.remove(searchInfo.size() - 1);
                    }

                    // Counted after trimming, so "number" is the number of rows actually shown.
                    mSearchTipAdapter.addAllItem(searchInfo, true);
                    rvResult.scrollToPosition(0);
                    //统计--显示搜索框结果
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "3");
                    map.put("searchKey", keyword);
                    map.put("number", String.valueOf(searchInfo.size()));
                    StatisticUtil.onSpecialEvent("A82738432", map);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // Only lists with more than the header are pushed to the adapter. When the list is
                // just the header, the adapter keeps its previous rows.
                if (!isDetached() && getActivity() != null && searchInfo.size() > 1) {
                    searchInfo.remove(searchInfo.size() - 1);
                    mSearchTipAdapter.addAllItem(searchInfo, true);
                    rvResult.scrollToPosition(0);
                }
                // Unlike the success path, this re-enables the top button and updates the search
                // type even after the fragment is detached.
                tvSearchXFTop.setClickable(true);
                setSearchType(keyword);
            }
        });
    }
    @Override
    public void onViewClick(View v) {
    }


    /**
     * Holds the single text view of a header row, found by tv_search_house_tip in
     * item_view_search_house_tip.
     */
    public class SearchTips extends RecyclerView.ViewHolder {
        TextView tvTips;
        public SearchTips(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_search_house_tip);
        }
    }
}
