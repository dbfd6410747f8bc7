/*
 * Runs the school search screen on top of RecommendSearchBaseFragment. It keeps a per-city history
 * in Paper and requests keyword suggestions of type "5", putting the first history entry whose
 * name contains the keyword ahead of them. A tapped suggestion or history entry is logged, saved
 * and sent to a result search. That search either goes back to the list screen through an EventBus
 * HouseSearchEvent or opens XXListActivity. The nearby block is hidden, and the floor, hot, nearby
 * and view click hooks do nothing.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.ralravik.lyj.searchhouse.activity.XXListActivity;
import com.ralravik.lyj.searchhouse.adapter.SearchTipAdapter;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.SearchTipResult;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RecommendSearchXxFragment extends RecommendSearchBaseFragment implements OnItemClickListener {

    private SearchTipAdapter mSearchTipAdapter;
    private boolean isFromList;
    /**
     * Recomputed in onAttach once a context exists; the key is the city name followed by
     * "xxSearch".
     */
    private String searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "xxSearch";

    public static RecommendSearchXxFragment newInstance(String keyword, String comId, Boolean isFromList) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("comId", comId);
        args.putBoolean("isFromList", isFromList);
        RecommendSearchXxFragment fragment = new RecommendSearchXxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchHistoryCacheName = AppSettingUtil.getCity(getContext()) + "xxSearch";
        // A missing flag counts as true, so results go back through EventBus.
        isFromList = getArguments().getBoolean("isFromList", true);
    }


    @Override
    public void initHistory() {
        try {
            historyList = Paper.book().read(searchHistoryCacheName, new ArrayList<>());
        } catch (Exception e) {
        }
    }

    @Override
    public void saveSearchHistory(SearchTipEntity item) {
        // There is no name check here, so every item goes to insertSearch and the whole returned
        // list is written under the city key.
        historyList = insertSearch(item);
        Paper.book().write(searchHistoryCacheName, historyList);
    }

    @Override
    public void delSearchHistory() {
        // Removes only the stored copy; historyList in memory is left as it is.
        Paper.book().delete(searchHistoryCacheName);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        edtHouse.setHint("请输入学校名称");
    }

    @Override
    protected void showHotInfo() {
        showHotTag();
    }

    @Override
    protected void showNearby() {
        // The nearby block is always hidden here; viewTop is shown only when the layout provides
        // it.
        clNearby.setVisibility(View.GONE);
        if (null != viewTop) {
            viewTop.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void showSearchInfo() {
        // Captured as final so the callback and the bottom button text use the keyword that was
        // sent.
        final String keyword = edtHouse.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        params.put("keyword", keyword);
        params.put("limit", pageNumber);
        params.put("type", "5");
        Util.request("/stewardnew/house/queryKeywordRelationV2", params, new CommonResultCallback<SearchTipResult>(SearchTipResult.class) {

            @Override
            public void onResult(SearchTipResult searchInfoResult) {
                if (isDetached() || null == getActivity()) {
                    return;
                }
                if (null != searchInfoResult && searchInfoResult.success) {
                    if (searchInfoResult.data != null && searchInfoResult.data.searchArray != null && searchInfoResult.data.searchArray.size() > 0) {
                        viewSpacer.setVisibility(View.VISIBLE);
                        ArrayList<SearchTipEntity> listGroup = new ArrayList<>();
                        // Put the first matching history entry ahead of the server suggestions
                        for (SearchTipEntity item : historyList) {
                            // A copy is used so the isHistoryTip flag never lands on the stored
                            // entry. id is copied too, so the tip keeps the stored school id.
                            if (item.name.contains(keyword)) {
                                // The match is a plain substring test. For example, with history
                                // names "A School" and "B School", the keyword "B" puts a copy of
                                // "B School" first.
                                SearchTipEntity tipEntity = new SearchTipEntity();
                                tipEntity.id = item.id;
                                tipEntity.name = item.name;
                                tipEntity.type = item.type;
                                tipEntity.radius = item.radius;
                                tipEntity.areaCode = item.areaCode;
                                tipEntity.placeCode = item.placeCode;
                                tipEntity.subwayLineId = item.subwayLineId;
                                tipEntity.subwayStationId = item.subwayStationId;
                                tipEntity.isHistoryTip = true;
                                listGroup.add(tipEntity);
                                break;
                            }
                        }
                        // The server suggestions follow the history tip, so the same name can
                        // appear twice.
                        listGroup.addAll(searchInfoResult.data.searchArray);
                        mSearchTipAdapter.addList(listGroup, keyword);
                    } else {
                        // No suggestions passes a null list to the adapter; an unsuccessful result
                        // leaves the adapter untouched.
                        mSearchTipAdapter.addList(null, keyword);
                        viewSpacer.setVisibility(View.GONE);
                    }

                }

                // The button text and clickability are restored on success and on error alike.
                tvSearchBottom.setClickable(true);
                tvSearchBottom.setText("查看[" + keyword + "]的搜索结果");
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                tvSearchBottom.setClickable(true);
                tvSearchBottom.setText("查看[" + keyword + "]的搜索结果");
            }
        });
    }

    @Override
    protected void historyClick(int historyIndex) {
        // Set false before the input text is replaced below.
        isNeedSearch = false;

        SearchTipEntity item = historyList.get(historyIndex);
        Map params = new HashMap();
        params.put("userId", "" + UserInfoUtil.getId(getContext()));
        params.put("searchKey", item.name);
        params.put("type", "学校");
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        StatisticUtil.onSpecialEvent("A69548288", JSON.toJSONString(params));
        saveSearchHistory(item);
        // Every school history entry goes to a result search; there is no detail-screen branch
        // here.
        setSearchHouseText(item.name);
        gotoSearchResult(item);
    }


    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter() {
        // The adapter and its click listener are set up once and returned on later calls.
        if (mSearchTipAdapter == null) {
            mSearchTipAdapter = new SearchTipAdapter(getContext(), searchList, HouseSourceType.XX);
            mSearchTipAdapter.setItemClickListener(this);
        }
        return mSearchTipAdapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position, such as -1, is ignored before any logging or saving.
        if (position < 0) {
            return;
        }
        isNeedSearch = false;
        // The tapped entry is looked up by position in the adapter's current list.
        SearchTipEntity item = mSearchTipAdapter.getItem(position);
        Map params = new HashMap();
        params.put("userId", "" + UserInfoUtil.getId(getContext()));
        params.put("type", "学校");
        params.put("fhId", "" + item.id);
        params.put("houseType", "" + item.type);
        params.put("keywords", item.name);
        StatisticUtil.onSpecialEvent("A78171136", JSON.toJSONString(params));
        saveSearchHistory(item);
        gotoSearchResult(item);
    }

    @Override
    protected void gotoSearchResult(final SearchTipEntity searchTipEntity) {
        // From a list screen, the activity finishes now and the event with the XX source type is
        // posted 500 ms later on a Handler tied to the current thread.
        if (isFromList) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HouseSearchEvent houseSearchEvent = new HouseSearchEvent();
                    houseSearchEvent.houseSourceType = HouseSourceType.XX;
                    setSearchEvent(houseSearchEvent, searchTipEntity);
                    EventBus.getDefault().post(houseSearchEvent);
                    KeyBoardUtil.hideInput(getActivity());
                }
            }, 500);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getContext(), XXListActivity.class);
            // schoolId is passed only for a non-zero id, while the name is always passed as
            // keyword.
            if (searchTipEntity.id != 0) {
                intent.putExtra("schoolId", String.valueOf(searchTipEntity.id));
            }
            intent.putExtra("keyword", searchTipEntity.name);
            startActivityForResult(intent, 0);
        }

    }

    @Override
    protected void floorClick(int floor) {

    }

    @Override
    protected void hotClick(int index) {

    }

    @Override
    protected void nearbyClick() {

    }

    @Override
    public void onViewClick(View view) {

    }
}
