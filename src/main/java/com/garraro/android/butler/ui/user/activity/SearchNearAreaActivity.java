/*
 * Lets the user pick a residential community and returns it to the caller as an activity result.
 * The community can come from those within one kilometre of the device location, or from a keyword
 * search. A location fix reaches MyBDLocationListener, which stores the position in the shared
 * Consts.sCurrentLatLng and the city in currentCity, then calls getAreaList. Typing in the search
 * box also calls getAreaList, which sends either the keyword or the coordinates and hands each
 * page to NearAreaAdapter. Each pick is saved to an ACache entry keyed per city that keeps at most
 * five entries, and these are shown as tags in the list header.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.base.BaseLocateActivity;
import com.garraro.android.butler.ui.home.adapter.OnItemClickListener;
import com.garraro.android.butler.ui.user.adapter.NearAreaAdapter;
import com.garraro.android.butler.ui.user.entity.NearAreaBean;
import com.garraro.android.butler.ui.user.entity.NearHouseHistroyBean;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ACache;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.event.XQResult;
import com.ralravik.lyj.searchhouse.fragment.EditNoSaveTipFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 根据定位信息获取附近小区并展示列表，进行搜索后，展示搜索结果列表
 */
@Route(path = "/user/SearchNearArea")
public class SearchNearAreaActivity extends BaseLocateActivity implements OnItemClickListener, View.OnClickListener {

    protected int pageSize = 20;//每页数量
    /**
     * Sent as pageNo. getAreaList resets it to PAGEFIRSTINDEX on a refresh and increments it for a
     * load-more.
     */
    protected int pageIndex = PAGEFIRSTINDEX;//第一页
    public static final int PAGEFIRSTINDEX = 1;//第一页
    protected int totalPage = 0; //总页数
    /**
     * Latest text from the search box, copied in afterTextChanged. When it is blank, requests use
     * coordinates instead of a keyword, and list positions include the header row.
     */
    private String content = "";
    EditText etSearch;
    RecyclerViewFinal mRecyclerView;
    TextView tvConfirm, notice;

    private List<NearAreaBean> dataList = new ArrayList<>();
    /**
     * Registered with the location client in onCreate and unregistered in onDestroy.
     */
    private MyBDLocationListener mLocationListener = new MyBDLocationListener(); //定位
    private NearAreaAdapter mAdapter;//适配器
    LinearLayout lyPhoneEntrust, lyLocation;//400电话

    private boolean isDropDown = false;
    private boolean isLoad = false;
    /**
     * Sent with keyword searches and used as the suffix of CACHE_KEY, so each city keeps its own
     * history.
     */
    private String cityCode;
    /**
     * City of the last usable fix with the 市 character removed. getSelectCity must find it among
     * saved city records before a nearby query is sent.
     */
    private String currentCity;


    private ErrorViewUtil errorViewUtil;//缺省页

