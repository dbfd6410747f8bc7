/*
 * Drives the second-hand-house keyword search screen for SearchHouseBaseFragment, which calls the
 * overridden hooks here. As the user types, showSearchInfo asks the server for second-hand
 * suggestions (type 2). When five or fewer come back, it chains getXfData for new-house
 * suggestions (type 3), so both kinds end up in one mixed list rendered by mSearchTipAdapter.
 * Search history is kept in a Paper book under a key built from the current city, so each city has
 * its own history. A chosen second-hand suggestion is saved to history and then either posted as a
 * HouseSearchEvent or opened in SearchHouseResultActivity, depending on isFromList from the
 * arguments.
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
import com.belrario.common.houseinfo.entity.ESFEntity;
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
import com.ralravik.lyj.searchhouse.binder.SearchEsfAboutXfViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchEsfViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;
import com.ralravik.lyj.searchhouse.entity.SearchXfTipEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.SearchTipResult;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for both suggestion binders: second-hand rows lead to search results,
 * while new-house rows can open a detail screen.
 */
public class RecommendSearchEsfFragment extends SearchHouseBaseFragment implements SearchEsfViewHolderBinder.OnItemClickListener, SearchEsfAboutXfViewHolderBinder.OnItemClickListener {
    /**
     * Paper storage key for history, made of the city plus a fixed suffix; it is assigned again in
     * onAttach.
     */
    private String searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "esfSearch";
    private boolean isFromList;
    private SearchEsfViewHolderBinder searchEsfViewHolderBinder;
    private String keyword;
    private SearchEsfAboutXfViewHolderBinder searchEsfAboutXfViewHolderBinder;
    private CommonListAdapter mSearchTipAdapter;

