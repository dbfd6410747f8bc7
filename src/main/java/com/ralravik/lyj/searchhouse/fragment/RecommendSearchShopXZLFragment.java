/*
 * Runs the keyword search screen for renting or buying shops and office space. onAttach reads the
 * launch arguments and the per-city history key. showSearchInfo turns shopxzlType into request
 * filters, queries the keyword-relation endpoint and fills the suggestion adapter. Picking a
 * history row or a suggestion saves it to Paper history and then calls gotoSearchResult. That
 * method either posts a ShopXZLHouseSearchEvent back to the list screen or opens
 * ConfigShopHouseResultActivity. showSearchInfo depends on setSearchAdapter having already created
 * searchEsfViewHolderBinder, since it calls that binder unconditionally.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseResultActivity;
import com.ralravik.lyj.searchhouse.binder.SearchEsfViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;
import com.ralravik.lyj.searchhouse.event.SearchTipResult;
import com.ralravik.lyj.searchhouse.event.ShopXZLHouseSearchEvent;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RecommendSearchShopXZLFragment extends SearchHouseBaseFragment  implements SearchEsfViewHolderBinder.OnItemClickListener {

    private SearchEsfViewHolderBinder searchEsfViewHolderBinder;
    private String keyword;
    private boolean isFromList;
    private CommonListAdapter mSearchTipAdapter;
    /**
     * Paper storage key for this screen's history, made of the city name plus a fixed suffix, so
     * each city keeps its own list.
     */
    private String searchHistoryCacheName = AppSettingUtil.getCity(getContext())+"shopXZLSearch";

    public static RecommendSearchShopXZLFragment newInstance(String keyword, String comId, Boolean isFromList,int shopxzlType){
        Bundle bundle = new Bundle();
        bundle.putString("keyword",keyword);
        bundle.putString("comId",comId);
        bundle.putBoolean("isFromList",isFromList);
        bundle.putInt("shopxzlType",shopxzlType);
        RecommendSearchShopXZLFragment fragment = new RecommendSearchShopXZLFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }


    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // The key is rebuilt once the fragment is attached, so it is formed from the city read
        // through the context that is present at that point.
        searchHistoryCacheName = AppSettingUtil.getCity(getContext())+"shopXZLSearch";
        // A missing argument defaults to true, which routes results back through EventBus and not
        // to a new activity.
        isFromList = getArguments().getBoolean("isFromList",true);
        // A missing argument gives -1. That value matches no label branch in initView, and in
        // showSearchInfo it falls to both else branches: type "2", ESF and propertyType "7".
        shopxzlType = getArguments().getInt("shopxzlType",-1);
    }

    @Override
    public void initHistory() {
        try {
            // Reads with an empty ArrayList as default; any read exception is swallowed and
            // historyList keeps its previous value.
            historyList = Paper.book().read(searchHistoryCacheName, new ArrayList());
        } catch (Exception e) {
        }
    }

    @Override
    public void saveSearchHistory(SearchTipEntity searchTipEntity) {
        // insertSearch returns the updated list, and the whole list is written back under the same
        // key.
        historyList = insertSearch(searchTipEntity);
        Paper.book().write(searchHistoryCacheName, historyList);
    }

    @Override
    public void delSearchHistory() {
        Paper.book().delete(searchHistoryCacheName);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        edtHouse.setHint("请输入商圈/楼盘/地铁站");
        // Codes 1 to 4 select the label; any other value leaves the text unchanged, but the label
        // and divider are still made visible.
        if(shopxzlType == 1){
            tvShopxzl.setText("租商铺");
        }
        else if(shopxzlType == 2){
            tvShopxzl.setText("买商铺");
        }
        else if(shopxzlType == 3){
            tvShopxzl.setText("租写字楼");
        }
        else if(shopxzlType == 4){
            tvShopxzl.setText("买写字楼");
        }
        tvShopxzl.setVisibility(View.VISIBLE);
        lineShopxzl.setVisibility(View.VISIBLE);

    }

    @Override
    public void getRank(String rank) {

    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the box already holds text, suggestions are fetched at once and the recommendation
        // area is shown.
        keyword = edtHouse.getText().toString();

        if (!TextUtils.isEmpty(keyword)) {
            showSearchInfo();
            clRecommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    protected void showSearchInfo() {
        keyword = edtHouse.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        params.put("keyword", keyword);
        // pageNumber is sent as the request's limit.
        params.put("limit", pageNumber);
        // types 1 and 3 are rentals, 2 and 4 are sales
        if(shopxzlType == 1 || shopxzlType == 3){
            params.put("type","1");
            searchEsfViewHolderBinder.setHouseType(HouseSourceType.ZF);
        }
        else {
            params.put("type","2");
            searchEsfViewHolderBinder.setHouseType(HouseSourceType.ESF);
        }
        // types 1 and 2 are shops, 3 and 4 are office buildings
        if(shopxzlType == 1 || shopxzlType == 2){
            params.put("propertyType","8");
        }
        else {
            params.put("propertyType","7");
        }
        // Example: shopxzlType 3 sends type "1" and propertyType "7", and the binder shows rows as
        // ZF.
        Util.request("/stewardnew/house/queryShopKeywordRelation", params, new CommonResultCallback<SearchTipResult>(SearchTipResult.class) {
            @Override
            public void onResult(SearchTipResult response) {
                // Drops the response if the fragment is detached or has no activity, because the
                // code below touches views.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                searchEsfViewHolderBinder.setmKeyword(keyword);

                // When success is false the suggestion list is left as it was; only the button and
                // search type below are updated.
                if (response != null && response.success) {
                    // Results are copied into a new list before being handed to the adapter; an
                    // empty or missing array hands the adapter null and hides the spacer.
                    if (response != null && response.data != null && response.data.searchArray != null && response.data.searchArray.size() > 0) {
                        viewSpacer.setVisibility(View.VISIBLE);
                        List<SearchTipEntity> searchList = new ArrayList<>();
                        searchList.addAll(response.data.searchArray);
                        mSearchTipAdapter.addAllItem(searchList, true);
                        rvResult.scrollToPosition(0);

                        Map<String, String> trackKeyMap = new HashMap<>();
                        trackKeyMap.put("type", "1");
                        trackKeyMap.put("searchKey", keyword);
                        // The statistic records how many suggestions came back; the empty branch
                        // reports "0".
                        trackKeyMap.put("number", String.valueOf(searchList.size()));
                        StatisticUtil.onSpecialEvent("A82738432", trackKeyMap);

                    } else {
                        mSearchTipAdapter.addAllItem(null, true);
                        viewSpacer.setVisibility(View.GONE);

                        Map<String, String> trackKeyMap = new HashMap<>();
                        trackKeyMap.put("type", "1");
                        trackKeyMap.put("searchKey", keyword);
                        trackKeyMap.put("number", "0");
                        StatisticUtil.onSpecialEvent("A82738432", trackKeyMap);
                    }
                }
                // Both the result path and the error path re-enable the top search button and call
                // setSearchType, so the button never stays disabled after a request.
                tvSearchXFTop.setClickable(true);
                setSearchType(keyword);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                tvSearchXFTop.setClickable(true);
                setSearchType(keyword);
            }
        });

    }

    @Override
    protected void historyClick(int position) {
        // Cleared before setSearchHouseText changes the edit text, then the chosen history entry
        // is moved to the front of history and opened.
        isNeedSearch = false;
        SearchTipEntity searchTipEntity = historyList.get(position);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("userId", UserInfoUtil.getId(getContext()) + "");
        trackMap.put("searchKey", searchTipEntity.name);
        trackMap.put("type", "学校");
        trackMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        // Unlike the suggestion statistics, this payload is sent as a JSON string built from the
        // map.
        StatisticUtil.onSpecialEvent("A69548288", JSON.toJSONString(trackMap));
        saveSearchHistory(searchTipEntity);
        setSearchHouseText(searchTipEntity.name);
        gotoSearchResult(searchTipEntity);
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter() {
        // The adapter is made once and reused; the binder is recreated on every call and
        // registered for SearchTipEntity rows with ZF as a default that showSearchInfo overwrites.
        if (mSearchTipAdapter == null) {
            mSearchTipAdapter = new CommonListAdapter(getContext(), searchList);
        }
        searchEsfViewHolderBinder = new SearchEsfViewHolderBinder(this,getActivity(),keyword, HouseSourceType.ZF);
        mSearchTipAdapter.register(SearchTipEntity.class, searchEsfViewHolderBinder);

        return mSearchTipAdapter;
    }

    @Override
    protected void nearbyClick() {
    }

    @Override
    protected void gotoSearchResult(SearchTipEntity searchTipEntity) {
        if(isFromList){
            // post the search event to the list screen after this one has closed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShopXZLHouseSearchEvent event = new ShopXZLHouseSearchEvent();
                    // The event always carries ESF; rent or sale and shop or office travel in
                    // shopxzlType.
                    event.houseSourceType = HouseSourceType.ESF;
                    event.shopxzlType = shopxzlType;
                    setSearchEvent(event,searchTipEntity);
                    EventBus.getDefault().post(event);
                    KeyBoardUtil.hideInput(getActivity());
                }
            },500);
            // finish runs immediately; the event is posted about 500 ms later from the same
            // main-thread Handler.
            getActivity().finish();
        }
        else {
            Intent intent = new Intent(getContext(), ConfigShopHouseResultActivity.class);
            // comId is added only for type-5 entries with a nonzero id; every entry still passes
            // its type as searchType.
            if(searchTipEntity.id != 0 && searchTipEntity.type == 5){
                intent.putExtra("comId",String.valueOf(searchTipEntity.id));
            }
            intent.putExtra("searchType",searchTipEntity.type);
            intent.putExtra("shopxzlType",shopxzlType);
            setToListIntent(searchTipEntity,intent,HouseSourceType.ESF);
            startActivityForResult(intent, 0);
            // Only a positive type finishes this screen; with the -1 default it stays open beneath
            // the result activity started for a result.
            if(shopxzlType > 0){
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemClick( View view,  SearchTipEntity searchTipEntity) {
        // A suggestion tap saves the entry to history and navigates like a history tap, but sends
        // no statistic event.
        saveSearchHistory(searchTipEntity);
        gotoSearchResult(searchTipEntity);
    }
}
