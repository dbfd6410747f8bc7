/*
 * Abstract base for the search landing screen: it inflates one shared layout, binds the search
 * box, and fills the history, nearby, suggestion and rank sections, while subclasses supply
 * history storage, suggestion lookup, rank loading and result navigation. The lifecycle order
 * matters: onAttach reads the "keyword" and "hintKey" arguments, and onViewCreated calls
 * initHistory before initView, so historyList is filled before the sections that depend on it are
 * built. Which sections appear, and what their tags launch, is chosen by instanceof checks against
 * the RecommendSearch*Fragment subclasses. Typing goes through SearchInputWatcher, which switches
 * between the landing scroll view and the suggestion list, while the IME search action and the
 * result-list header tap both end in saveSearchHistory followed by gotoSearchResult. The
 * shopxzlType field, set from the shop/office popup, hides the landing sections and is forwarded
 * to the result page by setToListIntent.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.BrowseStatistics;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.MyListView;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.common.widget.popwin.SmartPopupWindow;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.FlowLayout;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.BitmapPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.RecommendSearchActivity;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.adapter.SearchRankAdapter;
import com.ralravik.lyj.searchhouse.entity.CommunitiesEntity;
import com.ralravik.lyj.searchhouse.entity.HotLpEntity;
import com.ralravik.lyj.searchhouse.entity.NearbyPlaceAndCommunityEntity;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;
import com.ralravik.lyj.searchhouse.entity.XFHotLpEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 搜索首页Fragment
 */