    //保存输入记录
    private String CACHE_KEY;  //缓存key, 固定字段+城市代码
    /**
     * Assigned in getSearchCache, which onCreate calls. saveInputHistroy and the clear-history
     * dialog rely on that call having run first.
     */
    private ACache mCache;
    /**
     * Header row holding the tvNear label and the history tags. It is attached while the search
     * text is empty and removed while the user types.
     */
    private View headView;
    ImageView searchDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchneararea);
        // When the launching intent has no cityCode extra the field stays null. Keyword requests
        // then fall back to the saved city number at request time.
        if (getIntent() != null) {
            cityCode = getIntent().getStringExtra("cityCode");
        } else {
            cityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        }

        initView();
        initListener();
        initRecycleView();
        // The listener must be registered before a fix is delivered. initView may already have
        // asked for one, and onResume starts the client afterwards.
        mLocClient.registerLocationListener(mLocationListener);//设置定位回调
        // Must be set before getSearchCache and saveInputHistroy read it. Loads started from
        // initView do not use it.
        CACHE_KEY = "searchNearHouseHistoryCache" + cityCode;
        initTagView(getSearchCache());


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no child view consumed. A tap on empty
        // space therefore hides the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        notice = (TextView) findViewById(R.id.notice);
        mRecyclerView = (RecyclerViewFinal) findViewById(R.id.recyclerview);
        lyPhoneEntrust = (LinearLayout) findViewById(R.id.ly_phone_entrust);
        lyLocation = (LinearLayout) findViewById(R.id.ly_location);
        searchDelete = (ImageView) findViewById(R.id.search_delete);


        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.search_delete).setOnClickListener(this);
        findViewById(R.id.btn_phone_entrust).setOnClickListener(this);
        findViewById(R.id.btn_open_location).setOnClickListener(this);

        tvConfirm.setText(getString(R.string.cancel));//取消
        // Inflated without a parent because the list attaches and detaches it as a header.
        headView = LayoutInflater.from(this).inflate(R.layout.nearhouse_headview, null);

        // Consts.sCurrentLatLng is static, so a position found earlier anywhere in the app lets
        // the nearby list load at once. Otherwise a fresh fix is requested and the listener starts
        // the load.
        if (Consts.sCurrentLatLng != null) {
            notice.setVisibility(View.GONE);
            mRecyclerView.addHeaderView(headView);
            // Both coarse and fine location must be granted. Without them the panel asking the
            // user to enable location replaces the phone panel.
            if (checkPermissionIsOpen()) {
                getAreaList(true);//获取列表数据
            } else {
                lyLocation.setVisibility(View.VISIBLE);
                lyPhoneEntrust.setVisibility(View.GONE);
            }
        } else {
            if (checkPermissionIsOpen()) {
                mLocClient.requestLocation();
            } else {
                lyLocation.setVisibility(View.VISIBLE);
                lyPhoneEntrust.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycleView() {
        try {
            //设置数据列表
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter shares dataList with this activity, so it shows the same list instance.
            mAdapter = new NearAreaAdapter(this, dataList);
            mAdapter.setItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, including from the settings page
        // that btn_open_location opens. Granting permission there therefore starts a new fix
        // without restarting the activity.
        if (checkPermissionIsOpen()) {
            mLocClient.requestLocation();
            mLocClient.start();
            lyLocation.setVisibility(View.GONE);
        } else {
            lyLocation.setVisibility(View.VISIBLE);
            lyPhoneEntrust.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dataList) {
            dataList.clear();
            dataList = null;
        }

        // Unregistering and stopping the client keeps fixes from reaching MyBDLocationListener
        // after the activity's views are gone.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mLocationListener); //注销掉监听
            mLocClient.stop(); //关闭定位
            mLocClient = null;
        }
        if (mLocationListener != null) {
            mLocationListener = null;
        }

    }

    /**
     * 给EditText等控件设置事件监听器， 实时监控搜索输入内容
     */
    private void initListener() {
        etSearch.setOnEditorActionListener(new MyOnEditorActionListener());

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The header only belongs to the nearby list, so it is dropped as soon as any text
                // is typed and restored when the box is empty.
                if (s.length() > 0) {
                    searchDelete.setVisibility(View.VISIBLE);
                    notice.setVisibility(View.GONE);
                    mRecyclerView.removeHeaderView(headView);
                } else {
                    searchDelete.setVisibility(View.GONE);
                    mRecyclerView.addHeaderView(headView);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the setText("") from the delete button, so each
                // keystroke sends a first-page request.
                content = etSearch.getText().toString();
                // With neither a position nor any text there is nothing to query. In that case the
                // list is emptied and the location prompt is shown.
                if (Consts.sCurrentLatLng != null || !TextUtils.isEmpty(content)) {
                    lyLocation.setVisibility(View.GONE);
                    getAreaList(true);
                } else {
                    mAdapter.addItems(new ArrayList<XQEntity>(), true, content);
                    lyLocation.setVisibility(View.VISIBLE);
                    lyPhoneEntrust.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

        XQEntity data;
        // With no search text the header sits at position 0, so the adapter item is one position
        // earlier than the clicked row. With text there is no header and positions map directly.
        if (TextUtils.isEmpty(content)) {
            if (position <= 0 || position > mAdapter.getItemCount()) {
                return;
            }

            data = mAdapter.getItem(position - 1);
        } else {
            if (position >= mAdapter.getItemCount()) {
                return;
            }
            data = mAdapter.getItem(position);
        }

        // Saving history swallows any exception, so a failure there still lets the selected
        // community be returned.
        try {
            NearHouseHistroyBean bean = new NearHouseHistroyBean();
            bean.id = data.id;
            bean.comName = data.name;
            bean.add = data.address;
            bean.comCity = data.cityCode;
            bean.comArea = data.areaCode;
            bean.comPlace = data.placeCode;
            bean.cityName = data.cityName;
            bean.areaName = data.areaName;
            bean.placeName = data.placeName;
            saveInputHistroy(bean);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.putExtra("community", data);

        // Result code 10002 with the "community" extra, the same shape the history tag click
        // returns.
        SearchNearAreaActivity.this.setResult(10002, intent);
        // The keyboard is hidden before finishing so it does not stay up over the calling screen.
        KeyBoardUtil.hideInput(SearchNearAreaActivity.this);
        finish();
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before the switch on the view id.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.btn_phone_entrust:
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
                break;
            case R.id.btn_open_location:

                gotoAppDetailSetting();

                break;
            case R.id.search_delete:
                // Clearing the text fires the TextWatcher, which restores the header and reloads
                // the nearby list.
                etSearch.setText("");
                break;
            case R.id.tv_confirm:
                finish();
                break;
        }
    }


    /**
     * 获取附近小区列表
     *
     * @param isRefresh
     */
    private void getAreaList(final boolean isRefresh) {
        try {
            // When isNetWorkAvailable() returns false the method returns without showing loading or
            // sending a request.
            if (!CommonUtil.isNetWorkAvailable()) {
                return;
            }
            if (errorViewUtil != null) {
                // 缺省页面显示出loading，请稍候
                errorViewUtil.onShowLoading();
            }

            // pageIndex moves before the request is sent. The failure paths below step it
            // back, so the next load-more asks for the same page again. A refresh restarts at page
            // 1 and needs no rollback.
            if (isRefresh) {
                // 请求第一页
                pageIndex = PAGEFIRSTINDEX;
            } else {
                pageIndex++;
            }

            Map<String, String> param = new HashMap<>();
            // A non-blank keyword searches by city. An empty or blank box falls through to the
            // coordinate query.
            if (!StringUtils.isBlank(content)) {
                param.put("keyword", content);
                if (!TextUtils.isEmpty(cityCode)) {
                    param.put("cityCode", cityCode);
                } else {
                    param.put("cityCode", AppSettingUtil.getCityNo(this));
                }
            } else {
                // A nearby query is only sent when the located city matches a saved city record.
                // Otherwise the list and the phone panel are hidden and no request is made.
                boolean isCanPost = getSelectCity(currentCity) != null ? true : false;
                if (!isCanPost) {
                    mRecyclerView.setVisibility(View.GONE);
                    lyPhoneEntrust.setVisibility(View.GONE);
                    return;
                }

                //一公里内
                param.put("latitude", String.valueOf(Consts.sCurrentLatLng.latitude));
                param.put("longitude", String.valueOf(Consts.sCurrentLatLng.longitude));
                param.put("distance", "1.0");
            }

            // pageNo is read after pageIndex was moved, so a load-more asks for the page after the
            // last one shown.
            param.put("pageNo", String.valueOf(pageIndex));
            param.put("pageSize", "20");

            // The response is parsed into XQResult. onResult handles both success and a
            // server-reported failure, and onError handles transport errors.
            Util.request("/stewardnew/community/queryList", param, new CommonResultCallback<XQResult>(XQResult.class) {

                @Override
                public void onResult(XQResult xqResult) {

                    // The response can arrive after the user has left the screen. isFinishing
                    // keeps it from touching views that are being torn down.
                    if (isFinishing()) {
                        return;
                    }

                    // 缺省页面隐藏出loading，请稍候
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }

                    if (xqResult.success) {
                        // A missing or empty community list shows the phone-entrust panel in place
                        // of the list and hides the nearby label.
                        if (xqResult.data == null || xqResult.data.communities == null || xqResult.data.communities.data.size() <= 0) {
                            lyPhoneEntrust.setVisibility(View.VISIBLE);
                            headView.findViewById(R.id.tvNear).setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            isLoad = true;
                            // isRefresh and the current keyword are handed to the adapter together
                            // with the page of communities.
                            mAdapter.addItems(xqResult.data.communities.data, isRefresh, content);
                            lyPhoneEntrust.setVisibility(View.GONE);
                            headView.findViewById(R.id.tvNear).setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A server-reported failure steps the page back the same way onError does,
                        // and shows a toast.
                        if (!isRefresh)
                            --pageIndex;
                        headView.findViewById(R.id.tvNear).setVisibility(View.GONE);
                        CommonUtil.toast(SearchNearAreaActivity.this, getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onError(Call call, final Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    if (!isRefresh)
                        --pageIndex;
                    // 缺省页面隐藏出loading，请稍候
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    // Transport errors hide the nearby label but leave the current list items in
                    // place, without a toast.
                    headView.findViewById(R.id.tvNear).setVisibility(View.GONE);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                // Only the search action is handled. Returning true consumes it, and any other
                // action returns false so the default handling runs.
                case EditorInfo.IME_ACTION_SEARCH:
                    try {
                        KeyBoardUtil.closeKeybord(etSearch, SearchNearAreaActivity.this);
                        getAreaList(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
            }
            return false;
        }

    }


    /**
     * 定位SDK监听函数
     */
    class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 非空判断
            if (location == null) {
                // A null fix shows the notice and clears the shared position, so other loads fall
                // back to the no-location branch.
                notice.setVisibility(View.VISIBLE);
                Consts.sCurrentLatLng = null;
                return;
            }
            // Satellite, network and cached fixes are accepted. Any other fix type clears the
            // shared location, and the prompt to enable location is shown.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation) {
                notice.setVisibility(View.GONE);
                lyLocation.setVisibility(View.GONE);
                Consts.sCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                Consts.sCurrentLatLng = null;
            }

            // Only one fix is used per request. The client is stopped here, and onResume starts it
            // again.
            mLocClient.stop();//停止定位
            if (Consts.sCurrentLatLng != null) {
                notice.setVisibility(View.GONE);
                mRecyclerView.addHeaderView(headView);
                currentCity = location.getCity();
                // For example, a city reported as 杭州市 becomes 杭州 before it is matched against the
                // saved city records.
                if (!TextUtils.isEmpty(currentCity) && currentCity.contains("市")) {
                    currentCity = currentCity.replace("市", "");
                }

                getAreaList(true);//获取小区列表
            } else {
                // Without a usable fix the location prompt is shown and the list is reset with an
                // empty keyword.
                lyLocation.setVisibility(View.VISIBLE);
                mAdapter.addItems(null, true, "");
            }
        }
    }


    /**
     * Reads the history JSON stored under CACHE_KEY. When nothing is stored it writes an empty
     * JSON array so later reads find a value, and returns an empty list. A parse failure is logged
     * and also yields the empty list.
     */
    private List<NearHouseHistroyBean> getSearchCache() {
        mCache = ACache.get(this);
        List<NearHouseHistroyBean> list = new ArrayList<>();
        String cacheStr = mCache.getAsString(CACHE_KEY);
        if (TextUtils.isEmpty(cacheStr)) {
            //初始化生成缓存
            cacheStr = JSONObject.toJSONString(new ArrayList<NearHouseHistroyBean>());
            mCache.put(CACHE_KEY, cacheStr);
        } else {
            try {
                list = JSONArray.parseArray(cacheStr, NearHouseHistroyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Builds at most five tags from the history list, skipping null entries and entries without a
     * name. The child count check stops the loop once five tags exist.
     */
    private void initTagView(List<NearHouseHistroyBean> dataSource) {
        TagGroup viewGroup = (TagGroup) headView.findViewById(R.id.tag_group);
        final View tagLayout = headView.findViewById(R.id.tag_layout);

        if (dataSource != null && dataSource.size() > 0) {
            viewGroup.removeAllViews();
            for (final NearHouseHistroyBean item : dataSource) {
                if (item == null || TextUtils.isEmpty(item.comName)) {
                    continue;
                }
                TextView tagTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.searchhouse_layout_hot_building_tag, null);
                tagTextView.setText(item.comName);
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Saving the tapped entry again moves it to the front of the history
                        // before it is returned.
                        saveInputHistroy(item);
                        // The history bean is copied field by field back into an XQEntity, the
                        // reverse of the copy in onItemClick, so callers receive the same type
                        // either way.
                        XQEntity data = new XQEntity();
                        try {
                            data.id = item.id;
                            data.address = item.add;
                            data.name = item.comName;
                            data.cityCode = item.comCity;
                            data.areaCode = item.comArea;
                            data.placeCode = item.comPlace;
                            data.cityName = item.cityName;
                            data.areaName = item.areaName;
                            data.placeName = item.placeName;
                        } catch (Exception e) {

                        }
                        Intent intent = new Intent();
                        intent.putExtra("community", data);
                        SearchNearAreaActivity.this.setResult(10002, intent);
                        finish();

                    }
                });
                viewGroup.addView(tagTextView);
                if (viewGroup.getChildCount() == 5) {
                    break;
                }
            }

            headView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    EditNoSaveTipFragment editNoSaveTipFragment = EditNoSaveTipFragment.newInstance();
                    Bundle bundle = editNoSaveTipFragment.getArguments();

                    // Configures the confirmation dialog through its argument bundle before it is
                    // shown.
                    bundle.putString("title", "确定清空历史输入吗？");
                    bundle.putString("subTitle", "");
                    bundle.putString("btnLeft", getString(R.string.searchhouse_str_nosave_strleftbtn));
                    bundle.putString("btnRight", getString(R.string.searchhouse_str_nosave_strrightbtn));
                    bundle.putInt("btnColor", R.color.bg_C6);

                    editNoSaveTipFragment.setOnButtonClickListener(new EditNoSaveTipFragment.OnButtonClickListener() {
                        @Override
                        public void onLeftBtnClick() {

                        }

                        @Override
                        public void onRightBtnClick() {
                            // Removing the key empties the history. The next saveInputHistroy call
                            // first recreates it as an empty array.
                            mCache.remove(CACHE_KEY);
                            tagLayout.setVisibility(View.GONE);
                        }
                    });
                    editNoSaveTipFragment.show(getSupportFragmentManager(), "EditNoSaveTipFragment");
                }
            });

            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // The header is only attached here while the location notice is hidden.
        if (notice.getVisibility() != View.VISIBLE) {
            mRecyclerView.addHeaderView(headView);
        }
    }

    //保存输入记录，去重，并控制5条记录
    private void saveInputHistroy(NearHouseHistroyBean item) {
        // Entries are matched by comName. Every stored entry with the same name is dropped, the
        // new item goes to the front, and the list is cut to five. For example, saving C over
        // [A,B,C,D,E] gives [C,A,B,D,E]. Saving a new F gives [F,A,B,C,D,E], which is cut to
        // [F,A,B,C,D].
        String CacheStr = mCache.getAsString(CACHE_KEY);
        List<NearHouseHistroyBean> list = new ArrayList<>();
        // An absent or empty cache string is replaced by an empty JSON array so the parse below
        // starts from a valid list.
        if (TextUtils.isEmpty(CacheStr)) {
            //初始化生成缓存
            CacheStr = JSONObject.toJSONString(new ArrayList<NearHouseHistroyBean>());
            mCache.put(CACHE_KEY, CacheStr);
        }
        try {
            list = JSONArray.parseArray(CacheStr, NearHouseHistroyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NearHouseHistroyBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NearHouseHistroyBean bean = list.get(i);
            if (!bean.comName.equals(item.comName)) {
                newList.add(bean);
            }
        }
        // Inserting at index 0 keeps the most recent pick first, which is the order initTagView
        // shows.
        newList.add(0, item);
        List<NearHouseHistroyBean> newList2 = new ArrayList<>();
        if (newList.size() > 5) {
            newList2.addAll(newList.subList(0, 5));
        } else {
            newList2.addAll(newList);
        }

        CacheStr = JSONObject.toJSONString(newList2);
        mCache.put(CACHE_KEY, CacheStr);

    }


    /**
     * 是否允许定位权限
     *
     * @return
     */
    private boolean checkPermissionIsOpen() {
        // Both coarse and fine location must be granted for this to return true.
        // checkCallingOrSelfPermission also covers this app's own grants.
        int isCheckLongPermission = checkCallingOrSelfPermission
                (android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int isCheckGpsPermission = checkCallingOrSelfPermission
                (android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (isCheckLongPermission == PackageManager.PERMISSION_GRANTED &&
                isCheckGpsPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开系统应用权限管理页面
     */
    private void gotoAppDetailSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the app details settings page is opened by its action with a package URI. On
        // API 8 and below the older InstalledAppDetails class is started with the package name as
        // an extra.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        // FLAG_ACTIVITY_NEW_TASK starts settings in its own task. onResume rechecks permission
        // when the user comes back.
        startActivity(intent);
    }

    private CitySelectionRecord getSelectCity(String cityName) {
        // LIKE with % on both sides is a substring match. For example, 杭州 matches any saved record
        // whose name contains it, and only the first match is returned.
        List<CitySelectionRecord> list = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder()
                .where(CitySelectionRecordDao.Properties.Name.like("%" + cityName + "%"))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
