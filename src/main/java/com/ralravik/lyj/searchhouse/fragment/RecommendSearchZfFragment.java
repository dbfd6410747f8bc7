/*
 * Drives a house-search screen for HouseSourceType.ZF. showSearchInfo sends the typed text to a
 * keyword-relation endpoint and fills a CommonListAdapter with the SearchTipEntity results. Taps
 * on those rows come back through onItemClick. A chosen entry is saved to a per-city history kept
 * with Paper and handed to gotoSearchResult. gotoSearchResult either finishes this screen and
 * posts a HouseSearchEvent, or opens SearchHouseResultActivity. setSearchAdapter must run before a
 * suggestion result arrives, because the result callback uses the adapter and binder that it
 * creates.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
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

public class RecommendSearchZfFragment extends SearchHouseBaseFragment implements SearchEsfViewHolderBinder.OnItemClickListener {
    /**
     * Holds the text read from edtHouse when a suggestion request is sent; the result callback
     * reads this field and passes it to the binder and to setSearchType.
     */
    private String keyword;
    /**
     * Chooses the path in gotoSearchResult: post an event and close this screen, or open the
     * result activity.
     */
    private boolean isFromList;
    private SearchEsfViewHolderBinder searchEsfViewHolderBinder;
    private CommonListAdapter mSearchTipAdapter;
    /**
     * Key for the Paper history entry, made of the city plus a fixed suffix, so each city keeps
     * its own history list.
     */
    private String searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "zfSearch";

    /**
     * The arguments go into the fragment's Bundle; only isFromList is read back in onAttach.
     */
    public static RecommendSearchZfFragment newInstance(String key, String comId, Boolean isFromList) {
        Bundle args = new Bundle();
        args.putString("keyword", key);
        args.putString("comId", comId);
        args.putBoolean("isFromList", isFromList);
        RecommendSearchZfFragment fragment = new RecommendSearchZfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the three-argument factory, but also stores an isFromConfigList flag in the Bundle.
     */
    public static RecommendSearchZfFragment newInstance(String key, String comId, Boolean isFromList, boolean isFromConfigList) {
        Bundle args = new Bundle();
        args.putString("keyword", key);
        args.putString("comId", comId);
        args.putBoolean("isFromList", isFromList);
        args.putBoolean("isFromConfigList", isFromConfigList);
        RecommendSearchZfFragment fragment = new RecommendSearchZfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getRank(String keyword) {

    }

    @Override
    public void onViewClick(View view) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The city is only known once a context is attached
        searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "zfSearch";
        // If the Bundle has no isFromList entry, the flag defaults to true, which selects the
        // event path.
        isFromList = getArguments().getBoolean("isFromList", true);
    }

    @Override
    public void initHistory() {
        try {
            // If nothing is stored under the key, historyList becomes an empty list; if the read
            // throws, historyList keeps its earlier value.
            historyList = Paper.book().read(searchHistoryCacheName, new ArrayList<SearchTipEntity>());
        } catch (Exception e) {
            // Unreadable history is ignored
        }
    }

    @Override
    public void saveSearchHistory(SearchTipEntity mSelectItem) {
        // Entries whose name fails TextUtil.isValidate are not recorded.
        if (!TextUtil.isValidate(mSelectItem.name)) {
            return;
        }
        // The list returned by insertSearch replaces historyList, and the whole list is then
        // written back under the per-city key.
        historyList = insertSearch(mSelectItem);
        Paper.book().write(searchHistoryCacheName, historyList);
    }

    @Override
    public void delSearchHistory() {
        // Removes the stored list for the current city only; historyList in memory is not changed
        // here.
        Paper.book().delete(searchHistoryCacheName);
    }

    @Override
    protected void showSearchInfo() {
        keyword = edtHouse.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        params.put("keyword", keyword);
        // The result limit comes from the base class's pageNumber.
        params.put("limit", pageNumber);
        params.put("type", "1");
        Util.request("/stewardnew/house/queryKeywordRelationV2", params, new CommonResultCallback<SearchTipResult>(SearchTipResult.class) {
            @Override
            public void onResult(SearchTipResult searchTipResult) {
                // The response can arrive after the fragment has left its activity; in that case
                // it is dropped, because the views below would be unusable.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                searchEsfViewHolderBinder.setmKeyword(keyword);
                // A null or unsuccessful response leaves the current list as it was but still
                // reaches the re-enable step below. For a successful response with three entries,
                // viewSpacer is shown, the list is replaced and scrolled to the top, and "number"
                // is logged as "3".
                if (searchTipResult != null && searchTipResult.success) {
                    // An empty result clears the list and hides viewSpacer; the statistic is still
                    // logged, with a count of 0.
                    if (searchTipResult.data == null || searchTipResult.data.searchArray == null || searchTipResult.data.searchArray.size() <= 0) {
                        mSearchTipAdapter.addAllItem(null, true);
                        viewSpacer.setVisibility(View.GONE);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "1");
                        map.put("searchKey", keyword);
                        map.put("number", "0");
                        StatisticUtil.onSpecialEvent("A82738432", map);
                    } else {
                        viewSpacer.setVisibility(View.VISIBLE);
                        List<SearchTipEntity> list = new ArrayList<>();
                        // The entries are copied into a new list before they go to the adapter.
                        list.addAll(searchTipResult.data.searchArray);
                        mSearchTipAdapter.addAllItem(list, true);
                        rvResult.scrollToPosition(0);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "1");
                        map.put("searchKey", keyword);
                        map.put("number", String.valueOf(list.size()));
                        StatisticUtil.onSpecialEvent("A82738432", map);
                    }
                }
                // The success and error paths both re-enable tvSearchXFTop and call setSearchType,
                // so a failed request does not leave the control disabled.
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
        // Cleared before setSearchHouseText replaces the input with the history entry's name.
        isNeedSearch = false;
        SearchTipEntity lastItem = historyList.get(position);
        StatisticUtil.onSpecialEvent("A57673984");
        // Saving the tapped history entry again passes it through insertSearch before the screen
        // navigates.
        saveSearchHistory(lastItem);
        setSearchHouseText(lastItem.name);
        gotoSearchResult(lastItem);
    }

    @Override
    protected void nearbyClick() {
        SearchTipEntity searchTipEntity = new SearchTipEntity();
        // A nearby search is an entity with only a radius of "1" and no name; it is not saved to
        // history.
        searchTipEntity.radius = "1";
        gotoSearchResult(searchTipEntity);
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter() {
        // The adapter is created once and reused, but a new binder is made and registered for
        // SearchTipEntity on each call.
        mSearchTipAdapter = mSearchTipAdapter == null ? new CommonListAdapter(getContext(), searchList) : mSearchTipAdapter;
        // Passing this fragment as the listener routes row taps to onItemClick.
        searchEsfViewHolderBinder = new SearchEsfViewHolderBinder(this, getActivity(), keyword, HouseSourceType.ZF);
        mSearchTipAdapter.register(SearchTipEntity.class, searchEsfViewHolderBinder);
        return mSearchTipAdapter;
    }

    @Override
    protected void gotoSearchResult(final SearchTipEntity searchTipEntity) {
        if (isFromList) {
            // The list screen receives the search as an event shortly after this screen closes
            Handler handler = new Handler();
            // new Handler() posts to the calling thread's looper. The event is posted 500 ms
            // later, after finish() has already been called on the next step.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HouseSearchEvent event = new HouseSearchEvent();
                    event.houseSourceType = HouseSourceType.ZF;
                    setSearchEvent(event, searchTipEntity);
                    EventBus.getDefault().post(event);
                    KeyBoardUtil.hideInput(getActivity());
                }
            }, 500);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
            // An id of 0 means there is no community id, so no comId extra is added; an id of 1234
            // would be sent as the string "1234".
            if (searchTipEntity.id != 0) {
                intent.putExtra("comId", String.valueOf(searchTipEntity.id));
            }
            setToListIntent(searchTipEntity, intent, HouseSourceType.ZF);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemClick(View view, SearchTipEntity item) {
        // History rows and server suggestions are logged under different events; only suggestions
        // include the entity's id and type.
        if (item.isHistoryTip) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("type", "租房");
            map.put("keywords", item.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(map));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("type", "租房");
            map.put("fhId", item.id + "");
            map.put("houseType", item.type + "");
            map.put("keywords", item.name);
            StatisticUtil.onSpecialEvent("A78171136", JSON.toJSONString(map));
        }
        // Both kinds of row are then saved to history and opened the same way.
        saveSearchHistory(item);
        gotoSearchResult(item);
    }

}
