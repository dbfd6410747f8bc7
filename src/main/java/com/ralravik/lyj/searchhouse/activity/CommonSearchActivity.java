/*
 * Search screen that extends BaseHouseSearchActivity by supplying the list adapter and handling
 * its search, history and click callbacks. The same list view shows either cached search history
 * (adapter built with mode 0) or server suggestions (mode 1 plus the keyword), and the adapter
 * field is replaced when suggestions arrive. History is a JSON array of SearchHouseEntity kept in
 * ACache under CACHE_KEY, newest first, deduplicated by type and name and capped at 15. Choosing a
 * result saves it to history, then either opens XQDetailsActivity with the comId or finishes this
 * screen and posts a HouseSearchEvent 500 ms later.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ACache;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.ralravik.lyj.searchhouse.adapter.CommonSearchListAdapter;
import com.ralravik.lyj.searchhouse.entity.HotLpEntity;
import com.ralravik.lyj.searchhouse.entity.SearchHouseEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.SearchHouseListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * <p>找房Activity</p>
 */
@Route(path = "/house/commonsearch")
public class CommonSearchActivity extends BaseHouseSearchActivity {
    /**
     * getSearchData replaces this with a new adapter holding suggestions. getSearchCache,
     * onListViewItemClick and onDeleteHistroy act on whichever adapter is current.
     */
    private CommonSearchListAdapter searchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last constructor flag is true only for SEARCH_TYPE_CJ, the same rule getSearchData
        // uses. The adapter starts empty in mode 0 until getSearchCache fills it.
        if (whereComeFrom == Consts.SEARCH_TYPE_CJ) {
            searchListAdapter = new CommonSearchListAdapter(BaseApplication.getInstance(), new ArrayList<SearchHouseEntity>(), null, 0, true);
        } else {
            searchListAdapter = new CommonSearchListAdapter(BaseApplication.getInstance(), new ArrayList<SearchHouseEntity>(), null, 0, false);
        }
    }

    @Override
    protected BaseAdapter getAdapter() {
        return searchListAdapter;
    }

    @Override
    protected boolean onInputMethodSearchClick() {
        // Stored in the inherited keyword field, which getSearchData also sends to the server.
        keyword = edtHomeSearch.getText().toString().trim();
        // An empty or whitespace-only entry hides the keyboard and shows a prompt chosen by source
        // type instead of searching.
        if (TextUtils.isEmpty(keyword)) {
            KeyBoardUtil.hideInput(this);
            if (whereComeFrom == Consts.SEARCH_TYPE_XQ) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入小区名称", 0);
            } else if (whereComeFrom == Consts.SEARCH_TYPE_XX) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入学校名称", 0);
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入小区或地址", 0);
            }
            return false;
        }
        if (keyword.length() > 0) {
            SearchHouseEntity searchHouseEntity = new SearchHouseEntity();
            searchHouseEntity.name = keyword;
            searchHouseEntity.type = typeSearch;
            // For these seven source types, when the typed text equals originalKeyword ignoring
            // case, the entry reuses originalComId. Resubmitting an unchanged prefilled keyword
            // therefore keeps its id, and any other text leaves id unset.
            if ((whereComeFrom == Consts.SEARCH_TYPE_XF
                    || whereComeFrom == Consts.SEARCH_TYPE_ESF
                    || whereComeFrom == Consts.SEARCH_TYPE_ZF
                    || whereComeFrom == Consts.SEARCH_TYPE_XQ
                    || whereComeFrom == Consts.SEARCH_TYPE_NEWHOME
                    || whereComeFrom == Consts.SEARCH_TYPE_XX
                    || whereComeFrom == Consts.SEARCH_TYPE_CJ)
                    && searchHouseEntity.name.equalsIgnoreCase(originalKeyword)) {
                searchHouseEntity.id = originalComId;
            }

            // History is saved before navigating, because gotoHouseListActivity may finish this
            // screen.
            saveSearchHistroy(searchHouseEntity);

            gotoHouseListActivity(searchHouseEntity, false);
        } else {
            KeyBoardUtil.hideInput(this);
            if (whereComeFrom == Consts.SEARCH_TYPE_XQ) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入小区名称", 0);
            } else if (whereComeFrom == Consts.SEARCH_TYPE_XX) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入学校名称", 0);
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入小区或地址", 0);
            }
        }
        return false;
    }

    @Override
    protected void getSearchCache() {
        // mCache is assigned here, and saveSearchHistroy and onDeleteHistroy dereference it, so
        // they rely on this having run first.
        mCache = ACache.get(this);
        //拿到数组jsonarray的字符串
        String array = mCache.getAsString(CACHE_KEY);
        // A missing or empty entry is reset to "[]" so later reads in this class parse an empty
        // array.
        if (TextUtils.isEmpty(array)) {
            String jsonoutput = JSONObject.toJSONString(new ArrayList<>());
            mCache.put(CACHE_KEY, jsonoutput);
            searchListAdapter.setSearchDatas(null, null, 0);
            lyHistroy.setVisibility(View.GONE);
        } else {
            List<SearchHouseEntity> list = new ArrayList<>();
            try {
                // If parsing throws, list stays the empty list and the history section is hidden.
                list = JSONArray.parseArray(array, SearchHouseEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchListAdapter.setSearchDatas(list, null, 0);
            if (list.size() > 0) {
                lyHistroy.setVisibility(View.VISIBLE);
            } else {
                lyHistroy.setVisibility(View.GONE);
            }
        }

        if (lvSearchHistory != null) {
            lvSearchHistory.setAdapter(searchListAdapter);
        }
    }

    @Override
    protected void getSearchData() {
        // Offline, the method returns with no request and no message.
        if (!CommonUtils.checkNetworkStatus(this)) {
            return;
        }
        isEdit = true;
        /**联网搜索数据*/
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getApplicationContext()));
        params.put("keyword", keyword);
        params.put("type", typeSearch + "");
        // Asks for at most 50 suggestions; typeSearch is sent as a decimal string.
        params.put("limit", "50");
        Util.request("/stewardnew/house/queryComboBoxInfo", params, new CommonResultCallback<SearchHouseListResult>(SearchHouseListResult.class) {
            @Override
            public void onResult(SearchHouseListResult result) {
                // A response arriving after the screen started finishing is dropped so no views
                // are touched.
                if (isFinishing()) {
                    return;
                }
                if (null != result) {
                    if (null != result.data) {
                        List<SearchHouseEntity> cbList = result.data.comboBoxes;
                        // With suggestions, the list replaces history: tags, divider and history
                        // title are hidden and a mode-1 adapter carries the keyword. With none, a
                        // type-specific toast shows and the list is hidden.
                        if (cbList != null && cbList.size() > 0) {
                            lyHistroy.setVisibility(View.VISIBLE);
                            tagLayout.setVisibility(View.GONE);
                            vDivide.setVisibility(View.GONE);
                            lyHistroyTitle.setVisibility(View.GONE);
                            if (whereComeFrom == Consts.SEARCH_TYPE_CJ) {
                                searchListAdapter = new CommonSearchListAdapter(CommonSearchActivity.this, cbList, keyword, 1, true);
                            } else {
                                searchListAdapter = new CommonSearchListAdapter(CommonSearchActivity.this, cbList, keyword, 1, false);
                            }
                            if (lvSearchHistory != null) {
                                lvSearchHistory.setAdapter(searchListAdapter);
                            }
                        } else {
                            if (whereComeFrom == Consts.SEARCH_TYPE_XQ) {
                                CommonUtils.toast(CommonSearchActivity.this, "没有找到小区，换个条件试试", 2);
                            } else if (whereComeFrom == Consts.SEARCH_TYPE_XX) {
                                CommonUtils.toast(CommonSearchActivity.this, "没有找到学校，换个条件试试", 2);
                            } else {
                                CommonUtils.toast(CommonSearchActivity.this, "没有找到房源，换个条件试试", 2);
                            }
                            if (lyHistroy != null) {
                                lyHistroy.setVisibility(View.GONE);
                            }
                            try {
                                vDivide.setVisibility(View.GONE);
                                tagLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    @Override
    protected void onHotLpClick(HotLpEntity entity) {
        final SearchHouseEntity searchHouseEntity = new SearchHouseEntity();
        searchHouseEntity.name = entity.getComName();
        searchHouseEntity.type = typeSearch;
        // The numeric comId becomes a string so it fits SearchHouseEntity.id.
        searchHouseEntity.id = entity.getComId() + "";
        onASS0001(mContext, whereComeFrom, searchHouseEntity.id, typeSearch);

        saveSearchHistroy(searchHouseEntity);
        // Passing true lets gotoHouseListActivity open the detail screen when the source is
        // SEARCH_TYPE_XQ.
        gotoHouseListActivity(searchHouseEntity, true);
    }

    @Override
    protected void onListViewItemClick(int position) {
        // Reads from the current adapter, so the item is either a history entry or a suggestion.
        final SearchHouseEntity searchHouseEntity = (SearchHouseEntity) searchListAdapter.getItem(position);
        isNeedSearch = false;
        edtHomeSearch.setText(searchHouseEntity.name);
        // Puts the cursor after the filled-in name.
        edtHomeSearch.setSelection(searchHouseEntity.name.length());
        saveSearchHistroy(searchHouseEntity);
        gotoHouseListActivity(searchHouseEntity, false);
    }

    @Override
    protected void onDeleteHistroy() {
        if (isDeleteAllHistroy) {
            // Deleting all drops the cache key, so the next read starts from "[]" again.
            mCache.remove(CACHE_KEY);
            searchListAdapter.setSearchDatas(null, null, 0);
            lyHistroy.setVisibility(View.GONE);
        } else {
            // position indexes the adapter. The cached entry is matched by type and name, because
            // the cache may have gained newer entries that the adapter does not show.
            SearchHouseEntity deletedEntity = (SearchHouseEntity) searchListAdapter.getItem(position);
            searchListAdapter.deleteSingleHistroy(position);
            String array2 = mCache.getAsString(CACHE_KEY);//拿到数组jsonarray的字符串
            List<SearchHouseEntity> list2 = new ArrayList<>();
            try {
                list2 = JSONArray.parseArray(array2, SearchHouseEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first cached entry with the same type and name is removed.
            for (int i = 0; i < list2.size(); i++) {
                SearchHouseEntity cached = list2.get(i);
                if (cached.type == deletedEntity.type && cached.name.equals(deletedEntity.name)) {
                    list2.remove(i);
                    break;
                }
            }
            // Removing the last entry drops the key and hides the history section instead of
            // storing an empty array.
            if (list2.size() == 0) {
                mCache.remove(CACHE_KEY);
                searchListAdapter.setSearchDatas(null, null, 0);
                lyHistroy.setVisibility(View.GONE);
            } else {
                List<SearchHouseEntity> tempList = new ArrayList<>();
                tempList.addAll(list2);
                String jsonoutput2 = JSONObject.toJSONString(tempList);
                mCache.put(CACHE_KEY, jsonoutput2);
            }
        }
    }

    /**
     * 缓存搜索记录
     */
    private void saveSearchHistroy(SearchHouseEntity searchHouseEntity) {
        // Example: cache [A/1, B/2, C/1] and saving B/2 gives [B/2, A/1, C/1]. With 15 entries,
        // saving a new one keeps the newest 15 and drops the oldest.
        String array = mCache.getAsString(CACHE_KEY);
        if (TextUtils.isEmpty(array)) {
            String jsonoutput = JSONObject.toJSONString(new ArrayList<>());
            array = jsonoutput;
            mCache.put(CACHE_KEY, array);
        }


        List<SearchHouseEntity> list = new ArrayList<>();
        try {
            list = JSONArray.parseArray(array, SearchHouseEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<SearchHouseEntity> tempSaveList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SearchHouseEntity sEntity = list.get(i);
            // Equality uses type and name only, so an entry with the same name but a different id
            // replaces the old one.
            if (!(sEntity.type == searchHouseEntity.type && sEntity.name.equals(searchHouseEntity.name))) {//同一个地址则只保留最新的那条数据
                tempSaveList.add(sEntity);
            }
        }
        // The new entry goes to index 0, so history is always ordered newest first.
        tempSaveList.add(0, searchHouseEntity);


        //存储近15条数据
        List<SearchHouseEntity> filterList = new ArrayList<>();
        if (tempSaveList.size() > 15) {
            // subList(0, 15) keeps indices 0 to 14, the 15 newest entries.
            filterList.addAll(tempSaveList.subList(0, 15));
        } else {
            filterList.addAll(tempSaveList);
        }
        String jsonoutput2 = JSONObject.toJSONString(filterList);
        mCache.put(CACHE_KEY, jsonoutput2);
    }

    /**
     * 跳转搜索返回房源列表
     *
     * @param searchHouseEntity
     * @param isHotLpClick      是否是热点小区点击
     */
    private void gotoHouseListActivity(SearchHouseEntity searchHouseEntity, boolean isHotLpClick) {
        // For any other source type, including SEARCH_TYPE_NEWHOME, nothing happens and the screen
        // stays open.
        if ((whereComeFrom == Consts.SEARCH_TYPE_XF
                || whereComeFrom == Consts.SEARCH_TYPE_CJ
                || whereComeFrom == Consts.SEARCH_TYPE_ESF
                || whereComeFrom == Consts.SEARCH_TYPE_XX
                || whereComeFrom == Consts.SEARCH_TYPE_ZF
                || whereComeFrom == Consts.SEARCH_TYPE_XQ)) {

            // A hot-item tap from the XQ source opens XQDetailsActivity and keeps this screen
            // open.
            if (isHotLpClick && whereComeFrom == Consts.SEARCH_TYPE_XQ) {
                //热点小区点击跳转到小区详情
                Bundle bundle = new Bundle();
                bundle.putString("comId", searchHouseEntity.id);
                IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);
            } else {
                // finish() below runs at once, and the event is posted 500 ms later, after this
                // screen has begun closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HouseSearchEvent houseSearchEvent = new HouseSearchEvent();
                        // Type 5 fills schoolId; every other type fills comId. Both set keyword to
                        // the entry's name.
                        if (searchHouseEntity.type == 5) {
                            houseSearchEvent.schoolId = searchHouseEntity.id;
                            houseSearchEvent.keyword = searchHouseEntity.name;
                        } else {
                            houseSearchEvent.comId = searchHouseEntity.id;
                            houseSearchEvent.keyword = searchHouseEntity.name;
                        }
                        EventBus.getDefault().post(houseSearchEvent);
                        KeyBoardUtil.hideInput(CommonSearchActivity.this);
                    }
                }, 500);
                //关闭当前页面
                finish();
            }
        }

    }
}
