// Stand-in for the Baidu map SDK's suggestion search (a server): answers from the place table (PlaceTable) up to ten places whose name or address holds the keyword, in the city sent when the search is limited to it; none found answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {

    /** Suggestions an answer holds at most. */
    private static final int MAX_SUGGESTIONS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed) {
            throw new IllegalStateException("the search has been destroyed");
        }
        if (option == null || option.keyword == null || listener == null) {
            return false;
        }
        String keyword = option.keyword.trim();
        final SuggestionResult result = new SuggestionResult(SearchResult.ERRORNO.NO_ERROR);
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (result.getAllSuggestions().size() == MAX_SUGGESTIONS) {
                break;
            }
            // The city is applied only when cityLimit is true and is otherwise ignored, whereas
            // the Baidu service still uses it to favour places of that city.
            if (!keyword.isEmpty() && place.location != null
                    && (!Boolean.TRUE.equals(option.cityLimit) || place.inCity(option.city))
                    && (place.name.contains(keyword) || place.address.contains(keyword))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                info.pt = place.location;
                info.uid = place.uid;
                info.tag = place.tag;
                info.address = place.address;
                result.getAllSuggestions().add(info);
            }
        }
        if (result.getAllSuggestions().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