    /**
     * Each factory stores keyword, comId and isFromList in the arguments Bundle, so they are
     * restored when the fragment is recreated; the other overloads add hintKey or
     * isFromConfigList.
     */
    public static RecommendSearchEsfFragment newInstance(String keyword, String comId, Boolean isFromList) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("comId", comId);
        args.putBoolean("isFromList", isFromList);
        RecommendSearchEsfFragment fragment = new RecommendSearchEsfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RecommendSearchEsfFragment newInstance(String keyword, String hintKey, String comId, Boolean isFromList) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("comId", comId);
        args.putString("hintKey", hintKey);
        args.putBoolean("isFromList", isFromList);
        RecommendSearchEsfFragment fragment = new RecommendSearchEsfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RecommendSearchEsfFragment newInstance(String keyword, String comId, Boolean isFromList,boolean isFromConfigList) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("comId", comId);
        args.putBoolean("isFromList", isFromList);
        args.putBoolean("isFromConfigList",isFromConfigList);
        RecommendSearchEsfFragment fragment = new RecommendSearchEsfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Computed again once the fragment is attached, so the key follows the city read with the
        // attached context.
        searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "esfSearch";
        // Defaults to true when the argument is absent, which sends selections through EventBus
        // instead of opening a new result screen.
        isFromList = getArguments().getBoolean("isFromList", true);
        originalComId = getArguments().getString("comId");
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        edtHouse.setHint("请输入小区名/商圈/区域/地铁站");
    }

    @Override
    public void getRank(String dataType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        params.put("dataType", dataType);
        params.put("limit", String.valueOf(5));

        Util.request("/stewardnew/esf/queryRankingList", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // Skips the update when the activity is gone or finishing, because the views
                // belong to it.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (result != null && result.success && result.data != null) {
                    boolean showStatus = false;
                    if (result.data.containsKey("showStatus")) {
                        showStatus = result.data.getBoolean("showStatus");
                    }
                    if (showStatus) {
                        // Without an adapter a shown-state response is ignored, and the views keep
                        // their current visibility.
                        if (rankAdapter != null) {
                            List<ESFEntity> esfEntityList = JSON.parseArray(result.data.getString("result"), ESFEntity.class);
                            if (esfEntityList != null && esfEntityList.size() > 0) {
                                rvRank.setVisibility(View.VISIBLE);
                                tvRankNodata.setVisibility(View.GONE);
                                rankAdapter.setList(esfEntityList);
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

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    @Override
    public void initHistory() {
        try {
            historyList = Paper.book().read(searchHistoryCacheName, new ArrayList<SearchTipEntity>());
        } catch (Exception e) {
        }
    }

    @Override
    public void saveSearchHistory(SearchTipEntity entity) {
        // Entries whose name fails TextUtil.isValidate are not recorded, such as the nearby search
        // from nearbyClick, which has no name.
        if (!TextUtil.isValidate(entity.name)) return;
        // insertSearch comes from the base class, and the whole returned list is written back to
        // storage on every save.
        historyList = insertSearch(entity);
        Paper.book().write(searchHistoryCacheName, historyList);
    }

    @Override
    public void delSearchHistory() {
        // Only the stored copy is removed here; the in-memory historyList is left unchanged.
        Paper.book().delete(searchHistoryCacheName);
    }

    @Override
    protected void showSearchInfo() {
        // keyword is kept in a field because this callback and the later getXfData request both
        // read it; the inherited pageNumber is sent as the limit.
        keyword = edtHouse.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        map.put("keyword", keyword);
        map.put("limit", pageNumber);
        map.put("type", "2");
        Util.request("/stewardnew/house/queryKeywordRelationV2", map, new CommonResultCallback<SearchTipResult>(SearchTipResult.class) {

            @Override
            public void onResult(SearchTipResult result) {
                if (isDetached() || getActivity()==null)
                    return;
                // Gives the binder the keyword of the request that produced this list.
                searchEsfViewHolderBinder.setmKeyword(keyword);
                if (result != null && result.success) {
                    ArrayList searchInfo = new ArrayList();
                    if (result.data != null && result.data.searchArray != null && result.data.searchArray.size() > 0) {
                        viewSpacer.setVisibility(View.VISIBLE);
                        searchInfo.addAll(result.data.searchArray);
                        // few second-hand tips: append a related new-house section
                        if (searchInfo.size() <= 5) {
                            // The header string is appended before the new-house request, and
                            // nothing is rendered until getXfData returns; for example, 3 tips
                            // become a list of size 4.
                            searchInfo.add("相关新房");
                            getXfData(searchInfo);
                        } else {
                            // With six or more tips, the list is shown at once with no new-house
                            // section, and the tip count is sent as a statistic event.
                            mSearchTipAdapter.addAllItem(searchInfo, true);
                            rvResult.scrollToPosition(0);
                            HashMap paramsV2 = new HashMap();
                            paramsV2.put("type", "2");
                            paramsV2.put("searchKey", keyword);
                            paramsV2.put("number", String.valueOf(searchInfo.size()));
                            StatisticUtil.onSpecialEvent("A82738432", paramsV2);
                        }

                    } else {
                        // With no second-hand tips, the list starts as the header string alone,
                        // and getXfData decides whether anything is shown.
                        searchInfo.add("相关新房");
                        getXfData(searchInfo);
                        viewSpacer.setVisibility(View.GONE);
                    }
                }
                // Runs after success and failure alike, so the top button is clickable again once
                // the request settles; a non-success result leaves the list unchanged.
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
        // Saving a history entry again lets insertSearch reposition it; the text box is then
        // filled and the search runs.
        SearchTipEntity searchTipEntity = historyList.get(position);
        StatisticUtil.onSpecialEvent("A70599424");
        saveSearchHistory(searchTipEntity);
        setSearchHouseText(searchTipEntity.name);
        gotoSearchResult(searchTipEntity);
    }


    @Override
    protected void nearbyClick() {
        // A blank entry with radius "1" requests a nearby search; it has no name, so it is not
        // added to history.
        SearchTipEntity searchTipEntity = new SearchTipEntity();
        searchTipEntity.radius = "1";
        gotoSearchResult(searchTipEntity);
    }


    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter() {
        // The adapter wraps the inherited searchList and is created only once, but the binders are
        // created and registered again on every call.
        if (mSearchTipAdapter == null) {
            mSearchTipAdapter = new CommonListAdapter(getContext(), searchList);
        }
        searchEsfViewHolderBinder = new SearchEsfViewHolderBinder(this, getActivity(), keyword,HouseSourceType.ESF);
        // CommonListAdapter picks a binder by item class, so one list can hold SearchTipEntity
        // rows, String section headers and SearchXfTipEntity rows together.
        mSearchTipAdapter.register(SearchTipEntity.class, searchEsfViewHolderBinder);
        mSearchTipAdapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
            @Override
            protected int getItemViewId() {
                return R.layout.item_view_search_house_tip;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                return new SearchTips(itemView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, String item, int position) {
                SearchTips searchTips = (SearchTips) holder;
                // An empty string hides the text view instead of showing blank text.
                if (!TextUtils.isEmpty(item)) {
                    searchTips.tvTips.setVisibility(View.VISIBLE);
                    searchTips.tvTips.setText(item);
                } else {
                    searchTips.tvTips.setVisibility(View.GONE);
                }
            }
        });
        searchEsfAboutXfViewHolderBinder = new SearchEsfAboutXfViewHolderBinder(this, getActivity(), keyword);
        mSearchTipAdapter.register(SearchXfTipEntity.class, searchEsfAboutXfViewHolderBinder);
        return mSearchTipAdapter;
    }

    /**
     * Holder for the String header rows, such as the new-house section title added in
     * showSearchInfo.
     */
    public class SearchTips extends RecyclerView.ViewHolder {
        TextView tvTips;

        public SearchTips(View view) {
            super(view);
            tvTips = (TextView) view.findViewById(R.id.tv_search_house_tip);
        }
    }

    @Override
    public void onItemClick(View view, SearchTipEntity searchTipEntity) {
        // History tips and server tips are logged under different event IDs, and only server tips
        // add their id and type.
        if (searchTipEntity.isHistoryTip) {
            Map params = new HashMap();
            params.put("userId", UserInfoUtil.getId(getContext()) + "");
            params.put("type", "二手房");
            params.put("keywords", searchTipEntity.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(params));
        } else {
            Map params = new HashMap();
            params.put("userId", UserInfoUtil.getId(getContext()) + "");
            params.put("type", "二手房");
            params.put("fhId", searchTipEntity.id + "");
            params.put("houseType", searchTipEntity.type + "");
            params.put("keywords", searchTipEntity.name);
            StatisticUtil.onSpecialEvent("A78171136", JSON.toJSONString(params));
        }
        saveSearchHistory(searchTipEntity);
        gotoSearchResult(searchTipEntity);

    }

    @Override
    public void gotoSearchResult(SearchTipEntity searchTipEntity) {
        // In list mode, the result is delivered as an event on a Handler tied to the calling
        // thread, 500 ms later, instead of opening a new screen.
        if (isFromList) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HouseSearchEvent houseSearchEvent = new HouseSearchEvent();
                    houseSearchEvent.houseSourceType = HouseSourceType.ESF;
                    setSearchEvent(houseSearchEvent, searchTipEntity);
                    EventBus.getDefault().post(houseSearchEvent);
                    KeyBoardUtil.hideInput(getActivity());
                }
            }, 500);
            // The activity finishes right away, before the delayed event is posted.
            getActivity().finish();
        } else {
            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
            // comId is passed only for type 5 entries with a nonzero id; for example, id 123 with
            // type 5 sends "123", while type 3 sends none.
            if (searchTipEntity.id != 0 && searchTipEntity.type == 5) {
                intent.putExtra("comId", String.valueOf(searchTipEntity.id));
            }
            intent.putExtra("searchType", searchTipEntity.type);
            setToListIntent(searchTipEntity, intent, HouseSourceType.ESF);
            // Uses request code 0, and no onActivityResult override appears in this class.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemClick(View view, SearchXfTipEntity searchXfTipEntity) {
        // Set to false before logging, for the base class to read.
        isNeedSearch = false;
        if (searchXfTipEntity.isHistoryTip) {
            Map params = new HashMap();
            params.put("userId", UserInfoUtil.getId(getContext()) + "");
            params.put("type", "新房");
            params.put("keywords", searchXfTipEntity.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(params));
        } else {
            Map params = new HashMap();
            params.put("userId", UserInfoUtil.getId(getContext()) + "");
            params.put("type", "新房");
            params.put("fhId", searchXfTipEntity.id + "");
            params.put("houseType", searchXfTipEntity.type + "");
            params.put("keywords", searchXfTipEntity.name);
            StatisticUtil.onSpecialEvent("A78171136", JSON.toJSONString(params));
        }
        // Only type 6 entries with a positive id open a detail page, with houseType "3"; other
        // new-house rows are logged but do not navigate.
        if (searchXfTipEntity.type == 6) {
            if (searchXfTipEntity.id > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(searchXfTipEntity.id));
                bundle.putString("houseType", "3");
                IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
            }
        }
    }

    @Override
    public void onViewClick(View item) {
        item.getId();
    }

    /**
     * Takes the list built by showSearchInfo, which already ends with the header string, appends
     * new-house suggestions, and hands the whole list to the adapter.
     */
    private void getXfData(final ArrayList searchInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        map.put("keyword",keyword);
        map.put("limit", "10");
        map.put("type", "3");
        Util.request("/stewardnew/house/queryKeywordRelationV2", map, new CommonResultCallback<Result>(Result.class) {

            @Override
            public void onResult(Result result) {
                if (isDetached() || getActivity()==null)
                    return;
                searchEsfAboutXfViewHolderBinder.setmKeyword(keyword);
                if (result != null && result.success && result.data != null) {
                    // The server's searchArray is parsed as new-house entries, so they bind
                    // through the SearchXfTipEntity binder.
                    List<SearchXfTipEntity> searchXfInfo = JSON.parseArray(result.data.getString("searchArray"), SearchXfTipEntity.class);
                    if (searchXfInfo != null && searchXfInfo.size() > 0) {
                        viewSpacer.setVisibility(View.VISIBLE);
                        searchInfo.addAll(searchXfInfo);
                    } else {
                        viewSpacer.setVisibility(View.GONE);
                        // With no new-house results, the trailing header is dropped: three tips
                        // plus the header (size 4) become the three tips, and a header-only list
                        // (size 1) becomes empty.
                        if (searchInfo.size() > 1) {
                            searchInfo.remove(searchInfo.size() - 1);
                        } else {
                            searchInfo.clear();
                        }
                    }
                }
                // The logged count includes the header string when new-house rows were added.
                HashMap paramsV2 = new HashMap();
                paramsV2.put("type", "2");
                paramsV2.put("searchKey", keyword);
                paramsV2.put("number", String.valueOf(searchInfo.size()));
                StatisticUtil.onSpecialEvent("A82738432", paramsV2);
                mSearchTipAdapter.addAllItem(searchInfo, true);
                rvResult.scrollToPosition(0);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isDetached() || getActivity()==null)
                    return;
                // On failure the list is shown as it came in, header included, and the scroll
                // position is not reset.
                HashMap paramsV2 = new HashMap();
                paramsV2.put("type", "2");
                paramsV2.put("searchKey", keyword);
                paramsV2.put("number", String.valueOf(searchInfo.size()));
                StatisticUtil.onSpecialEvent("A82738432", paramsV2);
                mSearchTipAdapter.addAllItem(searchInfo, true);
                e.printStackTrace();
            }
        });
    }
}
