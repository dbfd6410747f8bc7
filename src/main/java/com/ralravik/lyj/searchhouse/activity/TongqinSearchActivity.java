/*
 * Lets the user pick a commute destination by keyword: each edit of the search box sends a
 * city-limited Baidu suggestion request, and the result listener filters the returned suggestions
 * into at most ten entries for the result list. Choosing a result or a history tag moves that
 * place to the front of a history list of up to ten entries, stored with Paper under a per-city
 * key. The activity then either opens MapTongQinActivity with the caller's extras plus the place,
 * or returns the place as its result, and finishes. The text watcher switches between the history
 * panel and the suggestion panel depending on whether the trimmed input is empty, and isNeedSearch
 * lets one text change skip the request.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.FlowLayout;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.TongqinSearchAdapter;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchLocationEntity;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * 通勤搜索
 */
public class TongqinSearchActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created and given its listener in init, and released in onDestroy.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * Built once when the activity is constructed, so the history key uses the city set at that
     * moment and each city keeps its own history.
     */
    private String searchHistoryCacheName = AppSettingUtil.getCity(BaseApplication.getInstance())
            + "tongqinSearch";//搜索记录
    /**
     * Newest entry first; insertSearch keeps it at no more than ten entries, and init replaces it
     * with the stored list.
     */
    protected ArrayList<TongqinSearchLocationEntity> historyList = new ArrayList<>();
    /**
     * Item positions in the adapter are used as indexes into this list, so it must hold the same
     * entries the adapter shows.
     */
    protected ArrayList<TongqinSearchLocationEntity> searchList = new ArrayList<>();
    /**
     * When false, the next text change skips the suggestion request; the watcher sets it back to
     * true after every change.
     */
    protected boolean isNeedSearch = true;
    protected EditText edtHouse;
    protected ConstraintLayout clHistory;
    protected View lyLocation;//定位授权提醒布局
    protected TextView tvLocationAdd;//定位位置展示
    protected ImageView ivRefresh;
    protected TextView tvLocationSetting;//立即设置定位权限
    protected View vDivide;//分割线
    protected ImageView ivHistoryArrow;//搜索记录缩进
    protected ImageView ivHotArrow;//热门缩进
    protected ImageView ivDel;//清除关键词
    protected FrameLayout clRecommend;//热门地址
    protected TextView tvNoDataTip;
    protected RecyclerViewFinal rvResult;
    protected TextView tvNearby;
    private TongqinSearchAdapter mTongqinSearchAdapter;
    protected FlowLayout tflHistory;
    protected View viewTop;
    protected View view_1;
    /**
     * addHistoryTags runs each time history is shown, and this flag keeps it to a single global
     * layout listener.
     */
    private boolean historyLayoutListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_tongqin_search);
        // Must run before initView, because initView renders historyList through
        // showOrHiddenHistory.
        init();
        initView();
    }

    public void onResume() {
        super.onResume();
        edtHouse.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion client created in init.
        mSuggestionSearch.destroy();
    }

    private void init() {
        // Paper must be initialised before the read below.
        Paper.init(this);
        try {
            // A missing key yields the empty default; if the read throws, the exception is
            // swallowed and the empty list from the field initializer stays.
            historyList = Paper.book().read(searchHistoryCacheName, new ArrayList<TongqinSearchLocationEntity>());
        }catch (Exception e){
        }
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mSuggestionResultListener);
    }

    protected void initView() {
        edtHouse = (EditText) findViewById(R.id.edt_search_house);
        tflHistory = findViewById(R.id.tfl_search_history);
        clHistory = findViewById(R.id.cl_search_history);
        lyLocation = findViewById(R.id.ly_location);
        lyLocation.setVisibility(View.GONE);
        tvLocationAdd = (TextView) findViewById(R.id.tv_location_add);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        tvLocationSetting = (TextView) findViewById(R.id.tv_location_setting);
        vDivide = findViewById(R.id.v_divide);
        vDivide.setVisibility(View.GONE);
        ivHistoryArrow = (ImageView) findViewById(R.id.iv_search_history_arrow);
        ivHotArrow = (ImageView) findViewById(R.id.iv_search_hot_arrow);
        ivDel = (ImageView) findViewById(R.id.iv_search_del);
        clRecommend = (FrameLayout) findViewById(R.id.cl_search_recommend);
        tvNoDataTip = (TextView) findViewById(R.id.tv_no_data_tip);
        rvResult = (RecyclerViewFinal) findViewById(R.id.rv_search_result);
        tvNearby = (TextView) findViewById(R.id.tv_search_nearby);
        viewTop = findViewById(R.id.view_top);
        view_1 = findViewById(R.id.view_1);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);//返回按钮
        findViewById(R.id.iv_search_history_arrow).setOnClickListener(this);//历史展开折叠
        findViewById(R.id.iv_search_del).setOnClickListener(this);//清除按钮
        findViewById(R.id.iv_search_del_history).setOnClickListener(this);//清空历史搜索
        findViewById(R.id.iv_refresh).setOnClickListener(this);
        findViewById(R.id.tv_location_setting).setOnClickListener(this);

        // Shows the history panel only if the stored history has entries.
        showOrHiddenHistory();

        edtHouse.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        edtHouse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the search key to the editor's default handling;
                // searching is driven by the text watcher instead.
                return false;
            }
        });
        edtHouse.addTextChangedListener(new SearchInputWatcher());

        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setHasFixedSize(true);
        // 设置ItemAnimator
        rvResult.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; the suggestion listener fills it through addList.
        mTongqinSearchAdapter = new TongqinSearchAdapter(this, new ArrayList<>());
        mTongqinSearchAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onViewClick(View v) {

            }

            @Override
            public void onItemClick(View v, int position) {
                if (position >= 0) {
                    // History is saved first because gotoSearchResult finishes the activity.
                    saveSearchHistory(searchList.get(position));
                    gotoSearchResult(searchList.get(position));
                }
            }
        });
        rvResult.setAdapter(mTongqinSearchAdapter);
        edtHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
        edtHouse.requestFocus();
        KeyBoardUtil.openKeybord(edtHouse, this);
    }


    private void addHistoryTags() {
        // Tags are rebuilt from scratch so their order always matches historyList.
        tflHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            final TongqinSearchLocationEntity entity = historyList.get(i);
            TextView tvTag = (TextView) View.inflate(this, R.layout.searchhouse_tongqin_tag, null);
            tvTag.setText(entity.key);
            // Copied into a final local for the listener; it indexes historyList when the tag is
            // clicked.
            final int index = i;
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    historyClick(index);
                }
            });
            tflHistory.addView(tvTag);
        }

        // Each rebuild resets the panel to its collapsed two-row state.
        ivHistoryArrow.setImageResource(R.mipmap.search_zhankai);//折叠
        tflHistory.setMaxRows(2);
        if (!historyLayoutListenerAdded) {
            historyLayoutListenerAdded = true;
            tflHistory.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The expand arrow appears only when the tags need more than two rows,
                            // e.g. three rows of tags shows it and one row hides it.
                            if (tflHistory.getRealRows() > 2) {
                                ivHistoryArrow.setVisibility(View.VISIBLE);
                            } else {
                                ivHistoryArrow.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * 存储最新搜索记录，并返回最近保存的记录
     */
    protected ArrayList<TongqinSearchLocationEntity> insertSearch(TongqinSearchLocationEntity locationEntity) {
        // Removes any entry with the same key, puts the new one first and keeps ten. Example:
        // history [A,B,C] plus B gives [B,A,C]; a full list of ten plus a new key X gives X
        // followed by the first nine old entries.
        ArrayList<TongqinSearchLocationEntity> temList = new ArrayList<>();
        for (int i = 0; i < historyList.size(); i++) {
            TongqinSearchLocationEntity temEntity = historyList.get(i);
            if (temEntity.key.equals(locationEntity.key)) {
                //若已存在，删除原有记录
            } else {
                //不存在的,保存
                temList.add(temEntity);
            }
        }
        temList.add(0, locationEntity);
        ArrayList<TongqinSearchLocationEntity> resultList = new ArrayList<>();
        if (temList.size() > 10) {//最多保存10条
            resultList.addAll(temList.subList(0, 10));
        } else {
            resultList.addAll(temList);
        }
        return resultList;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.tv_search_cancel) {
            KeyBoardUtil.hideInput(this);
            finish();

        } else if (i == R.id.iv_search_history_arrow) {
            // A cap of two rows or fewer means collapsed; expanding raises the cap to 100 rows.
            if (tflHistory.getMaxRows() <= 2) {
                tflHistory.setMaxRows(100);
                ivHistoryArrow.setImageResource(R.mipmap.search_shouqi);
            } else {
                tflHistory.setMaxRows(2);
                ivHistoryArrow.setImageResource(R.mipmap.search_zhankai);
            }
        } else if (i == R.id.iv_search_del) {
            // Clearing the text also fires the watcher, which hides the delete icon and the
            // suggestion panel.
            edtHouse.setText("");
            showOrHiddenHistory();
        } else if (i == R.id.iv_search_del_history) {
            delSearchHistory();
            // The stored copy is gone, so the in-memory list is reset too; showOrHiddenHistory
            // then hides the empty panel.
            historyList = new ArrayList<>();
            showOrHiddenHistory();

        }
    }

    private void showOrHiddenHistory() {
        // A null or empty history hides the panel, and no tags are built.
        if (historyList == null || historyList.size() < 1) {
            clHistory.setVisibility(View.GONE);
        } else {
            clHistory.setVisibility(View.VISIBLE);
            addHistoryTags();
        }
    }

    /////////////////////////////////搜索相关///////////////////////////////////


    /**
     * 搜索输入监控
     */
    private class SearchInputWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            // Reads the field rather than s and trims it, so input made only of spaces counts as
            // empty.
            String str = edtHouse.getText().toString().trim();
            if (!TextUtils.isEmpty(str)) {
                if (str.length() > 0) {
                    ivDel.setVisibility(View.VISIBLE);
                }

                // Only a non-empty keyword with searching enabled hides history and starts a
                // request.
                if (isNeedSearch) {
                    clRecommend.setVisibility(View.VISIBLE);
                    clHistory.setVisibility(View.GONE);
                    showSearchInfo();
                }
            } else {
                ivDel.setVisibility(View.GONE);
                clRecommend.setVisibility(View.GONE);
                showOrHiddenHistory();
            }
            // Reset on every change, so a false flag suppresses at most one change.
            isNeedSearch = true;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    //使用百度地图
    OnGetSuggestionResultListener mSuggestionResultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // The same list object is refilled on each result, so results from the previous
            // request are dropped first.
            if (searchList != null) {
                searchList.clear();
            } else {
                searchList = new ArrayList<>();
            }
            // Filtering uses the text in the box when the result arrives, which may differ from
            // the keyword that was requested.
            String keyWord = edtHouse.getText().toString().trim();

            if (suggestionResult != null && suggestionResult.getAllSuggestions() != null
                    && suggestionResult.getAllSuggestions().size() > 0) {
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    // Suggestions without coordinates are skipped because gotoSearchResult reads
                    // pt.
                    if (info.pt != null) {
                        // Kept when either the name or the address contains the keyword; for
                        // keyword "park", a name "City Park" or an address "Park Road" both
                        // qualify.
                        if (!TextUtils.isEmpty(info.key) && info.key.contains(keyWord)
                                ||
                                !TextUtils.isEmpty(info.address) && info.address.contains(keyWord)
                                ) {


                            TongqinSearchLocationEntity entity = new TongqinSearchLocationEntity();
                            entity.key = info.key;
                            entity.district = info.district;
                            // When there is no address, the tag is shown in its place.
                            if (!TextUtils.isEmpty(info.address)) {
                                entity.address = info.address;
                            } else {
                                entity.address = info.tag;
                            }

                            entity.city = info.city;
                            entity.pt = info.pt;
                            entity.tag = info.tag;
                            entity.uid = info.uid;
                            searchList.add(entity);
                            // Stops after ten matches, even if more suggestions remain.
                            if (searchList.size() == 10) {
                                break;
                            }
                        }
                    }

                }
            }

            // The keyword is passed along with the list for the adapter to use when it displays
            // the items.
            mTongqinSearchAdapter.addList(searchList, keyWord);

            // The no-results tip shows only when a keyword was typed and nothing passed the
            // filter.
            if (!TextUtils.isEmpty(keyWord) && searchList.size() == 0) {
                //显示搜索无结果提示
                tvNoDataTip.setVisibility(View.VISIBLE);
            } else {
                tvNoDataTip.setVisibility(View.GONE);
            }
        }
    };

    public void showSearchInfo() {
        // The untrimmed text is sent, and citylimit(true) restricts the suggestions to the current
        // setting city.
        String keyStr = edtHouse.getText().toString();
        String city = AppSettingUtil.getCity(BaseApplication.getInstance());
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption()).keyword(keyStr).city(city).citylimit(true));
    }


    /**
     * 保存最近搜索记录
     */
    public void saveSearchHistory(TongqinSearchLocationEntity entity) {
        // The whole list is rewritten to storage after each change.
        historyList = insertSearch(entity);
        Paper.book().write(searchHistoryCacheName, historyList);
    }

    /**
     * 删除历史搜索
     */
    public void delSearchHistory() {
        // Only the stored copy is deleted; the caller resets historyList itself.
        Paper.book().delete(searchHistoryCacheName);
    }

    /**
     * 历史搜索点击
     */
    public void historyClick(int index) {
        // The flag stops the next text change from sending a suggestion request.
        isNeedSearch = false;
        // The index comes from the tag's position, which matches historyList because tags are
        // rebuilt from it in order.
        TongqinSearchLocationEntity locationEntity = historyList.get(index);
        saveSearchHistory(locationEntity);
        gotoSearchResult(locationEntity);
    }

    /**
     * 进入搜索结果页面
     */
    public void gotoSearchResult(TongqinSearchLocationEntity entity) {
        KeyBoardUtil.hideInput(this);
        Intent intent = new Intent();
        // entity.pt is always non-null here: search results are filtered on pt, and history
        // entries come from such results.
        intent.putExtra("companyName", entity.key);
        intent.putExtra("address", entity.address);
        intent.putExtra("lat", entity.pt.latitude);
        intent.putExtra("lng", entity.pt.longitude);
        if (getIntent()!=null){
            // A caller that sets this flag is forwarded to the map screen instead of receiving a
            // result.
            if (getIntent().getBooleanExtra("gotoMapTongqin",false)){
                // The flag was read from the extras, so the bundle exists; it keeps every extra
                // from the caller and adds the chosen place.
                Bundle bundle = getIntent().getExtras();
                bundle.putString("companyName", entity.key);
                bundle.putString("address", entity.address);
                bundle.putDouble("lat", entity.pt.latitude);
                bundle.putDouble("lng", entity.pt.longitude);
                IntentUtil.gotoActivity(this, MapTongQinActivity.class,bundle);
            }else {
                setResult(RESULT_OK, intent);
            }
        }else {
            setResult(RESULT_OK, intent);
        }

        // Every path ends by closing this screen, after either forwarding to the map screen or
        // setting the result.
        finish();
    }
}
