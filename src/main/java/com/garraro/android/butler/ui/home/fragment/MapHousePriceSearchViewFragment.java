/*
 * Shows a search screen over a house-price map: typed text queries a keyword service, and a stored
 * history of picked places appears when the screen opens. Each non-empty edit sends a request, and
 * only the reply whose keyword still matches the field replaces the shared list behind the
 * adapter. Picking a row saves it to the ACache history (newest first, at most ten, no
 * duplicates), asks the host MapHousePriceActivity to load data around that point with the radius
 * from the arguments, and pops the back stack. onCreateView must run before onStart, because the
 * cache load in onStart uses the adapter and views built there.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MapHousePriceActivity;
import com.garraro.android.butler.ui.home.entity.HousePriceSearchItemEntity;
import com.garraro.android.butler.ui.home.event.HousePriceEvent;
import com.garraro.android.butler.ui.house.adapter.HousePriceSearchListAdapter;
import com.ralravik.lyj.login.utils.TextChangedListener;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ACache;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.RequestUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class MapHousePriceSearchViewFragment extends BaseFragment implements View.OnClickListener {


    private ListView mSearchHistoryList;
    private EditText mEdtSearchinfo;
    private Button mBtnCleanSearch;
    private ImageView mSearchDelete;
    private TextView mtvCancel;
    private HousePriceSearchListAdapter searchListAdapter;
    /**
     * ACache key for the history, stored as JSON array text; being static, every instance of this
     * fragment reads and writes the same entry.
     */
    private static String CACHE_KEY = "searchMapHousePriceHistoryCache";
    private ACache mCache;
    /**
     * Single list instance shared with the adapter: filled from the cache, replaced by search
     * replies, and emptied by both clear actions.
     */
    private List<HousePriceSearchItemEntity> searchList = new ArrayList<>();
    private String keyWord;
    /**
     * Stays true until one search reply succeeds, and saveInfo skips saving while it is true, so
     * picks made from the cached history alone are not re-saved.
     */
    private boolean isDatasFromCache = true;
    /**
     * Placeholder only; onAttach overwrites it with the argument value.
     */
    private double radius = 1000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Depends on the arguments put by newInstance; getArguments() returns null when a fragment
        // was created without them.
        radius = getArguments().getDouble("radius");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_search, container, false);
        initView(view);
        setupView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the history each time the fragment starts, before any text is typed.
        getSearchCache();
        mEdtSearchinfo.requestFocus();
        // One-shot task 300 ms later asks the input method to show the keyboard for the search
        // field; cancelling the timer inside the task ends its thread after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mEdtSearchinfo != null) {
                    InputMethodManager inputManager = (InputMethodManager) mEdtSearchinfo.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEdtSearchinfo, 0);
                }
                timer.cancel();
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the keyboard, then pops only when there is a back stack entry, so a fragment added
     * without addToBackStack stays shown.
     */
    private void goBack() {
        KeyBoardUtil.hideInput(getActivity());
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    private void cleanCache() {
        mCache.remove(CACHE_KEY);
        searchList.clear();
        // The adapter shares searchList, so notifying is enough to empty the visible rows.
        searchListAdapter.notifyDataSetChanged();
        mBtnCleanSearch.setVisibility(View.GONE);
    }

    private void cleanKeyWord() {
        // Setting empty text also fires the text watchers, so the other watcher passes null data
        // to the adapter as well.
        mEdtSearchinfo.setText("");
        searchList.clear();
        searchListAdapter.notifyDataSetChanged();
        mSearchDelete.setVisibility(View.GONE);
    }

    /**
     * Despite its name, this is called from onTextChanged with the new text, so the delete icon
     * shows exactly when the field is non-empty.
     */
    private void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mSearchDelete == null) {
            return;
        }
        if (s.length() > 0) {
            mSearchDelete.setVisibility(View.VISIBLE);
        } else {
            mSearchDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the radius in the arguments bundle so that onAttach can read it back, including after
     * the fragment is recreated.
     */
    public static MapHousePriceSearchViewFragment newInstance( double radius) {
        MapHousePriceSearchViewFragment fragment = new MapHousePriceSearchViewFragment();
        Bundle args = new Bundle();
        args.putDouble("radius", radius);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupView(View view) {
        // keyWord is still null here; the adapter gets the real keyword later through
        // setSearchDatas.
        searchListAdapter = new HousePriceSearchListAdapter(getActivity(), searchList, keyWord);
        mSearchHistoryList.setAdapter(searchListAdapter);
        // A touch that reaches the root view closes the keyboard and leaves the screen by popping
        // the back stack.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                }

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }

                // Returning true consumes the touch so it does not pass to views behind this one.
                return true;
            }
        });

        mEdtSearchinfo.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // keyWord follows every edit, so the reply check below can compare against what is
                // currently typed.
                keyWord = s.toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("keyWord", keyWord);
                    final String requestKeyWord = keyWord;
                    // Typing "ab" sends two requests, one for "a" and one for "ab"; if the "a"
                    // reply comes last, the equality check discards it.
                    Util.request("/stewardnew/redirect/BDQueryKeyWord", params, new CommonResultCallback<HousePriceEvent>(HousePriceEvent.class) {
                        @Override
                        public void onResult(HousePriceEvent housePriceEvent) {
                            if (isDetached() || getActivity() == null) {
                                return;
                            }
                            // Replies for a keyword other than the current text are ignored.
                            if (!requestKeyWord.equals(mEdtSearchinfo.getText().toString())) {
                                return;
                            }
                            if (housePriceEvent.success) {
                                // From now on, rows come from the service, so picks are saved to
                                // the history and the clear-history button is hidden.
                                isDatasFromCache = false;
                                mBtnCleanSearch.setVisibility(View.GONE);
                                try {
                                    // Unchecked cast of datas; a failure there is caught below and
                                    // leaves the list as it was.
                                    List<HousePriceSearchItemEntity> housePriceSearchItemEntityList = (List<HousePriceSearchItemEntity>) housePriceEvent.datas;
                                    searchList.clear();
                                    // A null or empty result still clears the list, so the old
                                    // rows disappear.
                                    if (housePriceSearchItemEntityList != null && housePriceSearchItemEntityList.size() > 0) {
                                        searchList.addAll(housePriceSearchItemEntityList);
                                    }
                                    searchListAdapter.setSearchDatas(searchList, keyWord);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }
                    });
                } else {
                    // Clearing the text passes null data and keyword to the adapter.
                    searchListAdapter.setSearchDatas(null, null);
                }
            }
        });
    }

    private void getSearchCache() {
        // Reads the history as text; an empty entry is treated the same as a missing one.
        mCache = ACache.get(getActivity());
        String searchCache = mCache.getAsString(CACHE_KEY);

        if (TextUtils.isEmpty(searchCache)) {
            // Seeds the entry with an empty JSON array, so later reads have an array to parse.
            String listData = JSONArray.toJSONString(new ArrayList<>());
            mCache.put(CACHE_KEY, listData);
        } else {
            List<HousePriceSearchItemEntity> enityList = new ArrayList<>();
            try {
                // If parsing throws, enityList stays the empty list created above, and nothing is
                // shown.
                enityList = RequestUtil.dateArrayJson(searchCache, HousePriceSearchItemEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (enityList.size() > 0) {
                searchList.clear();
                searchList.addAll(enityList);
                searchListAdapter.notifyDataSetChanged();
                // The clear-history button is shown only when there is at least one cached item.
                mBtnCleanSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the new history with the picked entity first, then the older items, and writes the
     * result back under the same key.
     */
    private void saveInfo(HousePriceSearchItemEntity entity) {
        if (isDatasFromCache) {
            return;
        }
        String cache = mCache.getAsString(CACHE_KEY);
        // The empty-array seed means the parse below has an array to read even when no history
        // exists.
        if (TextUtils.isEmpty(cache)) {
            String listData = JSONArray.toJSONString(new ArrayList<>());
            cache = listData;
            mCache.put(CACHE_KEY, cache);
        }

        try {
            List<HousePriceSearchItemEntity> enityList = new ArrayList<>();
            enityList.add(0, entity);
            List<HousePriceSearchItemEntity> cacheItems = RequestUtil.dateArrayJson(cache, HousePriceSearchItemEntity.class);
            for (int i = 0; i < cacheItems.size(); i++) {
                // Caps the history at ten: with twelve distinct old items, the result is the new
                // one plus the first nine old ones.
                if (enityList.size() < 10) {
                    HousePriceSearchItemEntity item = cacheItems.get(i);
                    // Duplicates are found by comparing toString() without case, so a re-picked
                    // place moves to the front instead of appearing twice.
                    if (!entity.toString().equalsIgnoreCase(item.toString())) {
                        enityList.add(item);
                    }
                } else {
                    break;
                }
            }
            mCache.put(CACHE_KEY, JSONArray.toJSONString(enityList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        mSearchDelete = view.findViewById(R.id.search_delete);
        mEdtSearchinfo = view.findViewById(R.id.edt_searchinfo);
        mSearchHistoryList = view.findViewById(R.id.search_history_list);
        mBtnCleanSearch = view.findViewById(R.id.btn_clean_search);
        mtvCancel = view.findViewById(R.id.tv_cancel);
        mtvCancel.setOnClickListener(this);
        mSearchDelete.setOnClickListener(this);
        mBtnCleanSearch.setOnClickListener(this);
        mSearchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Reports the row click to DSAgent before anything else runs.
                DSAgent.onAdapterClickView(adapterView, view, i);
                if (searchListAdapter != null) {
                    HousePriceSearchItemEntity item = (HousePriceSearchItemEntity) searchListAdapter.getItem(i);
                    // The pick is saved before the map request is made and before the screen
                    // closes.
                    saveInfo(item);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("lat", String.valueOf(item.lat));
                    params.put("lng", String.valueOf(item.lng));
                    // Coordinates and radius are sent as strings; the activity also receives lat
                    // and lng as separate arguments, together with the flag true.
                    params.put("radius", String.valueOf(radius));
                    ((MapHousePriceActivity) getActivity()).getDatas(params, true,item.lat,item.lng);
                    // Closes this screen after handing the request to the activity.
                    goBack();
                }
            }
        });

        // Forwards only onTextChanged to beforeTextChanged, which sets the clear-text icon from the
        // length of s.
        mEdtSearchinfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MapHousePriceSearchViewFragment.this.beforeTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtSearchinfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only for action id 3 is the trimmed, non-empty text copied into keyWord;
                // whitespace-only text leaves keyWord unchanged.
                if (3 == actionId) {
                    if (mEdtSearchinfo != null) {
                        if (mEdtSearchinfo.getText().toString().trim().length() > 0) {
                            keyWord = mEdtSearchinfo.getText().toString().trim();
                        }
                    }
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Every click is reported to DSAgent first, then routed by view id; unknown ids do
        // nothing.
        DSAgent.onClickView(view);
        switch (view.getId()) {
            case R.id.search_delete:
                cleanKeyWord();
                break;
            case R.id.btn_clean_search:
                cleanCache();
                break;
            case R.id.tv_cancel:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Trims the field and shows a toast when the result is empty; it sends no request either way.
     */
    private void submit() {
        // validate
        String keyWordTemp = mEdtSearchinfo.getText().toString().trim();

        if (TextUtils.isEmpty(keyWordTemp)) {
            Toast.makeText(getContext(), "请输入楼盘名称、城区或片区名", Toast.LENGTH_SHORT).show();
        }
    }
}
