/*
 * Keyword search screen for the map house finder: it shows stored past picks, asks the server for
 * keyword matches, and hands the chosen entry back as a search event. History is kept in ACache
 * under CACHE_KEY as a JSON array of MapSearchEntity; getSearchCache reads it, saveSearchHistroy
 * rewrites it newest-first, and onDeleteHistroy trims it. getSearchData swaps in a fresh adapter
 * that holds server results in place of history. A hot-estate tap and a list-item tap both set
 * keyword, save the pick and call startMapSearch, which fills the shared mHouseSearchEvent by
 * entry type, logs a statistic, posts the event on EventBus and closes the activity.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.ADTU010;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ACache;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.ralravik.lyj.searchhouse.adapter.MapKeywordSearchListAdapter;
import com.ralravik.lyj.searchhouse.entity.HotLpEntity;
import com.ralravik.lyj.searchhouse.entity.MapSearchEntity;
import com.ralravik.lyj.searchhouse.event.MapSearchHouseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 地图找房搜索页
 */

@Route(path = "/house/mapsearch")
public class MapHouseSearchActivity extends BaseHouseSearchActivity {

    /**
     * Starts with an empty list that getSearchCache fills with history; getSearchData later
     * replaces this field with a new adapter, so getAdapter and the lookup in onListViewItemClick
     * use whichever adapter was set last.
     */
    private MapKeywordSearchListAdapter mapSearchListAdapter = new MapKeywordSearchListAdapter(BaseApplication.getInstance(), new ArrayList<MapSearchEntity>(), null, 0, typeSearch);

    @Override
    protected BaseAdapter getAdapter() {
        return mapSearchListAdapter;
    }

