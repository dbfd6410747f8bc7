/*
 * Runs a keyword search for nearby shops and hands the chosen keyword or shop back to the calling
 * screen. Typing non-empty text sends a request with the caller's city and coordinates, and the
 * reply fills the result list. Emptying the box shows the search history again, which is kept as a
 * JSON array under one cache key. Picking a result, a history tag or pressing the search key
 * records the keyword in that history. When the caller marked itself as the nearby list, the
 * keyword is returned with result code 4; otherwise a picked shop entity is returned with result
 * code 3.
 */
package com.garraro.android.butler.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.shop.adapter.NearbyShopSearchAdapter;
import com.garraro.android.butler.ui.shop.entity.NearbyShopEntity;
import com.garraro.android.butler.ui.shop.entity.SearchNearbyShopResult;
import com.ralravik.lyj.login.utils.TextChangedListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ACache;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NearbyShopSearchActivity extends BaseActivity implements View.OnClickListener {
    //附近门店的搜索
    private EditText mEtSearch;
    private TextView mTvSearchCancel;
    private ImageView mIvSearchHistoryCancel;
    private ImageView mIvEditClear;
    private TagGroup mIvSearchHistoryOrder;
    private RecyclerView mRvSearchList;//搜索结果列表
    private LinearLayout mLLayoutHistory;// 搜索历史
    private LinearLayout mLLayoutDefaultPage;//搜索默认页

    private LinearLayoutManager layoutManager;
    /**
     * The coordinates default to 0 when the launching intent has no "lat" or "lng" extra, and they
     * are sent as text with each search.
     */
    private double lat;
    private double lng;
    private String cityCode;//当前城市
    /**
     * Chooses what the screen returns: true returns only the keyword (code 4), false returns the
     * picked shop object (code 3) or searches in place on the search key.
     */
    private boolean comeFromNearbyList = false;

    /**
     * Set only in getHistoryOrder; saveSearchHistroy and the clear-history click use it
     * afterwards, so getHistoryOrder must run first, as initView does before any listener is
     * attached.
     */
    private ACache aCache;
    /**
     * The value stored under this key is a JSON array of keywords, newest first, with at most 10
     * entries.
     */
    public static final String CACHE_KEY = "nearbyShopSearchActivity";//缓存的key
    public static final int REQUEST_SEARCH_LIST_CODE=4;//请求码

    private NearbyShopSearchAdapter shopSearchAdapter;
    /**
     * The same list instance is given to the adapter in initView, and the item click reads the
     * picked shop from it by position.
     */
    private List<NearbyShopEntity> shopEntities = new ArrayList<>();//搜索结果列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set, so initView and the first search already see
        // the caller's location and mode.
        if (getIntent() != null) {
            lat = getIntent().getDoubleExtra("lat",0);
            lng = getIntent().getDoubleExtra("lng",0);
            cityCode =  getIntent().getStringExtra("cityCode");
            comeFromNearbyList = getIntent().getBooleanExtra("comeFromNearbyList",false);
        }
        setContentView(R.layout.activity_nearby_shop_search);
        initView();
    }

    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.nearby_shop_et_search);
        mTvSearchCancel = (TextView) findViewById(R.id.nearby_shop_tv_search_cancel);
        mIvSearchHistoryCancel = (ImageView) findViewById(R.id.nearby_shop_iv_search_history_cancel);
        mIvEditClear= (ImageView) findViewById(R.id.nearby_shop_iv_clear);
        mIvSearchHistoryOrder = (TagGroup) findViewById(R.id.nearby_shop_iv_search_history_order);
        mRvSearchList= (RecyclerView) findViewById(R.id.nearby_shop_rv_search_list);
        mLLayoutHistory= (LinearLayout) findViewById(R.id.nearby_shop_lLayout_history);//搜索历史
        mLLayoutDefaultPage= (LinearLayout) findViewById(R.id.nearby_shop_lLayout_default_page);//默认页

        mTvSearchCancel.setOnClickListener(this);
        mIvSearchHistoryCancel.setOnClickListener(this);
        mIvEditClear.setOnClickListener(this);
        shopSearchAdapter = new NearbyShopSearchAdapter(this, shopEntities);
        layoutManager = new LinearLayoutManager(this);
        mRvSearchList.setLayoutManager(layoutManager);
        mRvSearchList
                .setHasFixedSize(true);
        // 添加动画
        mRvSearchList.setItemAnimator(new DefaultItemAnimator());
        mRvSearchList.setAdapter(shopSearchAdapter);

        // The keyboard opens at once and the stored history is drawn before the first keystroke.
        KeyBoardUtil.openKeybord(mEtSearch, NearbyShopSearchActivity.this);
        getHistoryOrder();

        mEtSearch.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The watcher below acts only when NetWorkUtil.isNetWorkAvailable returns true.
                if (NetWorkUtil.isNetWorkAvailable(NearbyShopSearchActivity.this)) {
                    // Each edit that leaves text starts a new request, so several replies can be
                    // in flight; the check in onResult keeps only the one matching the box.
                    if (!TextUtils.isEmpty(s.toString())) {
                        mIvEditClear.setVisibility(View.VISIBLE);
                        onLoadSearchShop(s.toString());
                    } else {
                        mIvEditClear.setVisibility(View.GONE);
                        mRvSearchList.setVisibility(View.GONE);
                        // Re-reading the cache here rebuilds the tags, so keywords saved during
                        // this visit appear when the box is emptied.
                        getHistoryOrder();
                        mLLayoutDefaultPage.setVisibility(View.GONE);
                        if (shopSearchAdapter != null){
                            // null goes to the adapter with the same true flag used when results
                            // replace the list.
                            shopSearchAdapter.addItems(null,true);
                        }
                    }
                }
            }
        });

        shopSearchAdapter.setOnItemClickListener((new NearbyShopSearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                KeyBoardUtil.closeKeybord(mEtSearch, NearbyShopSearchActivity.this);
                if (shopEntities != null && shopEntities.size() > 0) {
                    // The tapped shop's name goes into history before the screen closes, so it
                    // shows up on the next visit.
                    saveSearchHistroy(shopEntities.get(position).deptName);//保存搜索记录
                    if (comeFromNearbyList){//来自附近门店列表
                        Intent intent = new Intent();
                        intent.putExtra("keyword", shopEntities.get(position).deptName);
                        setResult(REQUEST_SEARCH_LIST_CODE,intent);
                    }else {
                        Intent intent = new Intent();
                        // The cast requires NearbyShopEntity to implement Parcelable, or it throws
                        // ClassCastException.
                        intent.putExtra("shopEntities", (Parcelable) shopEntities.get(position));
                        setResult(3, intent);
                    }
                    finish();
                }
            }
        }));

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; other editor actions fall through.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {//搜索功能
                    if (NetWorkUtil.isNetWorkAvailable(NearbyShopSearchActivity.this)) {
                        String name = mEtSearch.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            saveSearchHistroy(name);
                            if (comeFromNearbyList){//来自附近门店列表
                                //隐藏键盘
                                KeyBoardUtil.hideInput(NearbyShopSearchActivity.this);
                                Intent intent = new Intent();
                                intent.putExtra("keyword", name);
                                setResult(REQUEST_SEARCH_LIST_CODE,intent);
                                finish();
                            }else {
                                // Outside the nearby-list mode the search key keeps the screen
                                // open and shows results here instead of returning.
                                onLoadSearchShop(name);
                            }
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs after this.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard as the screen goes away, whether it left through cancel, a pick or
        // back.
        KeyBoardUtil.closeKeybord(mEtSearch, NearbyShopSearchActivity.this);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.nearby_shop_tv_search_cancel://取消
                KeyBoardUtil.closeKeybord(mEtSearch, NearbyShopSearchActivity.this);
                finish();
                break;
            case R.id.nearby_shop_iv_search_history_cancel://删除所有历史
                // Clearing removes the tags, hides the section and deletes the cache key; the next
                // getHistoryOrder then finds nothing and writes an empty array again.
                mIvSearchHistoryOrder.removeAllViews();
                mLLayoutHistory.setVisibility(View.GONE);
                if (aCache != null)
                    aCache.remove(CACHE_KEY);
                break;
            case R.id.nearby_shop_iv_clear://清空输入框
                // Setting empty text fires afterTextChanged, which hides the clear icon and result
                // list and shows the history.
                mEtSearch.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 取得历史记录
     */
    private void getHistoryOrder() {

        aCache = ACache.get(this);
        String str = aCache.getAsString(CACHE_KEY);
        // With nothing cached, an empty JSON array ("[]") is stored, so later reads always find a
        // parseable array.
        if (TextUtils.isEmpty(str)) {
            mLLayoutHistory.setVisibility(View.GONE);//搜索历史不可见
            String searchHistory = JSONObject.toJSONString(new ArrayList<String>());
            aCache.put(CACHE_KEY, searchHistory);
        } else {
            try {
                // A malformed cached string is caught below, only printed, and the history views
                // keep their current visibility.
                final List<String> list = JSONArray.parseArray(str, String.class);
                if (list != null && list.size() > 0) {
                    mLLayoutHistory.setVisibility(View.VISIBLE);
                    mIvSearchHistoryOrder.setTagView(list,0);
                    // The listener keeps the list parsed at this moment, so positions match the
                    // tags just drawn.
                    mIvSearchHistoryOrder.setTagClickListener(new TagGroup.OnTagClickListener() {
                        @Override
                        public void onClick(int position) {
                            saveSearchHistroy(list.get(position).trim());
                            // Setting the text fires afterTextChanged, which starts a search for
                            // the tapped keyword when the network is available.
                            mEtSearch.setText(list.get(position).trim());
                            mEtSearch.setSelection(list.get(position).trim().length());
                        }
                    });
                } else {
                    mLLayoutHistory.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存搜索历史关键字，默认保存10条
     */
    private void saveSearchHistroy(String name) {
        // Reads the current history again each time, so changes made elsewhere in this screen are
        // kept.
        String unNameHis = aCache.getAsString(CACHE_KEY);
        if (TextUtils.isEmpty(unNameHis)) {
            unNameHis = JSONObject.toJSONString(new ArrayList<String>());
            aCache.put(CACHE_KEY, unNameHis);
        }
        List<String> list = new ArrayList<>();
        try {
            // If parsing fails, list stays the empty ArrayList made above and the history restarts
            // with only the new name.
            list = JSONArray.parseArray(unNameHis, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> newHistory = new ArrayList<>();
        // Drops any equal entry so a repeated keyword moves to the front instead of appearing
        // twice; for ["a","b","c"] and "b" this gives ["a","c"], then ["b","a","c"] after the
        // insert.
        for (int i = 0; i < list.size(); i++) {
            String entry = list.get(i);
            if (!entry.equals(name)) {
                newHistory.add(entry);
            }
        }
        newHistory.add(0, name);
        List<String> firstTen = new ArrayList<>();
        // With 10 saved keywords and a new one, newHistory holds 11 and only the first 10 are
        // kept, which drops the oldest.
        if (newHistory.size() > 10) {
            firstTen.addAll(newHistory.subList(0, 10));
        } else {
            firstTen.addAll(newHistory);
        }
        unNameHis = JSONObject.toJSONString(firstTen);
        aCache.put(CACHE_KEY, unNameHis);

    }

    /**
     * 按关键字搜索附近门店
     */
    private void onLoadSearchShop(final String name) {

        Map<String, String> params = new HashMap<>();
        // A missing city or keyword is sent as an empty string rather than left out of the
        // request.
        params.put("cityCode", TextUtils.isEmpty(cityCode) ? "" : cityCode);
        params.put("keyword", TextUtils.isEmpty(name) ? "" : name);
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));

        Util.request("/stewardnew/nearbybranch/queryNearbyBranchByKeyword", params, new CommonResultCallback<SearchNearbyShopResult>(
                SearchNearbyShopResult.class) {
            @Override
            public void onResult(SearchNearbyShopResult searchNearbyShopResult) {
                // The reply can arrive after the screen has started closing; returning here leaves
                // its views untouched.
                if (isFinishing()) {
                    return;
                }
                // Only the reply for the keyword now in the box is shown.
                if (!name.trim().equals(mEtSearch.getText().toString().trim())) {
                    return;
                }
                //成功返回
                if (searchNearbyShopResult != null && searchNearbyShopResult.success) {
                    mRvSearchList.setVisibility(View.VISIBLE);
                    mLLayoutHistory.setVisibility(View.GONE);//搜索历史不可见
                    mLLayoutDefaultPage.setVisibility(View.GONE);//默认页

                    // A successful reply with no branches falls to the else branch and shows the
                    // default page instead of an empty list.
                    if (searchNearbyShopResult.data != null &&searchNearbyShopResult.data.branchs != null && searchNearbyShopResult.data.branchs.size() > 0) {
                        shopSearchAdapter.addItems(searchNearbyShopResult.data.branchs, true);
                        // The scroll to the first row runs 300 ms after the items are replaced, so
                        // a new result set starts at its top.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutManager.scrollToPosition(0);
                            }
                        }, 300);
                    } else {//请求无返回数据
                        mRvSearchList.setVisibility(View.GONE);
                        mLLayoutHistory.setVisibility(View.GONE);//搜索历史不可见
                        mLLayoutDefaultPage.setVisibility(View.VISIBLE);//默认页
                    }
                } else {
                    // A null reply or success false is treated like an empty result and shows the
                    // default page.
                    mRvSearchList.setVisibility(View.GONE);
                    mLLayoutHistory.setVisibility(View.GONE);//搜索历史不可见
                    mLLayoutDefaultPage.setVisibility(View.VISIBLE);//默认页
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a request error nothing changes on screen; the views keep what they showed
                // before.
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

}