public abstract class SearchHouseBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Scroll container holding the history, nearby, suggestion and rank sections. It is hidden
     * while the box holds text and whenever shopxzlType is above zero, and its first layout and
     * every scroll report exposure through browse().
     */
    protected PositionScrollView svHotRoot;
    TextView tvSearchBottom;
    protected View lineShopxzl;
    protected TextView tvShopxzl;
    /**
     * Search input, bound in initView. It regains focus on every resume and whenever the fragment
     * is shown again, and each text change passes through SearchInputWatcher.
     */
    protected EditText edtHouse;
    /**
     * Flow layout of history tags, rebuilt from historyList by addHistoryTags or
     * reRreshHistoryTags.
     */
    protected FlowLayout tflHistory;
    protected ConstraintLayout clHistory;
    protected ConstraintLayout clWork;
    protected FlowLayout flWork;
    protected ConstraintLayout clFound;
    protected FlowLayout flFound;
    protected LinearLayout llRank;
    protected MagicIndicator rankIndicator;
    protected MyListView rvRank;
    protected TextView tvRankNodata;
    /**
     * Created in initView with the application context and bound to rvRank; subclasses receive the
     * chosen rank type through getRank.
     */
    protected SearchRankAdapter rankAdapter;
    protected ImageView ivDel;
    /**
     * Wraps the suggestion list rvResult. It becomes visible only when the trimmed text is
     * non-empty and isNeedSearch is true, and is hidden again when the box is emptied.
     */
    protected FrameLayout clRecommend;
    protected RecyclerViewFinal rvResult;


    /**
     * Set in onAttach, which throws if the host context does not implement
     * OnFragmentInteractionListener.
     */
    private OnFragmentInteractionListener mListener;
    protected String pageNumber = "24";

    /**
     * Search history, loaded by the subclass in initHistory. Lists built by insertSearch keep the
     * newest entry first, one entry per name, and at most 20 entries; tag positions index into
     * this list.
     */
    protected ArrayList<SearchTipEntity> historyList = new ArrayList<>();
    protected ArrayList<HotLpEntity> hotList = new ArrayList<>();
    protected ArrayList<XFHotLpEntity> xfHotList = new ArrayList<>();
    protected ArrayList<XFHotLpEntity> xfNewList = new ArrayList<>();
    protected ArrayList<SearchTipEntity> searchList = new ArrayList<>();
    protected int maxCondition = 2;
    /**
     * Replaced as a whole by queryNearbyPlaceAndCommunity; it holds null when the "result" field
     * cannot be parsed into a list.
     */
    protected List<NearbyPlaceAndCommunityEntity> workList = new ArrayList<>();

    /**
     * When non-empty and the box is empty at search time, searchKeyword parses this into the
     * history item's id and marks the item as type 5.
     */
    protected String originalComId = "";
    /**
     * Read from the "keyword" argument in onAttach and used by showBundleInfo to prefill the box.
     */
    protected String originalKeyword = "";

    /**
     * Parallel to rankTitleType: the tab at index i shows rankTitles[i] and loads
     * rankTitleType[i]. Both stay null for fragment types without a rank section.
     */
    protected String[] rankTitles = null;
    protected String[] rankTitleType = null;
    private List<XFEntity> mXfList = new ArrayList<>();

    protected RelativeLayout rlSearchBg;
    View xfTopView;
    TextView tvSearchXFTop;
    /**
     * One-shot switch consumed by SearchInputWatcher. setSearchHouseText and syncSearchHouseText
     * clear it so their own setText does not open the suggestion list, and afterTextChanged sets
     * it back to true after each change.
     */
    protected boolean isNeedSearch = true;
    /**
     * A new window is built on every showPopWindows call; the item click handlers dismiss
     * whichever window this field holds at that moment.
     */
    private SmartPopupWindow shopPopupWindow;
    private View mPopupContentView;

    /**
     * Zero until a popup item sets it to 1, 2, 3 or 4. Any value above zero hides the history
     * section and the landing scroll view, and is copied into the result intent.
     */
    protected int shopxzlType;
    protected View viewTop;
    protected View viewSpacer;
    /**
     * Exposure tracker; initView registers clHistory with it, and browse() checks that view
     * against svHotRoot.
     */
    private BrowseStatistics mBrowseStatistics = new BrowseStatistics();
    View bottomView;
    //搜索框提示词
    protected String hintKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes Paper storage with the context in onCreate, which runs before onViewCreated.
        Paper.init(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        return inflater.inflate(R.layout.searchhouse_fragment_search_house_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);
        // Must run before initView, because showOrHiddenHistory inside initView decides visibility
        // from historyList.
        initHistory();
        initView(view);
        // Applied after initView, because edtHouse is only bound there.
        if (TextUtil.isValidate(hintKey)) {
            edtHouse.setHint(hintKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        edtHouse.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide do not get onResume, so focus is restored here when
        // the fragment becomes visible again.
        if (!hidden) {
            edtHouse.requestFocus();
        }
    }

    protected void initView(View view) {
        rlSearchBg = view.findViewById(R.id.ll_search_house_bg);
        CommonUtils.setShadowDrawable(rlSearchBg, 4, "#0f000000", 5, 0, 0);
        tvShopxzl = view.findViewById(R.id.tv_shopxzl);
        lineShopxzl = view.findViewById(R.id.line_shopxzl);
        edtHouse = view.findViewById(R.id.edt_search_house);
        // Draws the entered text with a synthetic bold stroke, without changing the typeface.
        edtHouse.getPaint().setFakeBoldText(true);
        tflHistory = view.findViewById(R.id.tfl_search_history);
        clHistory = view.findViewById(R.id.cl_search_history);
        svHotRoot = view.findViewById(R.id.sv_search_hot);
        clWork = view.findViewById(R.id.cl_search_work);
        flWork = view.findViewById(R.id.tfl_search_work);
        clFound = view.findViewById(R.id.cl_search_found);
        flFound = view.findViewById(R.id.tfl_search_found);
        llRank = view.findViewById(R.id.ll_rank);
        rankIndicator = view.findViewById(R.id.rankIndicator);
        rvRank = view.findViewById(R.id.rv_rank);
        tvRankNodata = view.findViewById(R.id.tv_rank_nodata);
        rankAdapter = new SearchRankAdapter<>(BaseApplication.getInstance());
        rvRank.setAdapter(rankAdapter);

        ivDel = view.findViewById(R.id.iv_search_del);
        clRecommend = view.findViewById(R.id.cl_search_recommend);
        rvResult = view.findViewById(R.id.rv_search_result);
        viewTop = view.findViewById(R.id.view_top);
        viewSpacer = view.findViewById(R.id.view_1);
        // A shop/office type that is already set when the view is created hides the landing
        // content and its spacer straight away.
        if (shopxzlType > 0) {
            svHotRoot.setVisibility(View.GONE);
            viewSpacer.setVisibility(View.GONE);
        }


        // The cancel, clear-text, clear-history and shop-type views all share the onClick switch
        // below.
        view.findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        view.findViewById(R.id.iv_search_del).setOnClickListener(this);
        view.findViewById(R.id.iv_search_del_history).setOnClickListener(this);

        view.findViewById(R.id.tv_shopxzl).setOnClickListener(this);
        showOrHiddenHistory();
        showOrHiddenWork();
        showOrHiddenRank();

        // Only RecommendSearchXqFragment skips the suggestion section; for it, addFoundTags is
        // never called.
        if (!(this instanceof RecommendSearchXqFragment)) {
            showOrHiddenFound();
        } else {
            clFound.setVisibility(View.GONE);// 小区搜索隐藏猜你想搜
        }

        // Runs before the text watcher is added, so prefilling originalKeyword does not open
        // suggestions. That is why showBundleInfo makes the clear icon visible itself.
        showBundleInfo();

        edtHouse.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtHouse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the IME carry on with its default handling after
                // searchKeyword has started the search.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchKeyword();
                }
                return false;
            }
        });

        edtHouse.addTextChangedListener(new SearchInputWatcher());


        rvResult.setLayoutManager(new LinearLayoutManager(getContext()));
        rvResult.setHasFixedSize(true);
        rvResult.setItemAnimator(new DefaultItemAnimator());
        rvResult.setAdapter(setSearchAdapter());
        // The header's text is filled by setSearchType. Tapping it goes to onClick, which searches
        // the box text as it stands.
        xfTopView = View.inflate(getContext(), R.layout.searchhouse_view_xf_search_top, null);
        tvSearchXFTop = xfTopView.findViewById(R.id.tv_search_xf_top);
        tvSearchXFTop.setOnClickListener(this);
        rvResult.addHeaderView(xfTopView);

        // Footer layout attached to the suggestion list; no listener is set on it here.
        bottomView = View.inflate(getContext(), R.layout.layout_search_bottom, null);
        rvResult.addFooterView(bottomView);

        mBrowseStatistics.init(clHistory);
        // Reports exposure once after the first layout pass, then removes itself so later layout
        // passes do not report again. Scrolling reports through the listener below.
        svHotRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                browse();
                svHotRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        svHotRoot.setOnScrollListener(new PositionScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                browse();
            }
        });
        // This click listener only reports the tap for statistics; it has no other effect on the
        // box.
        edtHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

            }
        });
    }

    private void showBundleInfo() {
        if (!TextUtils.isEmpty(originalKeyword)) {
            edtHouse.setText(originalKeyword);
            // Cursor placement is capped at 25. For example, a 30-character keyword puts the
            // cursor at 25, and a 10-character one puts it at the end, 10.
            edtHouse.setSelection(originalKeyword.length() <= 25 ? originalKeyword.length() : 25);
            ivDel.setVisibility(View.VISIBLE);
        }

    }

    private void browse() {
        // BrowseStatistics calls onBrowse for a tracked view seen inside svHotRoot. Only clHistory
        // is registered, so this sends the special event with userId and the fixed pageId.
        mBrowseStatistics.browse(svHotRoot, new BrowseStatistics.BrowseListener() {
            @Override
            public void onBrowse(View view) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(UserInfoUtil.getId(getContext())));
                if (view == clHistory) {
                    params.put("pageId", "310005");
                    StatisticUtil.onSpecialEvent("A79907072", params);
                }
            }
        });
    }

    /**
     * 流式布局-添加历史记录tag
     */
    private void addHistoryTags() {

        // Cleared first so repeated calls replace the tags instead of adding duplicates.
        tflHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {

            // The tag keeps its index, not the entity, so historyClick reads historyList at tap
            // time. The tags must be rebuilt whenever historyList is reordered or replaced, or a
            // tap would point at the wrong entry.
            final int finalI = i;
            SearchTipEntity searchTipEntity = historyList.get(i);
            TextView tv = new TextView(getActivity());
            //设置内间距
            tv.setPadding(DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
            tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
            tv.setText(searchTipEntity.name);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    historyClick(finalI);


                }
            });
            tflHistory.addView(tv);
        }
        // Limits the history section to two rows of tags, whatever the list length.
        tflHistory.setMaxRows(2);
    }


    private void addWorkTags() {
        // One tag per nearby place or community. Each tap converts the entity into a
        // SearchTipEntity, saves it to history, then opens the result page with extras that match
        // its type.
        flWork.removeAllViews();
        for (int i = 0; i < workList.size(); i++) {

            final NearbyPlaceAndCommunityEntity entity = workList.get(i);
            TextView tv = new TextView(getActivity());
            //设置内间距
            tv.setPadding(DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
            tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
            tv.setText(entity.name);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    StatisticUtil.onSpecialEvent("A38894080");
                    SearchTipEntity searchTipEntity = new SearchTipEntity();
                    searchTipEntity.name = entity.name;

                    // Type mapping: entity type 1 becomes history type 2 with area/place codes, 2
                    // becomes 4 with subway line/station, and 3 becomes 5 with a community id. Any
                    // other type leaves the history item's type at its default, and no page is
                    // opened.
                    if (entity.type == 1) {
                        searchTipEntity.type = 2;
                        searchTipEntity.areaCode = entity.parent;
                        searchTipEntity.placeCode = entity.id;
                    } else if (entity.type == 2) {
                        searchTipEntity.type = 4;
                        searchTipEntity.subwayLineId = entity.parent;

                        // A non-numeric id is ignored, so the station id keeps its default. For
                        // example, id "12" gives station 12, while "12a" leaves it unset; the
                        // intent below still gets the raw string when it passes isValidate.
                        try {
                            searchTipEntity.subwayStationId = Integer.parseInt(entity.id);
                        } catch (NumberFormatException e) {
                        }
                    } else if (entity.type == 3) {
                        searchTipEntity.type = 5;
                        try {
                            searchTipEntity.id = Integer.parseInt(entity.id);
                        } catch (NumberFormatException e) {
                        }
                    }
                    // History is saved before navigation, even for a type-3 entity whose invalid
                    // id stops the page from opening.
                    saveSearchHistory(searchTipEntity);
                    if (entity.type == 1) {
                        Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                        FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
                        filterHouseEvent.houseType = HouseSourceType.ZF;
                        filterHouseEvent.districtPositionName = "区域";
                        intent.putExtra("filterHouseEvent", filterHouseEvent);
                        intent.putExtra("lsAreaCode", entity.parent);
                        intent.putExtra("lsPlaceCode", entity.id);
                        intent.putExtra("form", "search");
                        intent.putExtra("houseType", HouseSourceType.ZF.getValue() + "");
                        intent.putExtra("searchType", 2);
                        // Launched for a result, so onActivityResult refreshes the history tags
                        // when the user comes back.
                        startActivityForResult(intent, 0);
                    } else if (entity.type == 2) {
                        Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                        FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
                        filterHouseEvent.districtPositionName = "地铁";
                        filterHouseEvent.houseType = HouseSourceType.ZF;
                        intent.putExtra("filterHouseEvent", filterHouseEvent);
                        intent.putExtra("subwayLineId", entity.parent);
                        // Without a valid station id, the result page is filtered by subway line
                        // only.
                        if (TextUtil.isValidate(entity.id)) {
                            intent.putExtra("subwayStationId", entity.id);
                        }
                        intent.putExtra("form", "search");
                        intent.putExtra("houseType", HouseSourceType.ZF.getValue() + "");
                        intent.putExtra("searchType", 4);
                        startActivityForResult(intent, 0);
                    } else if (entity.type == 3) {
                        // The community branch needs a valid id; without one, the tap saves
                        // history and does nothing else.
                        if (TextUtil.isValidate(entity.id)) {
                            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                            intent.putExtra("comId", entity.id);
                            intent.putExtra("keyword", entity.name);
                            intent.putExtra("form", "search");
                            intent.putExtra("houseType", HouseSourceType.ZF.getValue() + "");
                            intent.putExtra("searchType", 5);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            });
            flWork.addView(tv);
        }
        flWork.setMaxRows(2);
    }

    /**
     * 流式布局-刷新历史记录tag
     */
    private void reRreshHistoryTags() {
        // Same tags as addHistoryTags, but it keeps the row limit currently set on the layout
        // instead of resetting it to two. onActivityResult uses it after returning from a result
        // page.
        tflHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {

            final int finalI = i;
            SearchTipEntity searchTipEntity = historyList.get(i);
            TextView tv = new TextView(getActivity());
            //设置内间距
            tv.setPadding(DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
            tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
            tv.setText(searchTipEntity.name);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    historyClick(finalI);
                }
            });
            tflHistory.addView(tv);
        }
        tflHistory.setMaxRows(tflHistory.getMaxRows());
    }


    /**
     * 流式布局-添加猜你想搜
     */
    private void addFoundTags() {
        // The tags depend on the subclass. For the Esf fragment, the count is kept at eight: the
        // map tag, plus either the nearby tag and 6 remote communities (when GPS is on, coarse
        // location is granted and the located city equals the selected city) or 7 communities. The
        // Xf fragment always gets map, discount and 6 communities, also eight. The Zf fragment
        // gets the optional nearby tag plus three fixed tags, and any other subclass gets an empty
        // layout.
        flFound.removeAllViews();
        if (this instanceof RecommendSearchEsfFragment) {
            flFound.addView(getDtzfView());
            if (CommonUtils.checkGPSStatus(getActivity()) && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (Consts.currentLocatedCity != null && Consts.currentLocatedCity.getCode().equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                    //当前选择城市与定位城市一致时，才展示附近房源
                    flFound.addView(getFjfy());
                    // Community tags arrive asynchronously through queryInlineCommunity, so they
                    // are appended after the fixed tags added here.
                    queryInlineCommunity(6);
                } else {
                    queryInlineCommunity(7);
                }
            } else {
                queryInlineCommunity(7);
            }
        } else if (this instanceof RecommendSearchXfFragment) {
            flFound.addView(getDtzfView());
            flFound.addView(getYhlpView());
            queryInlineCommunity(6);
        } else if (this instanceof RecommendSearchZfFragment) {
            if (CommonUtils.checkGPSStatus(getActivity()) && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (Consts.currentLocatedCity != null && Consts.currentLocatedCity.getCode().equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                    //当前选择城市与定位城市一致时，才展示附近房源
                    flFound.addView(getFjfy());
                }
            }
            flFound.addView(getByszxView());

            flFound.addView(getZz1View());
            flFound.addView(getZz2View());

        }
    }

    /**
     * A null result is ignored. The tag text is the community name.
     */
    private void addInlineCommunity(List<CommunitiesEntity> result) {
        if (result != null) {
            for (final CommunitiesEntity entity : result) {
                TextView tv = new TextView(getActivity());
                tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
                tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
                tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setText(entity.name);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // The house type sent to the result page comes from the fragment type: ESF
                        // by default, ZF for the Zf fragment, NEWXF for the Xf fragment. It does
                        // not come from the entity.
                        int houseType = HouseSourceType.ESF.getValue();
                        if (SearchHouseBaseFragment.this instanceof RecommendSearchEsfFragment) {
                            houseType = HouseSourceType.ESF.getValue();
                            StatisticUtil.onSpecialEvent("A26359040");
                        } else if (SearchHouseBaseFragment.this instanceof RecommendSearchZfFragment) {
                            houseType = HouseSourceType.ZF.getValue();
                        } else if (SearchHouseBaseFragment.this instanceof RecommendSearchXfFragment) {
                            houseType = HouseSourceType.NEWXF.getValue();
                            StatisticUtil.onSpecialEvent("A89864448");
                        }
                        // Entity houseType 1 and 2 both open the result page filtered by community
                        // id as search type 5. Type 3 opens the new-house detail route with the
                        // entity id, and any other value does nothing.
                        if (entity.houseType == 1) {
                            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                            intent.putExtra("comId", String.valueOf(entity.id));
                            intent.putExtra("searchType", 5);
                            intent.putExtra("form", "search");
                            intent.putExtra("keyword", entity.name);
                            intent.putExtra("houseType", houseType + "");
                            startActivityForResult(intent, 0);
                        } else if (entity.houseType == 2) {
                            Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                            intent.putExtra("comId", String.valueOf(entity.id));
                            intent.putExtra("searchType", 5);
                            intent.putExtra("form", "search");
                            intent.putExtra("keyword", entity.name);
                            intent.putExtra("houseType", houseType + "");
                            startActivityForResult(intent, 0);
                        } else if (entity.houseType == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", String.valueOf(entity.id));
                            bundle.putString("houseType", String.valueOf(3));
                            ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle);
                        }

                    }
                });
                flFound.addView(tv);
            }
        }
    }

    private TextView getYhlpView() {
        TextView tv = new TextView(getActivity());
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xf_yhlp);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
        tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
        tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText("优惠楼盘");
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (SearchHouseBaseFragment.this instanceof RecommendSearchXfFragment) {
                    StatisticUtil.onSpecialEvent("A89864448");
                }
                // Opens the result page with the "features" filter and the isXfListTo flag. It
                // uses startActivity rather than startActivityForResult, so onActivityResult is
                // not triggered on return.
                Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("features", "优惠楼盘");
                bundle.putBoolean("isXfListTo", true);
                bundle.putString("form", "search");
                bundle.putString("houseType", HouseSourceType.NEWXF.getValue() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return tv;
    }

    private TextView getByszxView() {
        TextView tv = new TextView(getActivity());
        tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
        tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
        tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText("大学生专享");
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A71429120");
                // Builds an H5 URL on Api.WAPS_HOST with sharing turned off, and opens it in
                // CommonH5Activity.
                String url = Api.WAPS_HOST + "/collegeCommission/detail/?showShare=false";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "大学生免佣活动");
                CommonH5Activity.start(getActivity(), bundle, true);
            }

        });
        return tv;
    }

    private TextView getZz1View() {
        TextView tv = new TextView(getActivity());
        tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
        tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
        tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText("整租1室");
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A71429120");
                Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                Bundle bundle = new Bundle();
                // Preset rental filter: rentalWay "1" with a single room value "1", sent both as
                // roomInfo and as roomsOr.
                bundle.putString("rentalWay", "1");
                bundle.putString("roomInfo", "1");
                bundle.putString("roomsOr", "1");
                bundle.putBoolean("isZfListTo", true);
                bundle.putString("form", "search");
                bundle.putString("houseType", HouseSourceType.ZF.getValue() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return tv;
    }

    private TextView getZz2View() {
        TextView tv = new TextView(getActivity());
        tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
        tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
        tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText("整租2室+");
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A71429120");
                Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("rentalWay", "1");
                // Same preset as getZz1View, except the room filters list the values 2 through 6
                // separated by '@'.
                bundle.putString("roomInfo", "2@3@4@5@6");
                bundle.putString("roomsOr", "2@3@4@5@6");
                bundle.putBoolean("isZfListTo", true);
                bundle.putString("form", "search");
                bundle.putString("houseType", HouseSourceType.ZF.getValue() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return tv;
    }

    private TextView getBwzfView() {
        // Tag whose tap goes to toHelpMeFindHouse.
        TextView tv = new TextView(getActivity());
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_found_bwzf);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
        tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
        tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText("帮我找房");
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                toHelpMeFindHouse();
            }
        });
        return tv;
    }

    private TextView getDtzfView() {
        TextView tv = new TextView(getActivity());
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_found_dtzf);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
        tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
        tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setText("地图找房");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                try {
                    if (SearchHouseBaseFragment.this instanceof RecommendSearchEsfFragment) {
                        StatisticUtil.onSpecialEvent("A26359040");
                    } else if (SearchHouseBaseFragment.this instanceof RecommendSearchXfFragment) {
                        StatisticUtil.onSpecialEvent("A89864448");
                    }
                    // The map screen is looked up by class name at runtime, so this code has no
                    // compile-time reference to it. If the class cannot be found, the exception is
                    // printed and the tap does nothing more.
                    Class<?> activity = Class.forName("com.ralravik.lyj.maphouse.ui.activity.MapMainActivity");
                    Bundle bundle = new Bundle();
                    // The Esf fragment opens the map as ESF. Every other caller opens it as NEWXF;
                    // only Esf and Xf fragments add this tag.
                    bundle.putSerializable("houseType", SearchHouseBaseFragment.this instanceof RecommendSearchEsfFragment ? HouseSourceType.ESF : HouseSourceType.NEWXF);
                    IntentUtil.gotoActivity(getActivity(), activity, bundle);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return tv;
    }

    private TextView getFjfy() {
        // Nearby-houses tag. It is added only when location is on and the located city matches the
        // selected city, and its tap goes to the subclass's nearbyClick.
        TextView tv = new TextView(getActivity());
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_found_fjfy);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
        tv.setPadding(DimensionUtil.dpToPx(10), DimensionUtil.dpToPx(7), DimensionUtil.dpToPx(13), DimensionUtil.dpToPx(7));
        tv.setBackgroundResource(R.drawable.xf_cb_normal_tag);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText("附近房源");
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (SearchHouseBaseFragment.this instanceof RecommendSearchZfFragment) {
                    StatisticUtil.onSpecialEvent("A71429120");
                } else if (SearchHouseBaseFragment.this instanceof RecommendSearchEsfFragment) {
                    StatisticUtil.onSpecialEvent("A26359040");
                }
                nearbyClick();
            }
        });
        return tv;
    }


    /**
     * 附近
     */
    protected abstract void nearbyClick();

    private void toHelpMeFindHouse() {
        // Passes the activity and the fixed argument 3 to BwzfRemoteUtil.
        BwzfRemoteUtil.getBwzfFromRemote(getActivity(), 3);
    }


    /**
     * Builds a new list and does not change historyList; the caller must store the result. Entries
     * with the same name as the new item are dropped, so entries of different types that share a
     * name collapse into one. The item is put first and the list is cut to 20. Example: [A, B, C]
     * with B inserted gives [B, A, C]; with 20 distinct entries, a new name gives 21, and the
     * oldest is cut.
     */
    protected ArrayList<SearchTipEntity> insertSearch(SearchTipEntity item) {
        ArrayList<SearchTipEntity> tempList = new ArrayList<>();
        for (int i = 0; i < historyList.size(); i++) {
            SearchTipEntity entity = historyList.get(i);
            if (!entity.name.equals(item.name)) {
                tempList.add(entity);
            }
        }
        tempList.add(0, item);
        ArrayList<SearchTipEntity> tipEntities = new ArrayList<>();
        // 最多展示20条
        if (tempList.size() > 20) {
            // 取前20条
            tipEntities.addAll(tempList.subList(0, 20));
        } else {
            tipEntities.addAll(tempList);
        }
        return tipEntities;
    }

    /**
     * 搜索关键词
     */
    protected void searchKeyword() {
        // The text is trimmed, so a box with only spaces counts as empty and falls back to
        // hintKey.
        String keyword = edtHouse.getText().toString().trim();
        KeyBoardUtil.hideInput(getActivity());
        // An empty box uses hintKey as the keyword and sends a statistic whose "type" code depends
        // on the fragment. Without a hint, the search goes ahead with an empty keyword, which is
        // still saved and passed to gotoSearchResult.
        if (TextUtils.isEmpty(keyword)) {//如果啥也没输入，则查询默认的关键字
            if(TextUtil.isValidate(hintKey)){
                keyword = hintKey;
                HashMap<String, String> params = new HashMap<>();
                if (this instanceof RecommendSearchEsfFragment) {
                    params.put("type", "2");
                } else if (this instanceof RecommendSearchZfFragment) {
                    params.put("type", "1");
                } else if (this instanceof RecommendSearchXfFragment) {
                    params.put("type", "3");
                }
                params.put("searchKey", hintKey);
                StatisticUtil.onSpecialEvent("A71765504", params);
            }else {
                keyword = "";
            }
        }
        // The "type" label is chosen by fragment type, with second-hand housing as the fallback
        // for any other subclass. The map is sent as a JSON string.
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + UserInfoUtil.getId(getContext()));
        if (this instanceof RecommendSearchXqFragment) {
            map.put("type", "小区");
        } else if (this instanceof RecommendSearchZfFragment) {
            map.put("type", "租房");
        } else if (this instanceof RecommendSearchXfFragment) {
            map.put("type", "新房");
        } else {
            map.put("type", "二手房");
        }
        map.put("keywords", keyword);
        StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(map));
        SearchTipEntity item = new SearchTipEntity();
        item.name = keyword;
        // Only when the user has not typed anything does the prefilled community id take effect.
        // If parsing fails, the id keeps its default but the type is still set to 5.
        if (TextUtil.isValidate(originalComId)) {
            if (!TextUtil.isValidate(edtHouse.getText().toString().trim())) {
                try {
                    item.id = Integer.parseInt(originalComId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.type = 5;
            }
        }
        // History is saved before navigation, so the result page's return can show the updated
        // tags through onActivityResult.
        saveSearchHistory(item);
        gotoSearchResult(item);
    }

    /**
     * 存放历史搜索记录
     */
    public abstract void saveSearchHistory(SearchTipEntity item);

    /**
     * 获取历史搜索记录
     */
    public abstract void initHistory();

    /**
     * 清空历史搜索记录
     */
    public abstract void delSearchHistory();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read in onAttach, which runs before onViewCreated, so showBundleInfo and
        // the hint already have their values.
        originalKeyword = getArguments().getString("keyword");
        hintKey=getArguments().getString("hintKey");
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.tv_search_cancel) {
            // The keyboard is hidden before finish, so it does not stay on screen over the
            // previous activity.
            KeyBoardUtil.hideInput(getActivity());
            getActivity().finish();
        } else if (id == R.id.iv_search_del) {//删除当前搜索框内容
            // Emptying the box lets SearchInputWatcher hide suggestions and restore the landing
            // view; history visibility is then recomputed here.
            edtHouse.setText("");
            showOrHiddenHistory();
        } else if (id == R.id.iv_search_del_history) {
            // Confirmation dialog whose texts and button color are placed in the Bundle from the
            // dialog's own getArguments.
            final CleanHistoryRecordTipFragment fragment = CleanHistoryRecordTipFragment.newInstance();
            Bundle bundle = fragment.getArguments();
            bundle.putString("title", "确定清空历史记录吗？");
            bundle.putString("subTitle", "");
            bundle.putString("btnLeft", getString(R.string.searchhouse_str_nosave_strleftbtn));
            bundle.putString("btnRight", getString(R.string.searchhouse_str_nosave_strrightbtn));
            bundle.putInt("btnColor", R.color.bg_C6);
            fragment.setOnButtonClickListener(new CleanHistoryRecordTipFragment.OnButtonClickListener() {
                @Override
                public void onLeftBtnClick() {
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onRightBtnClick() {
                    // The subclass clears stored history, the list is swapped for a new empty one,
                    // and showOrHiddenHistory then hides the section because the list is empty.
                    delSearchHistory();
                    historyList = new ArrayList<SearchTipEntity>();
                    showOrHiddenHistory();
                }
            });
            fragment.show(getChildFragmentManager(), "EditNoSaveTipFragment");

        } else if (id == R.id.tv_shopxzl) {//商铺写字楼筛选
            showPopWindows(tvShopxzl);

        } else if (id == R.id.tv_search_xf_top || id == R.id.tv_search_bottom) {
            // Unlike searchKeyword, this path uses the untrimmed box text, has no hintKey fallback
            // and does not apply originalComId.
            SearchTipEntity item = new SearchTipEntity();
            item.name = edtHouse.getText().toString();
            Map<String, String> map = new HashMap<>();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            if (this instanceof RecommendSearchXqFragment) {
                map.put("type", "小区");
            } else if (this instanceof RecommendSearchZfFragment) {
                map.put("type", "租房");
            } else if (this instanceof RecommendSearchXfFragment) {
                map.put("type", "新房");
            } else {
                map.put("type", "二手房");
            }
            map.put("keywords", item.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(map));
            saveSearchHistory(item);
            gotoSearchResult(item);
        }
    }

    private void showOrHiddenHistory() {
        // The section is hidden when there is no history or when a shop/office type is selected;
        // otherwise its tags are rebuilt from historyList.
        if (historyList == null || historyList.size() < 1) {//无历史记录时隐藏
            clHistory.setVisibility(View.GONE);
        } else {
            if (shopxzlType > 0) {
                clHistory.setVisibility(View.GONE);
            } else {
                clHistory.setVisibility(View.VISIBLE);
                addHistoryTags();
            }

        }
    }

    private void showOrHiddenWork() {
        //当前选择城市与定位城市一致时，才查询附近板块及小区
        if ((this instanceof RecommendSearchZfFragment) && CommonUtils.checkGPSStatus(getActivity()) && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                && Consts.currentLocatedCity != null && Consts.currentLocatedCity.getCode().equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
            clWork.setVisibility(View.VISIBLE);
            StatisticUtil.onSpecialEvent("A28268544");
            queryNearbyPlaceAndCommunity();
        } else {
            clWork.setVisibility(View.GONE);
        }
    }


    private void showOrHiddenRank() {
        boolean esf = this instanceof RecommendSearchEsfFragment;
        // The flag named zf is true for RecommendSearchXfFragment and selects the third title set
        // below.
        boolean zf = this instanceof RecommendSearchXfFragment;
        boolean xq = this instanceof RecommendSearchXqFragment;
        // The Esf fragment gets four tabs, the Xq fragment two, and the Xf fragment four. Rank
        // type codes start at "1" and follow the tab order.
        if (!esf && !zf && !xq) {
            llRank.setVisibility(View.GONE);
        } else {
            llRank.setVisibility(View.VISIBLE);
            if (esf) {
                rankTitles = new String[]{"捡漏榜", "急售榜", "抢手榜", "新上榜"};
                rankTitleType = new String[]{"1", "2", "3", "4"};
            } else if (xq) {
                rankTitles = new String[]{"成交榜", "人气榜"};
                rankTitleType = new String[]{"1", "2"};
            } else {
                rankTitles = new String[]{"成交榜", "急售榜", "人气榜", "最新开盘"};
                rankTitleType = new String[]{"1", "2", "3", "4"};
            }
            // The first tab's type is loaded before the indicator is built, so the list shown at
            // first matches tab 0.
            getRank(rankTitleType[0]);
            initRankIndicator();
        }
    }

    public abstract void getRank(String type);

    private void initRankIndicator() {
        // Nothing is built when no titles were set or the fragment has no activity.
        if (rankTitles != null && getActivity() != null) {
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return rankTitles == null ? 0 : rankTitles.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(rankTitles[index]);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                    simplePagerTitleView.setPadding(DimensionUtil.dpToPx(10), 0, DimensionUtil.dpToPx(10), 0);
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                    simplePagerTitleView.setNormalSize(16);
                    simplePagerTitleView.setSelectedSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // No ViewPager drives this indicator, so a tap moves the selection and
                            // the indicator line by hand before loading that tab's rank type.
                            rankIndicator.onPageSelected(index);
                            commonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                            getRank(rankTitleType[index]);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    BitmapPagerIndicator indicator = new BitmapPagerIndicator(context);
                    // Draws the selected-tab marker from the rank indicator bitmap, with the mode
                    // passed as 2.
                    indicator.setMode(2);
                    indicator.setLineBitmap(R.mipmap.icon_search_rank_indicator);
                    return indicator;
                }
            });
            rankIndicator.setNavigator(commonNavigator);
        }
    }

    private void showOrHiddenFound() {
        // Always made visible; the tags inside depend on the subclass, as handled in addFoundTags.
        clFound.setVisibility(View.VISIBLE);
        addFoundTags();
    }

    /**
     * 历史记录点击
     */
    protected abstract void historyClick(int finalI);

    /**
     * 展示搜索联想
     */
    protected abstract void showSearchInfo();

    /**
     * 设置搜索结果列表适配器
     */
    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter();

    /**
     * Called after saveSearchHistory by searchKeyword and by the header branch of onClick, with
     * the history item that was just saved.
     */
    protected abstract void gotoSearchResult(SearchTipEntity item);


    /**
     * 设置跳转搜索结果页数据
     *
     * @param intent
     * @param item
     */
    protected void setToListIntent(SearchTipEntity item, Intent intent, HouseSourceType houseType) {
        // Branches are checked in order. A non-empty radius always wins and sets a fixed 1 km
        // nearby filter, whatever the item type. Types 1 and 2 filter by area and place, 3 and 4
        // by subway, 7 by school, and any other type passes only the keyword.
        if (!TextUtils.isEmpty(item.radius)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            // The statistic labels only ESF and ZF. For other house types the map is sent without
            // a "type" entry.
            if (HouseSourceType.ESF == houseType) {
                map.put("type", "二手房");
            } else if (HouseSourceType.ZF == houseType) {
                map.put("type", "租房");
            }
            map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
            StatisticUtil.onSpecialEvent("A44596992", JSON.toJSONString(map));
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            // The filter radius is set to "1" and shown as "1km", without reading the value of
            // item.radius.
            filterHouseEvent.radius = "1";
            filterHouseEvent.areaPosition = 1;
            filterHouseEvent.houseType = houseType;
            filterHouseEvent.districtPositionName = "附近";
            filterHouseEvent.districtShowText = "1km";
            intent.putExtra("filterHouseEvent", filterHouseEvent);
        } else if (item.type == 2 || item.type == 1) {
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            filterHouseEvent.houseType = houseType;
            filterHouseEvent.districtPositionName = "区域";
            intent.putExtra("filterHouseEvent", filterHouseEvent);
            intent.putExtra("lsAreaCode", item.areaCode);
            intent.putExtra("lsPlaceCode", item.placeCode);
        } else if (item.type == 3 || item.type == 4) {
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            filterHouseEvent.districtPositionName = "地铁";
            filterHouseEvent.houseType = houseType;
            intent.putExtra("filterHouseEvent", filterHouseEvent);
            intent.putExtra("subwayLineId", item.subwayLineId);
            // A station id of zero or less is left out, so the result page filters by line only.
            // For example, type 4 with station 0 sends subwayLineId alone.
            if (item.subwayStationId > 0) {
                intent.putExtra("subwayStationId", item.subwayStationId + "");
            }
        } else if (item.type == 7) {
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            filterHouseEvent.houseType = houseType;
            filterHouseEvent.schoolId = item.id + "";
            filterHouseEvent.districtPositionName = "附近";
            intent.putExtra("filterHouseEvent", filterHouseEvent);
            intent.putExtra("keyword", item.name);
            intent.putExtra("schoolId", item.id + "");
        } else {
            intent.putExtra("keyword", item.name);
        }
        // These extras are added on every branch. shopxzlType is added only when a shop/office
        // type is selected, so its absence means a normal search.
        intent.putExtra("form", "search");
        intent.putExtra("houseType", houseType.getValue() + "");
        intent.putExtra("searchType", item.type);
        if (shopxzlType > 0) {
            intent.putExtra("shopxzlType", shopxzlType);
        }

    }

    /**
     * 设置搜索事件参数
     *
     * @param event
     * @param item
     */
    protected void setSearchEvent(HouseSearchEvent event, SearchTipEntity item) {
        // Location fields are copied as they are. The station id and school id are set only when
        // they are positive; the school id also needs type 7.
        event.radius = item.radius;
        event.areaCode = item.areaCode;
        event.placeCode = item.placeCode;
        event.subwayLineId = item.subwayLineId;
        if (item.subwayStationId > 0) {
            event.subwayStationId = item.subwayStationId + "";
        }
        if (item.id > 0 && item.type == 7) {
            event.schoolId = item.id + "";
        }
        // Keyword and community id are set only for plain searches: no radius and a type other
        // than 1 to 4. comId is filled for types 5 and 6 with a positive id and cleared to ""
        // otherwise. For example, type 6 with id 88 gives comId "88", and type 7 gives comId ""
        // with the keyword.
        if (TextUtils.isEmpty(item.radius) && item.type != 2 &&
                item.type != 1 && item.type != 3 &&
                item.type != 4) {
            if (item.id > 0 && (item.type == 5 || item.type == 6)) {
                event.comId = item.id + "";
            } else {
                event.comId = "";
            }
            event.keyword = item.name;
        }
    }


    /**
     * 设置搜索框的文字
     */
    public void setSearchHouseText(String text) {
        // The flag is cleared even when the text is empty or the view is not bound yet, and the
        // next afterTextChanged consumes it. The cursor is capped at 25 as in showBundleInfo.
        isNeedSearch = false;
        if (!TextUtils.isEmpty(text) && edtHouse != null) {
            edtHouse.setText(text);
            edtHouse.setSelection(text.length() <= 25 ? text.length() : 25);
        }
    }

    public void syncSearchHouseText(String text) {
        isNeedSearch = false;
        if (edtHouse != null) {
            // Unlike setSearchHouseText, a null or empty text empties the box instead of leaving
            // it unchanged.
            edtHouse.setText(!TextUtils.isEmpty(text) ? text : "");
            int length = !TextUtils.isEmpty(text) ? text.length() : 0;
            edtHouse.setSelection(length <= 25 ? length : 25);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result page launched with startActivityForResult returns here. The history tags are
        // rebuilt so saved searches show up, and any exception during the refresh is swallowed.
        try {
            if (historyList != null && historyList.size() > 0) {
                clHistory.setVisibility(View.VISIBLE);
                reRreshHistoryTags();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查询内联小区及楼盘
     */
    private void queryInlineCommunity(int resultNum) {
        // The request carries the selected city, a house type code from the fragment type ("2"
        // Esf, "1" Zf, "3" Xf) and the number of communities wanted.
        Map<String, String> parms = new HashMap<>();
        parms.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        if(this instanceof RecommendSearchEsfFragment){
            parms.put("houseType", "2");
        }else if(this instanceof RecommendSearchZfFragment){
            parms.put("houseType", "1");
        }else if(this instanceof RecommendSearchXfFragment){
            parms.put("houseType", "3");
        }
        parms.put("limit", String.valueOf(resultNum));
        Util.request("/stewardnew/common/queryInlineCommunity", parms, new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result o) {
                        // Responses that arrive after detaching, or with no activity, are dropped
                        // so no tags are added to a view that is gone.
                        if (isDetached() || getActivity() == null) {
                            return;
                        }

                        if (o != null && o.success && o.data != null) {
                            // The "communities" array in the response data is parsed with fastjson
                            // into CommunitiesEntity objects and appended as tags.
                            List<CommunitiesEntity> communitiesEntities = JSON.parseArray(o.data.getString("communities"), CommunitiesEntity.class);
                            addInlineCommunity(communitiesEntities);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        e.printStackTrace();

                    }
                }
        );
    }

    private void queryNearbyPlaceAndCommunity() {
        Map<String, String> requestMap = new HashMap<String, String>();
        // Coordinates come from Consts.sCurrentLatLng. showOrHiddenWork only calls this after its
        // location checks pass.
        requestMap.put("latitude", String.valueOf(Consts.sCurrentLatLng.latitude));
        requestMap.put("longitude", String.valueOf(Consts.sCurrentLatLng.longitude));
        Util.request("/stewardnew/zf/queryNearbyPlaceAndCommunity", requestMap, new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result o) {
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        if (o != null && o.success && o.data != null) {
                            // A successful response replaces workList. If the parsed list is null,
                            // the tag layout is hidden instead of rebuilt.
                            workList = JSON.parseArray(o.data.getString("result"), NearbyPlaceAndCommunityEntity.class);
                            if (workList != null) {
                                addWorkTags();
                            } else {
                                flWork.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        e.printStackTrace();

                    }
                }
        );
    }

    /**
     * fragment通信，activity实现此方法以获取fragment传入的数据
     */
    public interface OnFragmentInteractionListener {
        /**
         * Hosts must implement this; onAttach enforces it when the fragment is attached.
         */
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Switches the screen between the landing content and the suggestion list, and mirrors the
     * typed text into the host activity.
     */
    private class SearchInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the trimmed box text rather than the Editable passed in, so whitespace-only
            // input goes down the empty branch.
            String text = edtHouse.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > 0) {
                    ivDel.setVisibility(View.VISIBLE);
                }
                // Suggestions open only for changes the user made. A programmatic set through
                // setSearchHouseText or syncSearchHouseText shows the clear icon but keeps the
                // landing view.
                if (isNeedSearch) {
                    clRecommend.setVisibility(View.VISIBLE);
                    svHotRoot.setVisibility(View.GONE);
                    showSearchInfo();
                }

            } else {
                ivDel.setVisibility(View.GONE);
                clRecommend.setVisibility(View.GONE);
                // When the box is emptied, the landing view returns unless a shop/office type is
                // selected, and history visibility is recomputed.
                if (shopxzlType > 0) {
                    svHotRoot.setVisibility(View.GONE);
                } else {
                    svHotRoot.setVisibility(View.VISIBLE);
                }
                showOrHiddenHistory();
            }
            // Reset after every change, so clearing isNeedSearch suppresses suggestions for one
            // change only.
            isNeedSearch = true;
            if (getActivity() != null) {
                ((RecommendSearchActivity) getActivity()).keyword = text;
            }
        }
    }

    /**
     * 设置搜索关键词文字，关键词变色
     *
     * @param text
     */
    protected void setSearchType(String text) {
        // Highlights the keyword inside the quoted label. lastIndexOf finds the quoted copy
        // because it ends the string. Example: text "abc" gives a 10-character label with "abc"
        // colored from index 6 to 9; empty text gets no span.
        String all = "搜索   “" + text + "”";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(all);
        int index = !TextUtils.isEmpty(text) ? all.lastIndexOf(text) : -1;
        if (index != -1) {
            int end = index + text.length();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tvSearchXFTop.setText(spannableString);

    }

    private void showPopWindows(View v) {
        // The content view and its four item listeners are created once and reused by every later
        // popup.
        if (mPopupContentView == null) {
            mPopupContentView = getLayoutInflater().inflate(R.layout.layout_shopxzl_pop, null);
            mPopupContentView.findViewById(R.id.tv_rent_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    // shopxzlType is set before the box is cleared because the text watcher reads
                    // it. The empty-text branch then hides the landing view and
                    // showOrHiddenHistory hides history. Each item follows the same order, with
                    // values 1 to 4.
                    shopxzlType = 1;
                    edtHouse.setText("");
                    tvShopxzl.setText("租商铺");
                    shopPopupWindow.dismiss();
                    StatisticUtil.onSpecialEvent("A87397376");
                }
            });
            mPopupContentView.findViewById(R.id.tv_buy_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    shopxzlType = 2;
                    edtHouse.setText("");
                    tvShopxzl.setText("买商铺");
                    shopPopupWindow.dismiss();
                    StatisticUtil.onSpecialEvent("A76086528");
                }
            });
            mPopupContentView.findViewById(R.id.tv_rent_xzl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    shopxzlType = 3;
                    edtHouse.setText("");
                    tvShopxzl.setText("租写字楼");
                    shopPopupWindow.dismiss();
                    StatisticUtil.onSpecialEvent("A25660928");
                }
            });
            mPopupContentView.findViewById(R.id.tv_buy_xzl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    shopxzlType = 4;
                    edtHouse.setText("");
                    tvShopxzl.setText("买写字楼");
                    shopPopupWindow.dismiss();
                    StatisticUtil.onSpecialEvent("A45406720");
                }
            });

        }

        // A fresh popup is built around the cached content each time. The anchor position
        // arguments 2 and 3 are passed with offsets of -4 dp and 3 dp.
        shopPopupWindow = SmartPopupWindow.Builder.build(getActivity(), mPopupContentView).createPopupWindow();
        shopPopupWindow.showAtAnchorView(v, 2, 3,
                DeviceUtil.dip2px(getContext(), -4),
                DeviceUtil.dip2px(getContext(), 3));
    }


}