    @Override
    protected void getSearchCache() {
        mCache = ACache.get(this);
        String histroyJSON = mCache.getAsString(CACHE_KEY);
        // With no stored history an empty JSON array is written first, so the key holds a
        // parseable array and the history panel is hidden.
        if (TextUtils.isEmpty(histroyJSON)) {
            histroyJSON = JSONObject.toJSONString(new ArrayList<MapSearchEntity>());
            mCache.put(CACHE_KEY, histroyJSON);
            mapSearchListAdapter.setSearchDatas(null, null, 0);
            lyHistroy.setVisibility(View.GONE);
        } else {
            List<MapSearchEntity> histroyList = new ArrayList<>();
            // A parse failure is only logged; the empty list stays, so the panel is hidden instead
            // of showing stale rows.
            try {
                histroyList = JSONArray.parseArray(histroyJSON, MapSearchEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapSearchListAdapter.setSearchDatas(histroyList, null, 0);
            if (histroyList.size() > 0) {
                lyHistroy.setVisibility(View.VISIBLE);
            } else {
                lyHistroy.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void getSearchData() {
        // Without a network no request is sent and the list keeps what it shows.
        if (!CommonUtils.checkNetworkStatus(this)) {
            return;
        }
        isEdit = true;
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getApplicationContext()));
        params.put("keyword", keyword);
        params.put("type", typeSearch + "");
        // Asks for at most 50 matches for the current keyword, city and typeSearch.
        params.put("limit", "50");
        Util.request("/stewardnew/house/queryKeywordRelation", params, new CommonResultCallback<MapSearchHouseResult>(MapSearchHouseResult.class) {
            @Override
            public void onResult(MapSearchHouseResult result) {
                // The response can arrive after the activity has begun finishing; the views are
                // left untouched then.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.data != null) {
                    List<MapSearchEntity> searchList = result.data.keywordRelationResult;
                    if (searchList != null && searchList.size() > 0) {
                        lyHistroy.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.GONE);
                        vDivide.setVisibility(View.GONE);
                        lyHistroyTitle.setVisibility(View.GONE);
                        // A new adapter is built in mode 1 with the keyword, rather than refilling
                        // the history adapter; the history list view is reused for results while
                        // tags, divider and history title are hidden.
                        mapSearchListAdapter = new MapKeywordSearchListAdapter(MapHouseSearchActivity.this, searchList, keyword, 1, typeSearch);
                        if (null != lvSearchHistory)
                            lvSearchHistory.setAdapter(mapSearchListAdapter);
                    } else {
                        // No matches: a toast is shown and the list, divider and tag area are
                        // hidden.
                        CommonUtils.toast(MapHouseSearchActivity.this, "没有找到房源，换个条件试试", 2);
                        if (lyHistroy != null)
                            lyHistroy.setVisibility(View.GONE);
                        try {
                            vDivide.setVisibility(View.GONE);
                            tagLayout.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            // Request errors are ignored; the list keeps its previous content.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    @Override
    protected boolean onInputMethodSearchClick() {

        return false;
    }

    @Override
    protected void onHotLpClick(HotLpEntity hotLpEntity) {
        MapSearchEntity search = new MapSearchEntity();
        search.name = hotLpEntity.getComName();
        // A hot-estate pick becomes type 6 when typeSearch is 3 and type 5 otherwise; in
        // startMapSearch type 6 also carries the keyword into the event.
        if (typeSearch == 3)
            search.type = 6;
        else
            search.type = 5;
        search.id = hotLpEntity.getComId() + "";
        onASS0001(mContext, whereComeFrom, search.id, typeSearch);
        saveSearchHistroy(search);
        // keyword must be set before startMapSearch, which copies it into the statistic name and,
        // for type 6, into mHouseSearchEvent.keyword.
        keyword = search.name;
        startMapSearch(search);
    }

    @Override
    protected void onListViewItemClick(int position) {
        // The position indexes the current adapter, so the entry may be a history row or a server
        // result.
        MapSearchEntity search = (MapSearchEntity) mapSearchListAdapter.getItem(position);
        isNeedSearch = false;
        edtHomeSearch.setText(search.name);
        edtHomeSearch.setSelection(search.name.length());
        saveSearchHistroy(search);
        keyword = search.name;
        startMapSearch(search);
    }

    @Override
    protected void onDeleteHistroy() {
        // Clearing all removes the key outright; getSearchCache recreates it as an empty array on
        // the next read.
        if (isDeleteAllHistroy) {
            mCache.remove(CACHE_KEY);
            mapSearchListAdapter.setSearchDatas(null, null, 0);
            lyHistroy.setVisibility(View.GONE);
        } else {
            // The stored list and the adapter hold the same newest-first order, so the same
            // position is removed from both.
            mapSearchListAdapter.deleteSingleHistroy(position);
            String histroyJSON = mCache.getAsString(CACHE_KEY);

            List<MapSearchEntity> histroyLists = new ArrayList<>();
            try {
                histroyLists = JSONArray.parseArray(histroyJSON, MapSearchEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            histroyLists.remove(position);
            // Removing the last entry drops the key and hides the panel, the same as a full clear.
            if (histroyLists.size() == 0) {
                mCache.remove(CACHE_KEY);
                mapSearchListAdapter.setSearchDatas(null, null, 0);
                lyHistroy.setVisibility(View.GONE);
            } else {
                List<MapSearchEntity> newList = new ArrayList<>();
                newList.addAll(histroyLists);
                mCache.put(CACHE_KEY, JSONObject.toJSONString(newList));
            }
        }
    }

    /**
     * Removes any entry equal in both type and name, puts the new pick first and keeps at most 15.
     * Example: history [A, B, C] and a pick matching B gives [B, A, C]; a 16th distinct entry
     * pushes the oldest one, at index 15, out.
     */
    private void saveSearchHistroy(MapSearchEntity search) {
        String histroyJSON = mCache.getAsString(CACHE_KEY);
        if (TextUtils.isEmpty(histroyJSON)) {
            histroyJSON = JSONObject.toJSONString(new ArrayList<MapSearchEntity>());
            mCache.put(CACHE_KEY, histroyJSON);
        }

        List<MapSearchEntity> histroyLists = new ArrayList<>();
        try {
            histroyLists = JSONArray.parseArray(histroyJSON, MapSearchEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<MapSearchEntity> newHistroyList = new ArrayList<>();
        for (int i = 0; i < histroyLists.size(); i++) {
            MapSearchEntity searchEntity = histroyLists.get(i);
            // An entry survives unless both type and name match, so the same name under another
            // type stays as a separate row.
            if (searchEntity.type != search.type || !searchEntity.name.equals(search.name)) {
                newHistroyList.add(searchEntity);
            }
        }
        newHistroyList.add(0, search);
        // 最多保留 15 条历史记录
        List<MapSearchEntity> newArrayList = new ArrayList<>();
        if (newHistroyList.size() > 15) {
            newArrayList.addAll(newHistroyList.subList(0, 15));
        } else {
            newArrayList.addAll(newHistroyList);
        }
        mCache.put(CACHE_KEY, JSONObject.toJSONString(newArrayList));
    }

    private void startMapSearch(MapSearchEntity search) {
        // Resets the shared event so fields from an earlier search do not carry over, since each
        // type below sets only its own fields.
        mHouseSearchEvent.setDataDefault();
        ADTU010 targetEvent = new ADTU010();
        // whereComeFrom 85 gives houseType 2, 84 gives 3, anything else 1.
        targetEvent.houseType = whereComeFrom == 85 ? 2 : whereComeFrom == 84 ? 3 : 1;
        // Types 1 to 6 each fill their own event fields and choose the statistic target id; any
        // other type sets only mapSearchType, targetType and name.
        if (search.type == 1) {
            mHouseSearchEvent.areaCode = search.areaCode;
            targetEvent.targetId = search.areaCode;
        } else if (search.type == 2) {
            mHouseSearchEvent.areaCode = search.areaCode;
            mHouseSearchEvent.placeCode = search.placeCode;
            targetEvent.targetId = search.placeCode;
        } else if (search.type == 3) {
            mHouseSearchEvent.subWayId = search.subwayLineId + "";
            targetEvent.targetId = search.subwayLineId + "";
        } else if (search.type == 4) {
            mHouseSearchEvent.subWayId = search.subwayLineId + "";
            mHouseSearchEvent.subStationId = search.subwayStationId + "";
            targetEvent.targetId = search.subwayStationId + "";
        } else if (search.type == 5) {
            mHouseSearchEvent.comId = search.id;
            targetEvent.targetId = search.id;
        } else if (search.type == 6) {
            mHouseSearchEvent.comId = search.id;
            mHouseSearchEvent.keyword = keyword;
            targetEvent.targetId = search.id;
        }
        mHouseSearchEvent.mapSearchType = search.type;
        targetEvent.targetType = search.type;
        targetEvent.name = keyword;
        StatisticUtil.onSpecialEvent("ADTU010", JSON.toJSONString(targetEvent));
        // The selection leaves this screen through the default EventBus; the keyboard is hidden
        // and the activity closes right after posting.
        mHouseSearchEvent.isNeedToLoacted = true;
        EventBus.getDefault().post(mHouseSearchEvent);
        KeyBoardUtil.hideInput(MapHouseSearchActivity.this);
        finish();
    }
}
