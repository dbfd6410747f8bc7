/*
 * Runs the community search screen: it fills in the hooks of SearchHouseBaseFragment with a
 * per-city search history kept in Paper, keyword suggestions of type "4", and a ranking list with
 * a "more" footer. A tapped suggestion or history entry is logged and saved, then routed to
 * XQDetailsActivity or to a result search. That result search either goes back to a list screen
 * through an EventBus HouseSearchEvent or starts SearchHouseResultActivity. initView must run
 * before getRank's callbacks, which toggle the footer it creates. setSearchAdapter must run before
 * showSearchInfo, whose callback uses the adapter and binder made there.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.SearchEsfViewHolderBinder;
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

public class RecommendSearchXqFragment extends SearchHouseBaseFragment implements SearchEsfViewHolderBinder.OnItemClickListener {

    private boolean isFromList;
    /**
     * This initializer runs before the fragment is attached, so onAttach recomputes the key once a
     * context exists; the key is the current city name followed by "xqSearch", giving each city
     * its own history.
     */
    private String searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "xqSearch";
    private SearchEsfViewHolderBinder searchEsfViewHolderBinder;
    private CommonListAdapter mSearchTipAdapter;
    private View moreView;
    /**
     * Holds the rankType of the latest getRank call; the footer click reads it to choose which
     * ranking page to open.
     */
    private String curRankType;

    /**
     * Everything is passed through the arguments Bundle so the values are available again in
     * onAttach; isFromList is the only argument this class reads.
     */
    public static RecommendSearchXqFragment newInstance(String keyword, String comId, boolean isFromList) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("comId", comId);
        args.putBoolean("isFromList", isFromList);
        RecommendSearchXqFragment fragment = new RecommendSearchXqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "xqSearch";
        // Without the flag in the arguments, the fragment behaves as if opened from a list screen.
        isFromList = getArguments().getBoolean("isFromList", true);

    }

    @Override
    public void onViewClick(View view) {

    }

    /**
     * Requests at most 5 ranking entries for the current city and rank type. The footer is hidden
     * first and shown only when a non-empty list arrives. A missing or false showStatus hides the
     * whole rank block. A failed or data-less result changes nothing but the footer.
     */
    @Override
    public void getRank(String rankType) {
        curRankType = rankType;
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("dataType", rankType);
        map.put("limit", String.valueOf(5));
        Util.request("/stewardnew/community/queryRankingList", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // The response can arrive after the activity is finishing; returning here keeps
                // the callback from touching its views.
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                moreView.setVisibility(View.GONE);
                if (null != result) {
                    if (result.success && null != result.data) {
                        boolean showStatus = result.data.containsKey("showStatus")
                                ? result.data.getBoolean("showStatus")
                                : false;
                        if (showStatus) {
                            if (null != rankAdapter) {
                                // The entries come from the "result" string field of data, parsed
                                // as JSON into XQEntity objects; an empty list shows the no-data
                                // text instead of the list.
                                List<XQEntity> xqEntities = JSON.parseArray(result.data.getString("result"), XQEntity.class);
                                if (null != xqEntities && xqEntities.size() > 0) {
                                    rvRank.setVisibility(View.VISIBLE);
                                    tvRankNodata.setVisibility(View.GONE);
                                    rankAdapter.setList(xqEntities);
                                    moreView.setVisibility(View.VISIBLE);

                                } else {
                                    rvRank.setVisibility(View.GONE);
                                    tvRankNodata.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            llRank.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                moreView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initHistory() {
        try {
            // Reads the saved list, or an empty list when nothing is stored; any read error is
            // swallowed and historyList keeps its previous value.
            historyList = Paper.book().read(searchHistoryCacheName, new ArrayList<>());
        } catch (Exception e) {
        }
    }

    @Override
    public void saveSearchHistory(SearchTipEntity item) {
        // Entries without a valid name are neither inserted nor written.
        if (!TextUtil.isValidate(item.name)) {
            return;
        }
        // The list returned by insertSearch replaces the in-memory history, and the whole list is
        // then written back under the city key.
        historyList = insertSearch(item);
        Paper.book().write(searchHistoryCacheName, historyList);
    }

    @Override
    public void delSearchHistory() {
        // Only the stored copy is deleted; historyList in memory is not cleared here.
        Paper.book().delete(searchHistoryCacheName);

    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        edtHouse.setHint("请输入小区名称");

        // The footer is inflated without a parent and stays hidden until a ranking response with
        // entries arrives.
        moreView = LayoutInflater.from(getActivity()).inflate(R.layout.view_recommend_search_xq_rank_more, null);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Comparing from the literal side means a null curRankType, as before any getRank
                // call, falls through without opening a page. "1" opens the list2 page and "2"
                // opens the list1 page, both for the current city code; any other value does
                // nothing.
                if ("1".equals(curRankType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/xq-ranking/list2?cityCode=" + AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                    bundle.putString("title", "小区成交榜");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(getActivity(), bundle, true);
                } else {
                    if ("2".equals(curRankType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Api.WAPS_HOST + "/wap/xq-ranking/list1?cityCode=" + AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                        bundle.putString("title", "小区人气榜");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(getActivity(), bundle, true);
                    }
                }

            }
        });
        rvRank.addFooterView(moreView);
    }

    @Override
    protected void historyClick(int historyIndex) {
        // Set false before the input text is replaced below.
        isNeedSearch = false;

        SearchTipEntity item = historyList.get(historyIndex);
        Map params = new HashMap();
        params.put("userId", "" + UserInfoUtil.getId(getContext()));
        params.put("searchKey", item.name);
        params.put("type", "小区");
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        // Logs the tapped history entry with user id, search key, the fixed type label and the
        // city code.
        StatisticUtil.onSpecialEvent("A69548288", JSON.toJSONString(params));
        saveSearchHistory(item);
        // Type 5 with a positive id, or any type 6, opens the detail screen with the id as comId.
        // For example, id 12 type 5 opens details; id 0 type 5 runs a result search; id 0 type 6
        // opens details with comId "0".
        if ((item.id > 0 && item.type == 5) || item.type == 6) {
            Bundle bundle = new Bundle();
            bundle.putString("comId", String.valueOf(item.id));
            IntentUtil.gotoActivityForResult(getActivity(), XQDetailsActivity.class, bundle, 0);
        } else {
            setSearchHouseText(item.name);
            gotoSearchResult(item);
        }
    }

    @Override
    protected void nearbyClick() {

    }

    @Override
    protected void showSearchInfo() {
        // The keyword is read once and made final so the callback reports the text that was
        // actually requested, even if the input changed meanwhile.
        final String keyword = edtHouse.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        params.put("keyword", keyword);
        params.put("limit", pageNumber);
        params.put("type", "4");
        Util.request("/stewardnew/house/queryKeywordRelationV2", params, new CommonResultCallback<SearchTipResult>(SearchTipResult.class) {

            @Override
            public void onResult(SearchTipResult searchInfoResult) {
                if (isDetached() || null == getActivity()) {
                    return;
                }
                // The binder receives the keyword of this response before the list is refreshed.
                searchEsfViewHolderBinder.setmKeyword(keyword);
                if (null != searchInfoResult && searchInfoResult.success) {
                    if (searchInfoResult.data != null && searchInfoResult.data.searchArray != null && searchInfoResult.data.searchArray.size() > 0) {
                        viewSpacer.setVisibility(View.VISIBLE);
                        // The suggestions are copied into a new list before being handed to the
                        // adapter.
                        List<SearchTipEntity> listGroup = new ArrayList<>();
                        listGroup.addAll(searchInfoResult.data.searchArray);
                        mSearchTipAdapter.addAllItem(listGroup, true);
                    } else {
                        // No suggestions clears the list and hides the spacer; an unsuccessful
                        // result leaves the list as it was.
                        mSearchTipAdapter.addAllItem(new ArrayList<>(), true);
                        viewSpacer.setVisibility(View.GONE);
                    }
                }

                // The top button is made clickable again and setSearchType runs with the same
                // keyword on both the success and the error path.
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
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter() {
        // The adapter is created once and reused, but each call makes a new binder and registers
        // it for SearchTipEntity.
        if (mSearchTipAdapter == null) {
            mSearchTipAdapter = new CommonListAdapter(getContext(), searchList);
        }
        // The binder gets this fragment as its click listener, which is how taps on suggestions
        // reach onItemClick.
        searchEsfViewHolderBinder = new SearchEsfViewHolderBinder(RecommendSearchXqFragment.this, getActivity(),"k", HouseSourceType.XQ);
        mSearchTipAdapter.register(SearchTipEntity.class, searchEsfViewHolderBinder);
        return mSearchTipAdapter;
    }

    @Override
    public void onItemClick(View view, SearchTipEntity searchTipEntity) {
        isNeedSearch = false;
        // History tips are logged under one event with the name only; other tips are logged under
        // another event with their id and type added.
        if (searchTipEntity.isHistoryTip) {
            Map params = new HashMap();
            params.put("userId", "" + UserInfoUtil.getId(getContext()));
            params.put("type", "小区");
            params.put("keywords", searchTipEntity.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(params));
        } else {
            Map params = new HashMap();
            params.put("userId", "" + UserInfoUtil.getId(getContext()));
            params.put("type", "小区");
            params.put("fhId", "" + searchTipEntity.id);
            params.put("houseType", "" + searchTipEntity.type);
            params.put("keywords", searchTipEntity.name);
            StatisticUtil.onSpecialEvent("A78171136", JSON.toJSONString(params));
        }
        saveSearchHistory(searchTipEntity);
        // Uses the same routing rule as historyClick.
        if ((searchTipEntity.id > 0 && searchTipEntity.type == 5) || searchTipEntity.type == 6) {
            Bundle bundle = new Bundle();
            bundle.putString("comId", String.valueOf(searchTipEntity.id));
            IntentUtil.gotoActivityForResult(getActivity(), XQDetailsActivity.class, bundle, 0);
        } else {
            setSearchHouseText(searchTipEntity.name);
            gotoSearchResult(searchTipEntity);
        }
    }

    @Override
    protected void gotoSearchResult(final SearchTipEntity searchTipEntity) {
        // From a list screen, the host activity is finished at once. The search event is built and
        // posted 500 ms later on a Handler tied to the current thread. Otherwise a result activity
        // is started for a result.
        if (isFromList) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HouseSearchEvent houseSearchEvent = new HouseSearchEvent();
                    houseSearchEvent.houseSourceType = HouseSourceType.XQ;
                    setSearchEvent(houseSearchEvent, searchTipEntity);
                    EventBus.getDefault().post(houseSearchEvent);
                    KeyBoardUtil.hideInput(getActivity());
                }
            }, 500);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
            // comId is added for type 5 with any non-zero id; searchType is always passed.
            if (searchTipEntity.id != 0 && searchTipEntity.type == 5) {
                intent.putExtra("comId", String.valueOf(searchTipEntity.id));
            }
            intent.putExtra("searchType", searchTipEntity.type);
            setToListIntent(searchTipEntity, intent, HouseSourceType.XQ);
            startActivityForResult(intent, 0);
        }
    }
}
