/*
 * Shared search screen for house listings, where subclasses supply the data, suggestions and
 * navigation while this base builds the search field, the tag sections and the suggestion list. On
 * view creation the subclass's initHistory runs first, then initView binds the views and shows or
 * hides history from historyList, and then showHotInfo and showNearby let the subclass fill the
 * hot and nearby sections. Typing goes through SearchInputWatcher, which switches between the
 * suggestion list (clRecommend) and the history/hot scroll area (svHotRoot) and asks the subclass
 * for suggestions; the isNeedSearch flag lets setSearchHouseText fill the field without triggering
 * that. Submitting a keyword, tapping the list footer or the new-home top item records a
 * statistics event, saves the entry through saveSearchHistory and hands it to gotoSearchResult.
 * The starting keyword and community id come from the fragment arguments in onAttach, and the host
 * context must implement OnFragmentInteractionListener.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.statistic.BrowseStatistics;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.FlowLayout;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.HotLpEntity;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;
import com.ralravik.lyj.searchhouse.entity.XFHotLpEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：二手房，租房，楼盘 搜索基类
 */
public abstract class RecommendSearchBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 模糊搜索分页大小
     */
    protected String pageNumber = "24";
    /**
     * 共同的控件
     */
    protected RelativeLayout rlSearchBg;
    protected EditText edtHouse;
    protected FlowLayout tflHistory;
    protected ConstraintLayout clHistory;
    protected ConstraintLayout clNearby;
    protected ImageView ivHistoryArrow;
    protected PositionScrollView svHotRoot;
    protected ConstraintLayout clHot;
    protected FlowLayout tflHot;
    protected ImageView ivHotArrow;
    protected FlowLayout tflFloor;
    protected ConstraintLayout clFloor;
    protected ImageView ivDel;
    protected TextView tvNearby;
    protected RecyclerViewFinal rvResult;
    protected FrameLayout clRecommend;
    protected View viewTop;
    protected View viewSpacer;
    /**
     * 其他fragment传过来的值
     */
    protected String originalKeyword = "";
    protected String originalComId = "";
    /**
     * Tags are built from this list by index, and historyClick receives that index, so the list
     * and the rendered tags must be rebuilt together whenever the list is replaced or reordered.
     */
    protected ArrayList<SearchTipEntity> historyList = new ArrayList<>();
    protected ArrayList<HotLpEntity> hotList = new ArrayList<>();
    protected ArrayList<XFHotLpEntity> xfHotList = new ArrayList<>();
    protected ArrayList<XFHotLpEntity> xfNewList = new ArrayList<>();
    protected ArrayList<SearchTipEntity> searchList = new ArrayList<>();
    /**
     * Cleared by setSearchHouseText so that the next text change does not open suggestions;
     * afterTextChanged sets it back to true after every change.
     */
    protected boolean isNeedSearch = true;
    /**
     * 顶部虚线以上View
     */
    View xfTopView;
    /**
     * 底部view
     */
    View bottomView;
    /**
     * 搜索xf底部
     */
    TextView tvSearchBottom;
    /**
     * 搜索xf top
     */
    TextView tvSearchXFTop;

    /**
     * Set in onAttach, which throws if the context does not implement the interface, so after
     * attach this holds the host activity.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * 统计
     */
    private BrowseStatistics mBrowseStatistics = new BrowseStatistics();
    /**
     * 历史记录箭头显示
     */
    private final ViewTreeObserver.OnGlobalLayoutListener historyLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass of the history flow: with tags that would need three rows
            // the expand arrow shows, with one or two rows it is hidden.
            if (tflHistory.getRealRows() > 2) {
                ivHistoryArrow.setVisibility(View.VISIBLE);
            } else {
                ivHistoryArrow.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Paper key-value store with this fragment's context before onViewCreated
        // runs any of the view or history setup.
        Paper.init(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.searchhouse_fragment_recommend_search_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: history is initialised before initView, because initView decides from
        // historyList whether the history section is shown; hot and nearby data are requested only
        // after every view field is bound.
        initHistory();
        initView(view);
        showHotInfo();
        showNearby();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the search field on every resume and whenever a hidden fragment is
        // shown again.
        edtHouse.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            edtHouse.requestFocus();
        }
    }

    protected void initView(View view) {
        rlSearchBg = view.findViewById(R.id.ll_search_house_bg);
        CommonUtils.setShadowDrawable(rlSearchBg, 4, "#0f000000", 5, 0, 0);
        edtHouse = view.findViewById(R.id.edt_search_house);
        //设置粗体
        edtHouse.getPaint().setFakeBoldText(true);
        tflHistory = view.findViewById(R.id.tfl_search_history);
        clHistory = view.findViewById(R.id.cl_search_history);
        clNearby = view.findViewById(R.id.cl_search_nearby);
        ivHistoryArrow = view.findViewById(R.id.iv_search_history_arrow);
        svHotRoot = view.findViewById(R.id.sv_search_hot);
        clHot = view.findViewById(R.id.cl_search_hot);
        tflHot = view.findViewById(R.id.tfl_search_hot);
        ivHotArrow = view.findViewById(R.id.iv_search_hot_arrow);
        clFloor = view.findViewById(R.id.cl_search_floor);
        tflFloor = view.findViewById(R.id.tfl_search_floor);
        ivDel = view.findViewById(R.id.iv_search_del);
        clRecommend = view.findViewById(R.id.cl_search_recommend);
        rvResult = view.findViewById(R.id.rv_search_result);
        tvNearby = view.findViewById(R.id.tv_search_nearby);
        viewTop = view.findViewById(R.id.view_top);
        viewSpacer = view.findViewById(R.id.view_1);
        view.findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        view.findViewById(R.id.iv_search_history_arrow).setOnClickListener(this);
        view.findViewById(R.id.iv_search_hot_arrow).setOnClickListener(this);
        view.findViewById(R.id.iv_search_del).setOnClickListener(this);
        view.findViewById(R.id.iv_search_del_history).setOnClickListener(this);
        view.findViewById(R.id.tv_search_nearby).setOnClickListener(this);
        // The nearby section is made visible only when a current location is known; otherwise it
        // keeps the visibility from the layout.
        if (Consts.sCurrentLatLng != null) {
            view.findViewById(R.id.cl_search_nearby).setVisibility(View.VISIBLE);
        }
        //历史记录
        showOrHiddenHistory();
        // Runs before the text watcher is attached further down, so pre-filling the passed keyword
        // does not switch to the suggestion list or request suggestions; it only shows the delete
        // icon.
        showBundleInfo();
        //搜索
        edtHouse.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtHouse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a search; returning false lets the editor carry
                // on with its default handling afterwards.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchKeyword();
                }
                return false;
            }
        });
        edtHouse.addTextChangedListener(new SearchInputWatcher());
        //搜索结果
        rvResult.setLayoutManager(new LinearLayoutManager(getContext()));
        rvResult.setHasFixedSize(true);
        rvResult.setItemAnimator(new DefaultItemAnimator());
        rvResult.setAdapter(setSearchAdapter());
        bottomView = View.inflate(getContext(), R.layout.view_search_bottom, null);
        tvSearchBottom = bottomView.findViewById(R.id.tv_search_bottom);
        tvSearchBottom.setOnClickListener(this);
        // The footer's tv_search_bottom click is handled in onClick, which searches with the
        // current field text.
        rvResult.addFooterView(bottomView);

        //统计
        mBrowseStatistics.init(clNearby, clHistory, clHot);
        // Runs one statistics pass after the first layout, when the sections have positions, then
        // removes itself so later layouts do not repeat it; further passes come from scroll events
        // below.
        svHotRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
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
        edtHouse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
    }

    private void showBundleInfo() {
        if (!TextUtils.isEmpty(originalKeyword)) {
            edtHouse.setText(originalKeyword);
            // The cursor goes to the end of the text but no further than position 25: an
            // 8-character keyword puts it at 8, a 30-character keyword at 25.
            edtHouse.setSelection(originalKeyword.length() <= 25 ? originalKeyword.length() : 25);
            ivDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 统计
     */
    private void browse() {
        // BrowseStatistics reports the registered sections it finds in view inside svHotRoot; each
        // of the three maps to its own pageId under the same event id, and any other view sends
        // nothing.
        mBrowseStatistics.browse(svHotRoot, new BrowseStatistics.BrowseListener() {
            @Override
            public void onBrowse(View view) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(UserInfoUtil.getId(getContext())));
                if (view == clNearby) {
                    params.put("pageId", "310004");
                    StatisticUtil.onSpecialEvent("A79907072", params);
                } else if (view == clHistory) {
                    params.put("pageId", "310005");
                    StatisticUtil.onSpecialEvent("A79907072", params);
                } else if (view == clHot) {
                    params.put("pageId", "310006");
                    StatisticUtil.onSpecialEvent("A79907072", params);
                }
            }
        });
    }

    /**
     * 添加历史记录
     */
    private void addHistoryTags() {
        // Rebuilds every history tag from historyList; each click handler captures its index at
        // build time and passes it to historyClick.
        tflHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            final int finalI = i;
            SearchTipEntity entity = historyList.get(i);
            TextView mTextView = (TextView) View.inflate(getContext(), R.layout.searchhouse_tag, null);
            mTextView.setText(entity.name);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    historyClick(finalI);
                }
            });
            tflHistory.addView(mTextView);
        }

        //初始默认行数
        ivHistoryArrow.setImageResource(R.mipmap.search_zhankai);
        // A full rebuild always collapses the section back to two rows with the expand icon.
        tflHistory.setMaxRows(2);
        // Removing before adding keeps a single registration of the shared listener no matter how
        // many times the tags are rebuilt.
        tflHistory.getViewTreeObserver().removeOnGlobalLayoutListener(historyLayoutListener);
        tflHistory.getViewTreeObserver().addOnGlobalLayoutListener(historyLayoutListener);
    }

    /**
     * 删除或添加后
     */
    private void reRreshHistoryTags() {
        // Same rebuild as addHistoryTags but keeps the current row limit, so an expanded section
        // stays expanded after a delete or add.
        tflHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            final int finalI = i;
            SearchTipEntity entity = historyList.get(i);
            TextView mTextView = (TextView) View.inflate(getContext(), R.layout.searchhouse_tag, null);
            mTextView.setText(entity.name);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    historyClick(finalI);
                }
            });
            tflHistory.addView(mTextView);
        }

        //设置原始状态
        if (tflHistory.getMaxRows() > 2) {
            ivHistoryArrow.setImageResource(R.mipmap.search_shouqi);
        } else {
            ivHistoryArrow.setImageResource(R.mipmap.search_zhankai);
        }
        // Reapplies the current row limit after the tags were replaced.
        tflHistory.setMaxRows(tflHistory.getMaxRows());

        tflHistory.getViewTreeObserver().removeOnGlobalLayoutListener(historyLayoutListener);
        tflHistory.getViewTreeObserver().addOnGlobalLayoutListener(historyLayoutListener);
    }

    /**
     * 添加热门楼盘
     */
    private void addHotTags() {
        tflHot.removeAllViews();
        for (int i = 0; i < hotList.size(); i++) {
            final int finalI = i;
            HotLpEntity entity = hotList.get(i);
            TextView mTextView = (TextView) View.inflate(getContext(), R.layout.searchhouse_tag, null);
            mTextView.setText(entity.getComName());
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    hotClick(finalI);
                }
            });
            tflHot.addView(mTextView);
        }
        // The hot section starts collapsed at two rows; the arrow is only ever made visible here,
        // once a completed layout needs more than two rows.
        tflHot.setMaxRows(2);
        tflHot.setOnLayoutCompleteListener(new FlowLayout.OnLayoutCompleteListener() {
            @Override
            public void OnLayoutComplete() {
                if (tflHot.getRealRows() > 2) {
                    ivHotArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 添加热门楼盘
     */
    private void addXFHotTags() {
        tflHot.removeAllViews();
        // Shows at most the first five entries: with 8 entries hotInSize is 5, with 3 it is 3;
        // hotClick receives the index into xfHotList. No row limit or arrow handling is set on
        // this path.
        int hotInSize = xfHotList.size() > 5 ? 5 : xfHotList.size();
        for (int i = 0; i < hotInSize; i++) {
            final int finalI = i;
            XFHotLpEntity entity = xfHotList.get(i);
            TextView mTextView = (TextView) View.inflate(getContext(), R.layout.searchhouse_tag, null);
            mTextView.setText(entity.tgName);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    hotClick(finalI);
                }
            });
            tflHot.addView(mTextView);
        }
    }

    /**
     * 添加热门新楼盘
     */
    private void addXFFloorTags() {
        tflFloor.removeAllViews();
        // Same five-entry cap for the new-project tags; floorClick receives the index into
        // xfNewList.
        int hotSize = xfNewList.size() > 5 ? 5 : xfNewList.size();
        for (int i = 0; i < hotSize; i++) {
            final int finalI = i;
            XFHotLpEntity entity = xfNewList.get(i);
            TextView mTextView = (TextView) View.inflate(getContext(), R.layout.searchhouse_tag, null);
            mTextView.setText(entity.tgName);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    floorClick(finalI);
                }
            });
            tflFloor.addView(mTextView);
        }
    }

    /**
     * 插入搜索
     *
     * @param entity
     */
    protected ArrayList<SearchTipEntity> insertSearch(SearchTipEntity entity) {
        //去除重复 item
        ArrayList<SearchTipEntity> tmpList = new ArrayList<>();
        // Entries are compared by name: any existing entry with the new entry's name is left out,
        // then the new entry goes first, so searching a name again moves it to the top.
        for (int i = 0; i < historyList.size(); i++) {
            SearchTipEntity temp = historyList.get(i);
            if (!temp.name.equals(entity.name)) {
                tmpList.add(temp);
            }
        }
        //插入到 list
        tmpList.add(0, entity);

        /**
         * 重建
         */
        ArrayList<SearchTipEntity> list = new ArrayList<>();
        // Keeps at most the 20 newest entries: 20 distinct entries plus a new one gives 21, and
        // the oldest at index 20 is dropped. historyList itself is not changed; the caller gets a
        // new list to store.
        if (tmpList.size() > 20) {
            List<SearchTipEntity> temp = tmpList.subList(0, 20);
            list.addAll(temp);
        } else {
            list.addAll(tmpList);
        }
        return list;
    }


    /**
     * 搜索关键字
     */
    protected void searchKeyword() {
        // The keyword is trimmed, so whitespace-only input counts as empty: the keyboard is
        // hidden, a prompt toast asks for a school name in the school subclass or a community or
        // address otherwise, and nothing is saved or opened.
        String keyword = edtHouse.getText().toString().trim();
        KeyBoardUtil.hideInput(getActivity());
        if (TextUtils.isEmpty(keyword)) {
            if (this instanceof RecommendSearchXxFragment) {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入学校名称", 0);
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "请输入小区或地址", 0);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + UserInfoUtil.getId(getContext()));
        // The statistics type is the deal label only in the deal subclass; every other subclass
        // reports the second-hand label.
        if (this instanceof RecommendSearchCjFragment) {
            params.put("type", "成交");
        } else {
            params.put("type", "二手房");
        }
        params.put("keywords", keyword);
        StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(params));
        SearchTipEntity entity = new SearchTipEntity();
        entity.name = keyword;
        saveSearchHistory(entity);
        gotoSearchResult(entity);
    }

    /**
     * 显示热门搜索
     */
    protected void showHotTag() {
        // Acts only while the history/hot area is visible; while suggestions are showing, the hot
        // section is left as it is.
        if (svHotRoot.getVisibility() == View.VISIBLE) {
            if (hotList != null && hotList.size() >= 1) {
                clHot.setVisibility(View.VISIBLE);
                addHotTags();
            } else {
                clHot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示热门搜索,新房楼盘
     */
    protected void showXFHotTag() {
        // The hot and new-project sections are decided independently: each is hidden when its list
        // is null or empty and filled otherwise.
        if (svHotRoot.getVisibility() == View.VISIBLE) {
            if (xfHotList != null && xfHotList.size() >= 1) {
                clHot.setVisibility(View.VISIBLE);
                addXFHotTags();
            } else {
                clHot.setVisibility(View.GONE);
            }
            if (xfNewList != null && xfNewList.size() >= 1) {
                clFloor.setVisibility(View.VISIBLE);
                addXFFloorTags();
            } else {
                clFloor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called once from onViewCreated after initView, so subclass code can use every bound view.
     */
    protected abstract void showHotInfo();

    /**
     * 显示附近
     */
    protected abstract void showNearby();

    /**
     * 搜索提示
     */
    protected abstract void showSearchInfo();

    /**
     * 初始化历史记录
     */
    public abstract void initHistory();

    /**
     * 删除历史记录
     */
    public abstract void delSearchHistory();

    /**
     * 保存历史记录
     */
    public abstract void saveSearchHistory(SearchTipEntity entity);

    /**
     * 绑定适配器
     */
    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setSearchAdapter();

    /**
     * 跳转到搜索结果
     */
    protected abstract void gotoSearchResult(SearchTipEntity entity);

    /**
     * 历史点击
     *
     * @param position
     */
    protected abstract void historyClick(int position);

    /**
     * 热门点击
     *
     * @param position
     */
    protected abstract void hotClick(int position);

    /**
     * 新房楼盘热点点击
     *
     * @param position
     */
    protected abstract void floorClick(int position);

    /**
     * 附近点击
     */
    protected abstract void nearbyClick();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires fragment arguments at attach time; a missing key yields null, which
        // showBundleInfo treats as no keyword through TextUtils.isEmpty.
        originalKeyword = getArguments().getString("keyword");
        originalComId = getArguments().getString("comId");

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        // Cancel notifies the host with the removeTag uri, hides the keyboard and finishes the
        // hosting activity.
        if (i == R.id.tv_search_cancel) {
            if (mListener != null) {
                Uri uri = Uri.parse("recommendSearch://removeTag");
                mListener.onFragmentInteraction(uri);
            }
            KeyBoardUtil.hideInput(getActivity());
            getActivity().finish();

        } else if (i == R.id.iv_search_history_arrow) {
            // Toggles between the collapsed two-row limit and 100 rows, which acts as showing
            // every row, switching the icon to match.
            if (tflHistory.getMaxRows() <= 2) {
                //全部展开
                tflHistory.setMaxRows(100);
                ivHistoryArrow.setImageResource(R.mipmap.search_shouqi);

            } else {
                //展开2
                tflHistory.setMaxRows(2);
                ivHistoryArrow.setImageResource(R.mipmap.search_zhankai);
            }

        } else if (i == R.id.iv_search_hot_arrow) {
            // Same toggle for the hot section, using its own arrow.
            if (tflHot.getMaxRows() <= 2) {
                //全部展开
                tflHot.setMaxRows(100);
                ivHotArrow.setImageResource(R.mipmap.search_shouqi);
            } else {
                //展开2
                tflHot.setMaxRows(2);
                ivHotArrow.setImageResource(R.mipmap.search_zhankai);
            }

        } else if (i == R.id.iv_search_del) {
            // Clearing the text fires SearchInputWatcher, which hides the suggestions and the
            // delete icon and shows the history area; the history section is then refreshed from
            // historyList.
            edtHouse.setText("");
            //显示历史记录
            showOrHiddenHistory();

        } else if (i == R.id.iv_search_del_history) {
            // Confirmation dialog: the left button only dismisses it, the right button deletes
            // through the subclass, replaces historyList with an empty list and so hides the
            // history section.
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
                    delSearchHistory();
                    historyList = new ArrayList<>();
                    //显示历史记录
                    showOrHiddenHistory();
                }
            });
            fragment.show(getChildFragmentManager(), "EditNoSaveTipFragment");

        } else if (i == R.id.tv_search_nearby) {
            nearbyClick();

        } else if (i == R.id.tv_search_bottom) {
            // Unlike searchKeyword, this uses the untrimmed field text and does not check for
            // empty input or hide the keyboard before saving and navigating.
            SearchTipEntity entity = new SearchTipEntity();
            entity.name = edtHouse.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put("userId", "" + UserInfoUtil.getId(getContext()));
            if (this instanceof RecommendSearchCjFragment) {
                params.put("type", "成交");
            } else {
                params.put("type", "二手房");
            }
            params.put("keywords", entity.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(params));
            saveSearchHistory(entity);
            gotoSearchResult(entity);

        } else if (i == R.id.tv_search_xf_top) {
            // Same flow as the footer but always reports the new-home label; this class does not
            // register tv_search_xf_top itself, so this branch depends on a subclass routing that
            // view's clicks here.
            SearchTipEntity entity = new SearchTipEntity();
            entity.name = edtHouse.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put("userId", "" + UserInfoUtil.getId(getContext()));
            params.put("type", "新房");
            params.put("keywords", entity.name);
            StatisticUtil.onSpecialEvent("A55199744", JSON.toJSONString(params));
            saveSearchHistory(entity);
            gotoSearchResult(entity);
        }
    }

    /**
     * 显示还是隐藏搜索历史记录
     */
    private void showOrHiddenHistory() {
        //显示历史记录
        if (historyList == null || historyList.size() < 1) {
            // A null or empty list hides the whole history section; otherwise the tags are rebuilt
            // collapsed to two rows.
            clHistory.setVisibility(View.GONE);
        } else {
            clHistory.setVisibility(View.VISIBLE);
            addHistoryTags();
        }
    }

    /**
     * set intent
     */
    protected void setToListIntent(SearchTipEntity entity, Intent intent, HouseSourceType houseType) {
        // Checked in priority order: a non-empty radius means a nearby search whatever the type;
        // otherwise type 1 or 2 passes area and place codes, 3 or 4 subway line and station, 7 a
        // school id plus the keyword, and any other type only the keyword.
        if (!TextUtils.isEmpty(entity.radius)) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", "" + UserInfoUtil.getId(getContext()));
            // Only ESF and ZF get a type label; any other house type sends the event without one.
            if (HouseSourceType.ESF == houseType) {
                params.put("type", "二手房");
            } else if (HouseSourceType.ZF == houseType) {
                params.put("type", "租房");
            }
            params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
            StatisticUtil.onSpecialEvent("A44596992", JSON.toJSONString(params));
            // 附近搜索传递参数
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            // The filter is fixed to a 1 km radius at area position 1, whatever the entity's own
            // radius value is.
            filterHouseEvent.radius = "1";
            filterHouseEvent.areaPosition = 1;
            filterHouseEvent.houseType = houseType;
            filterHouseEvent.districtPositionName = "附近";
            filterHouseEvent.districtShowText = "1km";
            intent.putExtra("form", "search");
            // The house type travels as a string of its value, in each branch that sets it.
            intent.putExtra("houseType", "" + houseType.getValue());
            intent.putExtra("filterHouseEvent", filterHouseEvent);
        } else if (entity.type == 1 || entity.type == 2) {
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            filterHouseEvent.houseType = houseType;
            filterHouseEvent.districtPositionName = "区域";
            intent.putExtra("filterHouseEvent", filterHouseEvent);
            intent.putExtra("houseType", "" + houseType.getValue());
            intent.putExtra("lsAreaCode", entity.areaCode);
            intent.putExtra("lsPlaceCode", entity.placeCode);
            intent.putExtra("form", "search");
        } else if (entity.type == 3 || entity.type == 4) {
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            filterHouseEvent.districtPositionName = "地铁";
            filterHouseEvent.houseType = houseType;
            intent.putExtra("filterHouseEvent", filterHouseEvent);
            intent.putExtra("houseType", "" + houseType.getValue());
            intent.putExtra("subwayLineId", entity.subwayLineId);
            intent.putExtra("subwayStationId", "" + entity.subwayStationId);
            intent.putExtra("form", "search");
        } else if (entity.type == 7) {
            FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
            filterHouseEvent.houseType = houseType;
            filterHouseEvent.schoolId = entity.id + "";
            filterHouseEvent.districtPositionName = "附近";
            intent.putExtra("form", "search");
            intent.putExtra("houseType", "" + houseType.getValue());
            intent.putExtra("filterHouseEvent", filterHouseEvent);
            intent.putExtra("keyword", entity.name);
        } else {
            intent.putExtra("keyword", entity.name);
        }
    }


    /**
     * 设置搜索结果数据
     */
    protected void setSearchEvent(HouseSearchEvent searchEvent, SearchTipEntity entity) {
        // Radius, area, place and subway line are copied as they are; the station id only when
        // positive, so 0 leaves the event's existing value, and the school id only for type 7 with
        // a positive id.
        searchEvent.radius = entity.radius;
        searchEvent.areaCode = entity.areaCode;
        searchEvent.placeCode = entity.placeCode;

        searchEvent.subwayLineId = entity.subwayLineId;
        if (entity.subwayStationId > 0) {
            searchEvent.subwayStationId = "" + entity.subwayStationId;
        }

        if (entity.id > 0 && entity.type == 7) {
            searchEvent.schoolId = "" + entity.id;
        }

        // The keyword is set only without a radius and for types other than area (1, 2) and subway
        // (3, 4). Example: type 5, id 42, no radius gives comId "42" plus the keyword; type 3
        // leaves both untouched.
        if (TextUtils.isEmpty(entity.radius)
                && (entity.type != 1
                && entity.type != 2
                && entity.type != 3
                && entity.type != 4)
                ) {
            if (entity.id > 0 && (entity.type == 5
                    || entity.type == 6)) {
                searchEvent.comId = "" + entity.id;
            }
            searchEvent.keyword = entity.name;
        }
    }

    protected void setSearchHouseText(String name) {
        // When a name is given, setText runs afterTextChanged with the flag false, so the field
        // shows the name without opening suggestions, and the watcher then resets the flag.
        isNeedSearch = false;
        if (!TextUtils.isEmpty(name)) {
            edtHouse.setText(name);
            // Same cursor cap as showBundleInfo: at most position 25.
            edtHouse.setSelection(name.length() <= 25 ? name.length() : 25);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // On any returned result the history section is shown and its tags rebuilt, keeping
            // the current expanded or collapsed state.
            clHistory.setVisibility(View.VISIBLE);
            reRreshHistoryTags();
        } catch (Exception e) {

        }
    }

    /**
     * Only afterTextChanged acts; it reads the trimmed field text instead of the Editable it is
     * given.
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
            String inputTxt = edtHouse.getText().toString().trim();
            // Non-blank text shows the delete icon and, unless isNeedSearch is false, swaps the
            // hot/history area for the suggestion list; blank or spaces-only text hides both and
            // brings the history area back.
            if (!TextUtils.isEmpty(inputTxt)) {
                if (inputTxt.length() > 0) {
                    ivDel.setVisibility(View.VISIBLE);
                }
                if (isNeedSearch) {
                    clRecommend.setVisibility(View.VISIBLE);
                    svHotRoot.setVisibility(View.GONE);
                    //搜索联想
                    showSearchInfo();
                }
            } else {
                ivDel.setVisibility(View.GONE);
                clRecommend.setVisibility(View.GONE);
                //历史
                svHotRoot.setVisibility(View.VISIBLE);
                //显示历史记录
                showOrHiddenHistory();
            }
            // Reset after every change, so the suppression set by setSearchHouseText lasts for
            // exactly one change.
            isNeedSearch = true;
        }
    }

    public interface OnFragmentInteractionListener {
        /**
         * 通知activity
         */
        void onFragmentInteraction(Uri uri);
    }
}
