/*
 * Drives a house-search screen for the CJ source type, layered on a base search fragment that
 * calls these overrides. Search history is stored per city in Paper under a key built from the
 * city and a fixed suffix, then loaded, rewritten or deleted as a whole list. Typed text triggers
 * a keyword-suggestion request; the reply is shown with at most one matching history entry placed
 * ahead of the server suggestions. Choosing a history, hot or suggestion item leads to
 * gotoSearchResult, which finishes the activity at once and posts a HouseSearchEvent on EventBus
 * half a second later.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.ralravik.lyj.searchhouse.adapter.SearchTipOldAdapter;
import com.ralravik.lyj.searchhouse.entity.HotLpEntity;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.SearchTipResult;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RecommendSearchCjFragment extends RecommendSearchBaseFragment implements OnItemClickListener {
    private SearchTipOldAdapter mSearchTipAdapter;
    private String searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "cjSearch";

    public static RecommendSearchCjFragment newInstance(String keyword, String comId) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("comId", comId);
        RecommendSearchCjFragment fragment = new RecommendSearchCjFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The key is rebuilt here, once the fragment is attached and getContext() can resolve the
        // city, so each city keeps its own history list.
        searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "cjSearch";
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void initHistory() {
        try {
            // An absent key yields the empty default list; any read exception is caught and leaves
            // historyList as it was.
            historyList = Paper.book().read(searchHistoryCacheName, new ArrayList<SearchTipEntity>());
        } catch (Exception e) {

        }
    }

    @Override
    public void saveSearchHistory(SearchTipEntity bean) {
        //保存搜索历史
        historyList = insertSearch(bean);
        // The whole list returned by insertSearch replaces the stored value under the same city
        // key.
        Paper.book().write(searchHistoryCacheName, historyList);
    }

    @Override
    public void delSearchHistory() {
        // Only the stored copy is removed; the in-memory historyList is not touched here.
        Paper.book().delete(searchHistoryCacheName);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        edtHouse.setHint("请输入小区名称");
    }

    @Override
    protected void showHotInfo() {
        showHotTag();
    }

    @Override
    protected void showNearby() {
        // The nearby block is always hidden for this source type, and the top view is shown only
        // if the layout has one.
        clNearby.setVisibility(View.GONE);
        if (viewTop != null) {
            viewTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showSearchInfo() {
        // The keyword is captured once as final, so the history filtering and the bottom label
        // both use the text as it was when the request was sent.
        final String keyword = edtHouse.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        params.put("keyword", keyword);
        params.put("limit", pageNumber);
        params.put("type", "2");
        Util.request("/stewardnew/house/queryKeywordRelationV2", params, new CommonResultCallback<SearchTipResult>(SearchTipResult.class) {
            @Override
            public void onResult(SearchTipResult result) {
                // Results arriving after the fragment is detached or has lost its activity are
                // dropped without touching any views.
                if (!isDetached() && getActivity() != null) {
                    if (result != null && result.success) {
                        if (result.data != null && result.data.searchArray != null && result.data.searchArray.size() > 0) {
                            viewSpacer.setVisibility(View.VISIBLE);
                            ArrayList<SearchTipEntity> list = new ArrayList<>();
                            // Only the first history entry whose name contains the keyword is
                            // taken, because of the break. For example, with history "Park View"
                            // then "Parkside" and keyword "Park", only "Park View" is copied,
                            // marked isHistoryTip, and placed before the server suggestions.
                            // Copying keeps the flag off the stored entry.
                            for (SearchTipEntity bean : historyList) {
                                if (bean.name.contains(keyword)) {
                                    SearchTipEntity entity = new SearchTipEntity();
                                    entity.name = bean.name;
                                    entity.type = bean.type;
                                    entity.radius = bean.radius;
                                    entity.areaCode = bean.areaCode;
                                    entity.placeCode = bean.placeCode;
                                    entity.subwayLineId = bean.subwayLineId;
                                    entity.subwayStationId = bean.subwayStationId;
                                    entity.isHistoryTip = true;
                                    list.add(entity);
                                    break;
                                }
                            }
                            list.addAll(result.data.searchArray);
                            mSearchTipAdapter.addList(list, keyword);
                        } else {
                            // A null list is passed when the server returns no suggestions, and
                            // the spacer is hidden.
                            mSearchTipAdapter.addList(null, keyword);
                            viewSpacer.setVisibility(View.GONE);
                        }
                    }
                    // The bottom link is re-enabled and relabelled even when the result is null or
                    // unsuccessful.
                    tvSearchBottom.setClickable(true);
                    tvSearchBottom.setText("查看[" + keyword + "]的搜索结果");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // Failure restores the same clickable label, so the user can still open results
                // for the typed text.
                tvSearchBottom.setClickable(true);
                tvSearchBottom.setText("查看[" + keyword + "]的搜索结果");
            }
        });
    }

    @Override
    protected void historyClick(int position) {
        isNeedSearch = false;
        // Unlike hot and suggestion clicks, a history click does not save history again.
        SearchTipEntity entity = historyList.get(position);
        setSearchHouseText(entity.name);
        gotoSearchResult(entity);
    }

    @Override
    protected void hotClick(int position) {
        HotLpEntity bean = hotList.get(position);
        // The hot entry is converted to a SearchTipEntity carrying only its id, name and type,
        // then saved to history before navigating.
        SearchTipEntity bean1 = new SearchTipEntity();
        bean1.id = bean.getComId();
        bean1.name = bean.getComName();
        bean1.type = bean.getHouseType();
        saveSearchHistory(bean1);
        gotoSearchResult(bean1);
    }

    @Override
    protected void floorClick(int position) {

    }

    @Override
    protected void nearbyClick() {

    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter() {
        // The adapter is created lazily on the first call and reused afterwards, with this
        // fragment as its item-click listener.
        if (mSearchTipAdapter == null) {
            mSearchTipAdapter = new SearchTipOldAdapter(getContext(), searchList, HouseSourceType.CJ);
            mSearchTipAdapter.setItemClickListener(this);
        }
        return mSearchTipAdapter;
    }

    @Override
    protected void gotoSearchResult(final SearchTipEntity searchTipEntity) {
        // The event, its source type and the keyboard hiding all run 500 ms later, while the
        // activity finish call below runs immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HouseSearchEvent searchEvent = new HouseSearchEvent();
                searchEvent.houseSourceType = HouseSourceType.CJ;
                setSearchEvent(searchEvent, searchTipEntity);
                EventBus.getDefault().post(searchEvent);
                KeyBoardUtil.hideInput(getActivity());
            }
        }, 500);

        getActivity().finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        isNeedSearch = false;
        SearchTipEntity entity = mSearchTipAdapter.getItem(position);
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns the id into text, so every value in the map is
        // a String before it is serialised to JSON for the statistic event.
        map.put("userId", "" + UserInfoUtil.getId(getContext()));
        map.put("type", "成交");
        map.put("fhId", "" + entity.id);
        map.put("houseType", "" + entity.type);
        map.put("keywords", entity.name);
        StatisticUtil.onSpecialEvent("A78171136", JSON.toJSONString(map));
        // The clicked suggestion is saved to history before navigation, just as in hotClick.
        saveSearchHistory(entity);
        gotoSearchResult(entity);
    }
}
