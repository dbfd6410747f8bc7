/*
 * A search screen that reads its search category and history-cache key from the launching intent,
 * shows history or live results in one list, and shows up to ten hot-community tags. Typing drives
 * the flow: a non-empty trimmed query calls the subclass's getSearchData, while an empty field
 * reloads history through getSearchCache and refreshes the tags. The subclass supplies the adapter
 * and the cache, search and delete logic. It shares state with this class through keyword,
 * typeSearch, CACHE_KEY, isNeedSearch and the history-delete fields.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.ASS0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ACache;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.widget.MyListView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.HotLpEntity;
import com.ralravik.lyj.searchhouse.event.HotLpResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.fragment.EditNoSaveTipFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHouseSearchActivity extends BaseActivity implements View.OnClickListener, EditNoSaveTipFragment.OnButtonClickListener {
    LinearLayout llSearch;
    RelativeLayout rlSearch;
    MyListView lvSearchHistory;
    /**
     * Replaced in getIntentData by the "filterHouseEvent" parcelable from the intent, so the
     * instance created here is only used before onCreate finishes.
     */
    public FilterHouseEvent mHouseSearchEvent = new FilterHouseEvent();
    /**
     * Set to the trimmed field text whenever that text is non-empty; an empty field leaves the
     * previous value, and only cleanSearch resets it to "".
     */
    protected String keyword = "";
    protected String originalComId = "";
    protected String originalKeyword = "";
    /**
     * Search category used for the cache key, the hot-tag request and popup highlighting; onClick
     * assigns 2, 3, 1 or 5 for the popup rows, getIntentData can also assign 4, and it stays 2
     * when no case matches.
     */
    protected int typeSearch = 2;
    /**
     * 0 while the field is empty, 1 while it holds text; long-press deletion is only offered in
     * state 0.
     */
    private int type = 0;
    /**
     * Tells onDeleteHistroy whether the confirmed delete is for all history (true, from the trash
     * icon) or for the single row stored in position (false, from a long press).
     */
    protected boolean isDeleteAllHistroy = true;
    protected int position = 0;
    protected int whereComeFrom = 80;
    /**
     * When true, leaving the screen posts a HouseSearchEvent 500 ms later; read from the intent's
     * "isRemoveTag" extra, default false.
     */
    private boolean isRemoveTag = false;
    /**
     * When false, the next non-empty text change fills the field without calling getSearchData; it
     * is cleared by a hot-tag click and set back to true by every onClick here and by onStop.
     */
    protected boolean isNeedSearch = true;
    protected boolean isEdit = false;//是否编辑过数据或者改变数据

    protected ACache mCache;

    /**
     * Called when the keyboard's search action fires; the returned value is ignored by the editor
     * listener.
     */
    protected abstract boolean onInputMethodSearchClick();

    /**
     * Called from onStart (unless isEdit is true) and whenever the field becomes empty.
     */
    protected abstract void getSearchCache();


    /**
     * Called after each text change that leaves non-empty trimmed text, with keyword already
     * updated, unless isNeedSearch is false.
     */
    protected abstract void getSearchData();


    /**
     * Called before the tag name is written into the field, so the resulting text change does not
     * trigger getSearchData.
     */
    protected abstract void onHotLpClick(HotLpEntity hotLpEntity);

    protected abstract BaseAdapter getAdapter();

    protected abstract void onListViewItemClick(int position);

    protected abstract void onDeleteHistroy();

    /**
     * Built in getIntentData as a prefix plus the current city plus typeSearch, and rebuilt by
     * cleanSearch. For example, typeSearch 3 in city C gives "newSearchHistoryCache" + C + "3".
     */
    protected String CACHE_KEY;

    /**
     * The order matters. initView binds the views that getIntentData changes, getIntentData sets
     * originalKeyword and typeSearch for setupView, and getHotLpData needs the final typeSearch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_common_search_content);
        initView();
        getIntentData();
        setupView();
        getHotLpData();
    }

    TextView tvCancel;
    ImageView ivSearchIcon;
    ImageView ivTitleDelete;
    TextView tvSearchType;
    EditText edtHomeSearch;
    RelativeLayout lyTitleSearch;
    TextView tvTagTitle;
    TagGroup tagGroup;
    LinearLayout tagLayout;
    View vDivide;
    ImageView ivDelete;
    RelativeLayout lyHistroyTitle;
    View vLine;
    LinearLayout lyHistroy;

    /**
     * Looks up every view and routes the cancel, type-switch, clear-history and clear-field clicks
     * to onClick. Any use of these fields before this runs would meet null views.
     */
    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        ivSearchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        ivTitleDelete = (ImageView) findViewById(R.id.iv_title_delete);
        tvSearchType = (TextView) findViewById(R.id.tv_search_type);
        edtHomeSearch = (EditText) findViewById(R.id.edt_home_search);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        tvTagTitle = (TextView) findViewById(R.id.tv_tag_title);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        vDivide = findViewById(R.id.v_divide);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        lyHistroyTitle = (RelativeLayout) findViewById(R.id.ly_histroy_title);
        lyTitleSearch = (RelativeLayout) findViewById(R.id.ly_title_search);
        vLine = findViewById(R.id.v_line);
        lvSearchHistory = (MyListView) findViewById(R.id.lv_search_history);
        lyHistroy = (LinearLayout) findViewById(R.id.ly_histroy);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);

        tvCancel.setOnClickListener(this);
        tvSearchType.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivTitleDelete.setOnClickListener(this);
    }

    /**
     * Reloads history on each start, which also covers returning from another screen. A subclass
     * that sets isEdit to true skips the reload.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isEdit) {
            getSearchCache();
            isEdit = false;
        }
    }

    /**
     * Cancels any in-flight request tagged with the combo-box path. It also re-enables searching
     * in case a hot-tag click left isNeedSearch false.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isNeedSearch = true;
        OkHttpUtils.getInstance().cancelTag("/stewardnew/house/queryComboBoxInfo");
    }

    /**
     * Maps the "whereComeFrom" extra to typeSearch and the search-bar layout. Only 80 shows the
     * type switcher; every other value shows the plain icon. A missing extra reads as 0, which
     * matches no case, so typeSearch stays 2 and the non-map cache key is used.
     */
    private void getIntentData() {
        whereComeFrom = getIntent().getExtras().getInt("whereComeFrom");
        if (whereComeFrom == 80) {
            tvSearchType.setVisibility(View.VISIBLE);
            ivSearchIcon.setVisibility(View.GONE);
            typeSearch = 2;
        } else {
            tvSearchType.setVisibility(View.GONE);
            ivSearchIcon.setVisibility(View.VISIBLE);
            switch (whereComeFrom) {
                case 81:
                case 84:
                case 88:
                    typeSearch = 3;
                    break;
                case 82:
                case 85:
                    typeSearch = 2;
                    break;
                case 83:
                case 86:
                    typeSearch = 1;
                    break;
                case 87:
                    typeSearch = 4;
                    edtHomeSearch.setHint("请输入小区名称");
                    break;
                case 89:
                    typeSearch = 5;
                    edtHomeSearch.setHint("请输入学校名称");
                    break;
            }
        }

        // map entries keep their own history cache
        if (whereComeFrom == 84 || whereComeFrom == 85 || whereComeFrom == 86) {
            CACHE_KEY = "newMapSearchHistoryCache" + AppSettingUtil.getCity(this) + typeSearch;
            edtHomeSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            CACHE_KEY = "newSearchHistoryCache" + AppSettingUtil.getCity(this) + typeSearch;
            edtHomeSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }

        originalKeyword = getIntent().getExtras().getString("keyword");
        originalComId = getIntent().getExtras().getString("comId");
        mHouseSearchEvent = getIntent().getExtras().getParcelable("filterHouseEvent");
        isRemoveTag = getIntent().getExtras().getBoolean("isRemoveTag", false);
    }


    /**
     * The keyword from the intent is set before the TextWatcher is attached, so pre-filling the
     * field does not fire a search or a cache reload.
     */
    private void setupView() {
        if (!TextUtils.isEmpty(originalKeyword)) {
            edtHomeSearch.setText(originalKeyword);
            edtHomeSearch.setSelection(originalKeyword.length());
            ivTitleDelete.setVisibility(View.VISIBLE);
        }

        searchListAdapter = getAdapter();
        // Opens the soft keyboard 300 ms later from the Timer's own thread, giving the window time
        // to take focus; the null check covers a view that is gone by then.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (edtHomeSearch != null) {
                    ((InputMethodManager) edtHomeSearch.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).showSoftInput(edtHomeSearch, 0);
                }
            }
        }, 300);
        edtHomeSearch.addTextChangedListener(new MyTextWatcher());
        lvSearchHistory.setOnItemClickListener(new MyItemClickListener());
        lvSearchHistory.setOnItemLongClickListener(new MyItemLongClickListener());
        lvSearchHistory.setAdapter(searchListAdapter);

        edtHomeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    onInputMethodSearchClick();
                }
                return false;
            }
        });
    }

    /**
     * Fetches hot communities for the current city and category and passes them to refreshTagView.
     * Category 4 is sent as houseType 2; for example, typeSearch 3 sends "3". Category 5 never
     * requests and just hides the tag area.
     */
    private void getHotLpData() {
        if (typeSearch == 5) {
            refreshTagView(null);
            return;
        }

        // Requests only when CommonUtils.isNetWorkAvailable() returns true; otherwise it returns at
        // once and the tag area keeps whatever it showed before.
        if (!CommonUtils.isNetWorkAvailable()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityCode", AppSettingUtil.getCityNo(getApplicationContext()));
        params.put("houseType", "" + (typeSearch == 4 ? 2 : typeSearch));

        Util.request("/stewardnew/community/queryHotCommunity", params, new CommonResultCallback<HotLpResult>(HotLpResult.class) {
            @Override
            public void onResult(HotLpResult hotLpResult) {
                // Skips touching views once the activity is finishing, because the response can
                // arrive after the user has left.
                if (isFinishing()) {
                    return;
                }
                if (hotLpResult == null || !hotLpResult.success) {
                    refreshTagView(null);
                } else {
                    List<HotLpEntity> hotLpEntityList = hotLpResult.data.communities;
                    refreshTagView(hotLpEntityList);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                refreshTagView(null);
            }
        });
    }


    /**
     * Rebuilds the tag group from the list, skipping null entries and blank names, and stops after
     * the tenth tag. For example, 12 valid names show the first 10. If nothing valid is added, the
     * tag area and divider are hidden. An empty or null list leaves the old child views in place
     * but hidden.
     */
    private void refreshTagView(final List<HotLpEntity> list) {
        boolean isShow = false;

        if (list == null || list.size() <= 0) {
            isShow = false;
        } else {
            tagGroup.removeAllViews();
            for (final HotLpEntity data : list) {
                if (data == null || TextUtils.isEmpty(data.getComName())) {
                    continue;
                }

                TextView myTagTv = (TextView) LayoutInflater.from(this).inflate(R.layout.searchhouse_layout_hot_building_tag, null);
                myTagTv.setText(data.getComName());
                myTagTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        //热门楼盘标签监听代码。
                        onHotLpClick(data);
                        // Suppresses the search that the following setText would otherwise trigger
                        // through afterTextChanged; the flag stays false until onClick or onStop
                        // resets it.
                        isNeedSearch = false;
                        edtHomeSearch.setText(data.getComName());
                        edtHomeSearch.setSelection(data.getComName().length());
                    }
                });
                isShow = true;
                tagGroup.addView(myTagTv);
                if (tagGroup.getChildCount() == 10) {
                    break;
                }
            }
        }
        if (isShow) {
            tagLayout.setVisibility(View.VISIBLE);
            vDivide.setVisibility(View.VISIBLE);
        } else {
            vDivide.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the type popup: a visible one is dismissed, otherwise a new window is built and
     * shown.
     */
    private void popWindow() {
        if (null != houseTypeWindow && houseTypeWindow.isShowing()) {
            houseTypeWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    private PopupWindow houseTypeWindow;

    /**
     * Creates a fresh focusable popup each time, anchored below rlSearch with a 20 dp, -10 dp
     * offset. The background drawable is set so that outside touches dismiss it. The current
     * typeSearch row is tinted C8; typeSearch 4 tints none.
     */
    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.searchhouse_popwindow_search_type, null, false);
        houseTypeWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        houseTypeWindow.setOutsideTouchable(true);
        houseTypeWindow.setBackgroundDrawable(new ColorDrawable());
        houseTypeWindow.showAsDropDown(rlSearch, DeviceUtil.dpToPx(this, 20), DeviceUtil.dpToPx(this, -10));
        StatisticUtil.initPopupWindow(houseTypeWindow);
        TextView tvSearchEsf = (TextView) view.findViewById(R.id.tv_search_esf);
        TextView tvSearchXf = (TextView) view.findViewById(R.id.tv_search_xf);
        TextView tvSearchZf = (TextView) view.findViewById(R.id.tv_search_zf);
        TextView tvSearchSchool = (TextView) view.findViewById(R.id.tv_search_school);

        tvSearchEsf.setOnClickListener(BaseHouseSearchActivity.this);
        tvSearchXf.setOnClickListener(BaseHouseSearchActivity.this);
        tvSearchZf.setOnClickListener(BaseHouseSearchActivity.this);
        tvSearchSchool.setOnClickListener(BaseHouseSearchActivity.this);

        switch (typeSearch) {
            case 1:
                tvSearchZf.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C8));
                break;
            case 2:
                tvSearchEsf.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C8));
                break;
            case 3:
                tvSearchXf.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C8));
                break;
            case 5:
                tvSearchSchool.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C8));
                break;
        }
    }

    private BaseAdapter searchListAdapter;

    /**
     * The four type rows exist only in the popup, so houseTypeWindow is non-null when cleanSearch
     * dismisses it. isNeedSearch is set to true at the end for every click, after any setText done
     * here.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.tv_search_esf) {
            edtHomeSearch.setHint("请输入小区或地址");
            typeSearch = 2;
            tvSearchType.setText("二手房");
            cleanSearch();

        } else if (i == R.id.tv_search_xf) {
            edtHomeSearch.setHint("请输入楼盘名或区域");
            typeSearch = 3;
            tvSearchType.setText("新房");
            cleanSearch();

        } else if (i == R.id.tv_search_zf) {
            edtHomeSearch.setHint("请输入小区或地址");
            typeSearch = 1;
            tvSearchType.setText("租房");
            cleanSearch();

        } else if (i == R.id.tv_search_school) {
            edtHomeSearch.setHint("请输入学校名称");
            typeSearch = 5;
            tvSearchType.setText("学校");
            cleanSearch();
        } else if (i == R.id.tv_cancel) {
            // The event is posted 500 ms after finish() runs, from a handler on the main thread;
            // this path marks it isMap, unlike onBackPressed.
            if (isRemoveTag) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HouseSearchEvent searchEvent = new HouseSearchEvent();
                        searchEvent.isMap = true;
                        EventBus.getDefault().post(searchEvent);
                    }
                }, 500);
            }
            KeyBoardUtil.hideInput(this);
            finish();
            overridePendingTransition(R.anim.shade_exit, R.anim.shade_enter);

        } else if (i == R.id.tv_search_type) {
            popWindow();

        } else if (i == R.id.iv_delete) {
            // Marks the confirmation as clear-all, so onRightBtnClick's onDeleteHistroy removes
            // all history rather than one row.
            isDeleteAllHistroy = true;
            EditNoSaveTipFragment editNoSaveTipFragment = EditNoSaveTipFragment.newInstance();
            Bundle arguments = editNoSaveTipFragment.getArguments();
            arguments.putString("title", "确定清空历史记录吗？");
            arguments.putString("subTitle", "");
            arguments.putString("btnLeft", getString(R.string.searchhouse_str_nosave_strleftbtn));
            arguments.putString("btnRight", getString(R.string.searchhouse_str_nosave_strrightbtn));
            editNoSaveTipFragment.setOnButtonClickListener(this);
            editNoSaveTipFragment.show(getSupportFragmentManager(), "EditNoSaveTipFragment");

        } else if (i == R.id.iv_title_delete) {
            // The empty text goes through afterTextChanged, which hides this icon again, reloads
            // history and refreshes the hot tags.
            edtHomeSearch.setText("");
            ivTitleDelete.setVisibility(View.INVISIBLE);

        }
        isNeedSearch = true;
    }

    /**
     * Switches the cache key to the newly chosen type and empties the field. The empty text makes
     * the watcher reload that type's history and tags, so typeSearch must be set before this is
     * called.
     */
    private void cleanSearch() {
        CACHE_KEY = "newSearchHistoryCache" + AppSettingUtil.getCity(this) + typeSearch;
        houseTypeWindow.dismiss();
        keyword = "";
        edtHomeSearch.setText("");
        type = 0;
    }

    /**
     * The left button only dismisses; nothing is deleted.
     */
    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {
        onDeleteHistroy();
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DSAgent.onAdapterClickView(parent, view, position);

            onListViewItemClick(position);//实现类里面实现

        }
    }

    /**
     * Offers deletion only while history is showing (type 0) and stores the row index for
     * onDeleteHistroy. Returning true consumes every long press, so no item click follows.
     */
    private class MyItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (type == 0) {
                isDeleteAllHistroy = false;
                BaseHouseSearchActivity.this.position = position;
                EditNoSaveTipFragment editNoSaveTipFragment = EditNoSaveTipFragment.newInstance();
                Bundle arguments = editNoSaveTipFragment.getArguments();
                arguments.putString("title", "确定删除该条历史记录吗？");
                arguments.putString("subTitle", "");
                arguments.putString("btnLeft", getString(R.string.searchhouse_str_nosave_strleftbtn));
                arguments.putString("btnRight", getString(R.string.searchhouse_str_nosave_strrightbtn));
                arguments.putInt("btnColor", R.color.bg_C6);
                editNoSaveTipFragment.setOnButtonClickListener(BaseHouseSearchActivity.this);
                editNoSaveTipFragment.show(getSupportFragmentManager(), "EditNoSaveTipFragment");
            }
            return true;
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * The text is trimmed, so whitespace-only input takes the empty branch: history and hot
         * tags are reloaded and the clear icon is hidden.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (edtHomeSearch == null) {
                return;
            }
            String lpKeyword = edtHomeSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(lpKeyword)) {
                type = 1;
                    keyword = lpKeyword;
                    ivTitleDelete.setVisibility(View.VISIBLE);
                if (isNeedSearch) {
                    getSearchData();
                }

            } else {
                type = 0;
                ivTitleDelete.setVisibility(View.INVISIBLE);
                lyHistroyTitle.setVisibility(View.VISIBLE);
                getSearchCache();
                getHotLpData();
            }
        }
    }

    /**
     * Same exit as the cancel button, but the delayed HouseSearchEvent leaves isMap unset.
     */
    @Override
    public void onBackPressed() {
        if (isRemoveTag) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HouseSearchEvent searchEvent = new HouseSearchEvent();
                    EventBus.getDefault().post(searchEvent);
                }
            }, 500);
        }
        KeyBoardUtil.hideInput(this);
        finish();
        overridePendingTransition(R.anim.shade_exit, R.anim.shade_enter);
    }

    /**
     * Sends a special statistics event built from where the screen was opened and the search type.
     * For example, whereComeFrom 85 with typeSearch 1 gives source "4" and type "3". Values not
     * listed, such as typeSearch 5 or whereComeFrom 89, leave that field as ASS0001 sets it. The
     * event is sent as a fastjson string.
     */
    protected void onASS0001(Context context, int whereComeFrom, String lpId, int typeSearch) {
        ASS0001 sourceEvent = new ASS0001();
        switch (whereComeFrom) {
            case 80:
            case 88:
                sourceEvent.source = "0";
                break;
            case 81:
                sourceEvent.source = "1";
                break;
            case 82:
                sourceEvent.source = "2";
                break;
            case 83:
                sourceEvent.source = "3";
                break;
            case 84:
            case 85:
            case 86:
                sourceEvent.source = "4";
                break;
            case 87:
                sourceEvent.source = "5";
                break;

        }
        sourceEvent.lpId = lpId;
        switch (typeSearch) {
            case 2:
                sourceEvent.type = "2";
                break;
            case 1:
                sourceEvent.type = "3";
                break;
            case 3:
                sourceEvent.type = "1";
                break;
            case 4:
                sourceEvent.type = "2";
                break;
        }
        StatisticUtil.onSpecialEvent("ASS0001", JSON.toJSONString(sourceEvent));

    }


}
