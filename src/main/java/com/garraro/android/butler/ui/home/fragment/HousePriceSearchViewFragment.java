/*
 * A house-price search screen. Each edit of the search box sends the space-free keyword to the
 * BDQueryKeyWord endpoint, and the matching items replace the list. When the screen starts, the
 * list is filled instead from a cached history of picked items. Picking an item puts it at the
 * front of that history, posts a HousePriceWebEvent with the item's id and type over EventBus, and
 * pops the back stack. History and results share one list behind one adapter. So initView and
 * setupView must run in onCreateView before onStart's getSearchCache loads the cache into that
 * adapter.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.HousePriceSearchItemEntity;
import com.garraro.android.butler.ui.home.event.HousePriceWebEvent;
import com.garraro.android.butler.ui.house.adapter.HousePriceSearchListAdapter;
import com.garraro.android.butler.ui.house.event.CheckHousingResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ACache;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class HousePriceSearchViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ACache entry holding the pick history as a JSON array of HousePriceSearchItemEntity, newest
     * first.
     */
    private static String CACHE_KEY = "searchHousePriceHistoryCache";
    private TextView mTvCancel;
    private ImageView mSearchImg, mSearchDelete;
    private RelativeLayout mRlSearch;
    private Button mBtnCleanSearch;
    private ListView mSearchHistoryList;
    private EditText mEdtSearchinfo;
    private HousePriceSearchListAdapter searchListAdapter;
    /**
     * Backs both the history and the live results. The adapter reads this same list, so each
     * change is followed by notifyDataSetChanged or setSearchDatas.
     */
    private List<HousePriceSearchItemEntity> searchList = new ArrayList<>();
    /**
     * Holds the trimmed, space-free text set in afterTextChanged, or the trimmed text copied on
     * the search key.
     */
    private String keyWord;
    /**
     * Assigned only in getSearchCache from onStart; saveInfo and cleanCache rely on that having
     * run first.
     */
    private ACache mCache;

    public static HousePriceSearchViewFragment newInstance() {
        return new HousePriceSearchViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_search, container, false);
        initView(view);
        // setupView builds the adapter on views found by initView, so this order cannot be
        // swapped.
        setupView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen reloads the stored history into the
        // list.
        getSearchCache();
        //执行弹出键盘逻辑
        if (mEdtSearchinfo != null) {
            mEdtSearchinfo.requestFocus();
        }
        // The soft keyboard is requested 300 ms after focus is asked for. The timer cancels itself
        // after that one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (mEdtSearchinfo != null) {
                    InputMethodManager inputManager = (InputMethodManager) mEdtSearchinfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEdtSearchinfo, 0);
                }
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Hides the keyboard first, then pops only when the back stack has an entry. Otherwise the
     * fragment stays put.
     */
    private void goBack() {
        KeyBoardUtil.hideInput(getActivity());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    //清除搜索缓存
    private void cleanCache() {
        // Drops the stored history and empties the shared list. The clear button is hidden because
        // there is nothing left to clear.
        mCache.remove(CACHE_KEY);
        searchList.clear();
        searchListAdapter.notifyDataSetChanged();
        mBtnCleanSearch.setVisibility(View.GONE);
    }

    //清除关键字和搜索数据
    private void cleanKeyWord() {
        // Emptying the text fires afterTextChanged, which with an empty keyword hands the adapter
        // nulls and sends no request.
        mEdtSearchinfo.setText("");
        searchList.clear();
        searchListAdapter.notifyDataSetChanged();
        mSearchDelete.setVisibility(View.GONE);
    }

    /**
     * Joins the pieces split on spaces, so "a b c" becomes "abc", and puts the cursor back at
     * start. setText re-enters any text listeners on the box.
     */
    private void beforeTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(" ")) {
            String[] words = s.toString().split(" ");
            String withoutSpaces = "";
            for (int i = 0; i < words.length; i++) {
                withoutSpaces += words[i];
            }
            mEdtSearchinfo.setText(withoutSpaces);
            mEdtSearchinfo.setSelection(start);
        }
        if (s.length() > 0) {
            mSearchDelete.setVisibility(View.VISIBLE);
        } else {
            mSearchDelete.setVisibility(View.GONE);
        }
    }

    private void afterTextChanged(Editable s) {
        // Trims, then removes every inner space: "  new town " becomes "newtown". The callback
        // below rebuilds this same form to match responses.
        keyWord = s.toString().trim().replaceAll(" ", "");
        if (!TextUtils.isEmpty(keyWord) && keyWord.length() > 0) {
            mSearchDelete.setVisibility(View.VISIBLE);
        } else {
            mSearchDelete.setVisibility(View.GONE);
        }
        // Each text change sends its own request. Only the response for the current keyword
        // decides the list shown.
        if (!TextUtils.isEmpty(keyWord) && CommonUtil.isNetWorkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", keyWord);
            // Captured per request so its callback can compare against the box's text when the
            // response arrives.
            final String requestKeyWord = keyWord;
            Util.request("/stewardnew/redirect/BDQueryKeyWord", params, new CommonResultCallback<CheckHousingResult>(CheckHousingResult.class) {
                @Override
                public void onResult(final CheckHousingResult result) {
                    // A response can land after the fragment has left its activity. It then
                    // returns before touching any view.
                    if (isDetached() || getActivity() == null) return;
                    // Example: typing "ab" then "abc" sends two requests. If "ab" answers last,
                    // its text no longer matches and it is dropped.
                    if (!requestKeyWord.equals(mEdtSearchinfo.getText().toString().trim().replaceAll(" ", ""))) return;
                    if (result != null && result.success) {
                        // The list now shows results, not history, so the clear-history button is
                        // hidden.
                        mBtnCleanSearch.setVisibility(View.GONE);
                        try {
                            List<HousePriceSearchItemEntity> searchItemEntity = result.datas;
                            searchList.clear();
                            if (searchItemEntity != null && searchItemEntity.size() > 0) {
                                searchList.addAll(searchItemEntity);
                            }
                            // The adapter receives the filled list together with the current
                            // keyword.
                            searchListAdapter.setSearchDatas(searchList, keyWord);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A failed or null result shows a toast. onError below does nothing, so a
                        // network failure leaves the list as it was.
                        CommonUtil.toast(getActivity(), "服务器暂时无法返回数据，请稍后再试", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        } else {
            // Reached for an empty keyword or when no network is reported; no request is made.
            searchListAdapter.setSearchDatas(null, null);
        }
    }

    //列表点击事件设置
    private void listClick(int position) {
        // The entry may come from history or from live results, depending on which the list
        // currently shows.
        HousePriceSearchItemEntity entity = (HousePriceSearchItemEntity) searchListAdapter.getItem(position);
        // Saved before the event is posted and the fragment is popped, so the pick is stored even
        // though the screen closes.
        saveInfo(entity);
        HousePriceWebEvent event = new HousePriceWebEvent();
        event.appId = entity.id;
        event.appType = entity.type;
        EventBus.getDefault().post(event);
        goBack();
    }

    //设置页面属性
    private void setupView(View view) {
        //输入框提示语
        mEdtSearchinfo.setHint("请输入楼盘名称、城区或片区名");
        searchListAdapter = new HousePriceSearchListAdapter(getActivity(),searchList,keyWord);
        mSearchHistoryList.setAdapter(searchListAdapter);
        //点击屏幕退出
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                FragmentManager fm = getActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
                return true;
            }
        });
    }

    //获取缓存
    private void getSearchCache() {
        mCache = ACache.get(getActivity());
        String cache = mCache.getAsString(CACHE_KEY);

        // A missing or empty entry is seeded with an empty JSON array, so later parses in saveInfo
        // get valid JSON.
        if (TextUtils.isEmpty(cache)) {
            cache = JSONObject.toJSONString(new ArrayList<HousePriceSearchItemEntity>());
            mCache.put(CACHE_KEY, cache);
        } else {
            List<HousePriceSearchItemEntity> results = new ArrayList<>();
            try {
                // If parsing throws, results stays the empty list and nothing is shown.
                results = JSONArray.parseArray(cache, HousePriceSearchItemEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a non-empty history replaces the list and shows the clear button.
            if (results.size() > 0) {
                searchList.clear();
                searchList.addAll(results);
                searchListAdapter.notifyDataSetChanged();
                mBtnCleanSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    //保存历史搜索记录
    private void saveInfo(HousePriceSearchItemEntity entityNew) {
        String cache = mCache.getAsString(CACHE_KEY);
        if (TextUtils.isEmpty(cache)) {
            cache = JSONObject.toJSONString(new ArrayList<HousePriceSearchItemEntity>());
            mCache.put(CACHE_KEY, cache);
        }
        try {
            List<HousePriceSearchItemEntity> results = new ArrayList<>();
            // The new pick goes first, then older entries with a different name are appended until
            // 10 in total. Example: history A,B,C and picking B gives B,A,C. With 10 stored and a
            // new X, X plus the first 9 others are kept.
            results.add(0, entityNew);
            List<HousePriceSearchItemEntity> temp = JSONArray.parseArray(cache, HousePriceSearchItemEntity.class);
            for (int i = 0; i < temp.size(); i++) {
                HousePriceSearchItemEntity tempEntity = temp.get(i);
                if (results.size() < 10) {
                    // Names are compared ignoring case, so "Park" and "park" count as the same
                    // entry and only the new one survives.
                    if (!entityNew.name.equalsIgnoreCase(tempEntity.name)) {
                        results.add(tempEntity);
                    }
                } else {
                    break;
                }
            }
            mCache.put(CACHE_KEY, JSONObject.toJSONString(results));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 初始化UI
    private void initView(View view) {
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mSearchImg = (ImageView) view.findViewById(R.id.search_img);
        mSearchDelete = (ImageView) view.findViewById(R.id.search_delete);
        mEdtSearchinfo = (EditText) view.findViewById(R.id.edt_searchinfo);
        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        mSearchHistoryList = (ListView) view.findViewById(R.id.search_history_list);
        mBtnCleanSearch = (Button) view.findViewById(R.id.btn_clean_search);

        // All three views share onClick, which tells them apart by view id.
        mSearchDelete.setOnClickListener(this);
        mBtnCleanSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        //历史记录列表点击事件
        mSearchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is reported to DSAgent before it is handled.
                DSAgent.onAdapterClickView(parent,view,position);
                listClick(position);
            }
        });

        // Only afterTextChanged is used. It forwards to the fragment's method of the same name,
        // which does the filtering and querying.
        mEdtSearchinfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                HousePriceSearchViewFragment.this.afterTextChanged(editable);
            }
        });

        //输入框搜索按键监听
        mEdtSearchinfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only copies the trimmed text, with inner spaces kept, into
                // keyWord. Returning false lets the default editor action proceed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEdtSearchinfo.getText().toString().trim().length() > 0) {
                        keyWord = mEdtSearchinfo.getText().toString().trim();
                    }
                    return false;
                }
                return false;
            }
        });
    }

    //各按键点击事件处理
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        switch (view.getId()) {
            case R.id.search_delete://清理按钮
                cleanKeyWord();
                break;
            case R.id.tv_cancel:
                goBack();
                break;
            case R.id.btn_clean_search://清除历史记录
                cleanCache();
                break;
        }
    }

    //简单的搜索示例方法
    private void submit() {
        // validate
        String strKeyWord = mEdtSearchinfo.getText().toString().trim();
        if (TextUtils.isEmpty(strKeyWord)) {
            Toast.makeText(getContext(), "请输入楼盘名称、城区或片区名", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
