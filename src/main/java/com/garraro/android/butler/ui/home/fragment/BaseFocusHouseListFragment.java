/*
 * Shared base for followed-house list screens. It builds a pull-to-refresh, load-more list, a row
 * of quick-filter tags, a district/price filter panel and an edit bar for bulk unfollow, and it
 * can build a share card. Subclasses supply the adapter, the list loading, the filter-bar setup
 * and extra click handling, and must set houseType before the view is created: initView picks the
 * tags from it, and the tag listener casts this fragment to the matching subclass. Full reloads
 * (view creation, MyCollection events, pull-to-refresh, error retry, a successful bulk cancel)
 * call loadData(true) and reset the adapter's selection count to 0, while load-more calls
 * loadData(false). EventBus registration spans onCreateView to onDestroy, and current_tab_position
 * tracks which filter panel is open.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.entity.UserCollectionTagEntity;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.event.MainFootShadowClickEvent;
import com.belrario.common.event.ShowOrHideMainFootShadowEvent;
import com.belrario.common.houseinfo.adapter.BaseFocusAdapter;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MyImageSpan;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.loadmore.BottomPaddingLoadMoreView;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.maphouse.ui.activity.MapGuanZhuActivity;
import com.ralravik.lyj.searchhouse.event.BaseWillingAddResponse;
import com.ralravik.lyj.searchhouse.event.MyCollection;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the SearchTypeSelectListener of its own filter bar. Only the district and price
 * callbacks do anything; they open flipper children 0 and 1.
 */
public abstract class BaseFocusHouseListFragment extends BaseFragment implements FilterTypeSelectView.SearchTypeSelectListener {
    protected CustomRefreshLayout mSuperSwipeRefreshLayout;
    protected RecyclerViewFinal mRecyclerView;
    protected BaseFocusAdapter mAdapter = null;
    protected LinearLayoutManager layoutManager;    //布局管理器
    protected int pageSize = 10;
    protected int pageIndex = PAGEFIRSTINDEX;
    public static final int PAGEFIRSTINDEX = 1;
    protected int sort = -1;
    protected int status = 0;
    /**
     * Besides 0, the tag listener sets 3 for houseType 1, 1 or 2 for houseType 2, 4 for houseType
     * 3, and 5 or 6 for houseType 4. The same value is sent as the type in saveUserTipView.
     */
    protected int fastSelectStatus = 0; //快捷筛选 0-未选择
    protected FrameLayout frameLayout;
    protected LinearLayout llNoData;
    protected TextView tvNoData;
    protected TextView tvFindHouse;

    /**
     * Cleared and set to null in onDestroy, so nothing may use it after that.
     */
    protected MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    //编辑、分享布局
    protected ConstraintLayout clOption;
    protected CheckBox cbFocusAll;
    protected TextView tvCancel, tvShare;
    protected View mLySort;
    protected TextView mTvMap, mTvSort;

    //底部弹框
    protected ViewFlipper mVfSelectInfo;
    protected FilterTypeSelectView mStvSelect;

    //底层房源标签
    protected HorizontalScrollView tagScrollView;
    protected LinearLayout mTagGroup;

    /**
     * Set only at the end of onViewCreated, so setUserVisibleHint resets the selection only once
     * the first load has been started.
     */
    private boolean isViewCreate = false;
    protected NewTypeErrorViewUtil errorViewUtil;

    /**
     * Read in initView and in the tag listener. Values 1 to 4 choose the tag set and the subclass
     * cast; any other value leaves the tag row empty.
     */
    protected int houseType;
    public boolean isVisibleToUser;
    /**
     * Set to true by the "itemClick" String event; this class never resets it.
     */
    public boolean isToDetail = false;

    protected int sortClickPosition = 0;
    /**
     * Kept in a field so it can be detached and reattached around setChecked calls made by code.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * False means the next tag check change comes from code, not the user; the tag listener uses
     * up that flag by setting it back to true and returning.
     */
    private boolean isUserCheck = true;
    /**
     * Index of the open filter-panel child in mVfSelectInfo, or -1 when none is open.
     */
    private int current_tab_position = -1;

    /**
     * @return
     * @desc 不同的adapter
     */
    public abstract BaseFocusAdapter setAdapter();

    /**
     * Called with true on every full-reload path here and with false only from load-more.
     */
    public abstract void loadData(boolean showDialog);

    /**
     * Called from initView after this fragment is registered as the filter bar's listener and
     * before the tags are built.
     */
    protected abstract void setSearchView();

    //子类实现按钮监听
    public abstract void commViewClick(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_focus_house_list, container, false);
        // onCreateView can run again on the same instance when the view is rebuilt, and EventBus
        // throws if a subscriber is registered twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView creates errorViewUtil and mAdapter, which onViewCreated uses right after.
        initView(view);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load shows the loading dialog and runs only while attached to an activity.
        if (getActivity() != null) {
            loadData(true);
        }
        if (mAdapter != null) {
            mAdapter.setItemSelSize(0);
        }
        isViewCreate = true;
    }

    /**
     * Keeps the public isVisibleToUser in step with the hint. Each time the page becomes visible
     * after its view exists, the adapter's selection count is reset to 0.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isViewCreate) {
                if (mAdapter != null) {
                    mAdapter.setItemSelSize(0);
                }
            }
        }
    }

    /**
     * A MyCollection event triggers a full reload with the dialog, but only while attached.
     */
    @Subscribe
    public void onEvent(MyCollection event) {
        if (getActivity() != null) {
            // A reload happens only when isNetWorkAvailable() returns true. Pull-to-refresh and the
            // error-view retry use the same check.
            if (CommonUtils.isNetWorkAvailable()) {
                loadData(true);
                if (mAdapter != null) {
                    mAdapter.setItemSelSize(0);
                }
            }
        }
    }

    /**
     * Only "itemClick" has an effect; other strings, such as the "1" this class posts itself, are
     * ignored here.
     */
    @Subscribe
    public void onEvent(String string) {
        if ("itemClick".equals(string)) {
            isToDetail = true;
        }
    }

    //初始化各个控件
    private void initView(View mView) {
        mSuperSwipeRefreshLayout = (CustomRefreshLayout) mView.findViewById(R.id.superswiperefreshlayout);
        mRecyclerView = (RecyclerViewFinal) mView.findViewById(R.id.recyclerview);
        frameLayout = (FrameLayout) mView.findViewById(R.id.no_data_fLayout);
        llNoData = (LinearLayout) mView.findViewById(R.id.ll_focus_nodata);
        tvNoData = (TextView) mView.findViewById(R.id.tv_focus_nodata);
        tvFindHouse = (TextView) mView.findViewById(R.id.tv_to_find_house);
        clOption = (ConstraintLayout) mView.findViewById(R.id.cl_focus_option);
        cbFocusAll = (CheckBox) mView.findViewById(R.id.cb_focus_all);
        tvCancel = (TextView) mView.findViewById(R.id.tv_focus);
        tvShare = (TextView) mView.findViewById(R.id.tv_share);
        mLySort = mView.findViewById(R.id.ly_sort);
        mTvMap = (TextView) mView.findViewById(R.id.tv_guanzhu_map);
        mTvSort = (TextView) mView.findViewById(R.id.collection_tv_sort);

        mVfSelectInfo = (ViewFlipper) mView.findViewById(R.id.vf_select_info);
        mStvSelect = (FilterTypeSelectView) mView.findViewById(R.id.stv_select);
        // Hides the filter bar's own bottom divider.
        mStvSelect.bottomLine.setVisibility(View.GONE);

        tagScrollView = (HorizontalScrollView) mView.findViewById(R.id.sv_tag);
        mTagGroup = (LinearLayout) mView.findViewById(R.id.ll_tag);

        initListener();

        mStvSelect.setSearchTypeSelectListener(this);
        // The subclass customizes the filter bar here, after this fragment is already its
        // listener.
        setSearchView();

        // Tags to mark with a red dot. Each entry sets one slot, chosen by its houseType and type.
        List<UserCollectionTagEntity> listUserTip = CommonUtil.getUserShowTags();
        //用于标识是否显示红点
        boolean[] isRedPoint1 = {false, false};
        // Each array has one slot per tag of its house type, in tag order. isRedPoint1 belongs to
        // houseType 2, isRedPoint2 to 1, isRedPoint3 to 3 and isRedPoint4 to 4. initTaggroup
        // indexes them by tag position, so the lengths must match the tag arrays below.
        boolean[] isRedPoint2 = {false};
        boolean[] isRedPoint3 = {false};
        boolean[] isRedPoint4 = {false, false};
        if (listUserTip != null && listUserTip.size() > 0) {
            for (int i = 0; i < listUserTip.size(); i++) {
                UserCollectionTagEntity tipModel = listUserTip.get(i);
                // Example: an entry with houseType 2 and type 1 marks the first houseType-2 tag
                // ("降价"); houseType 2 with any other type marks the second. For houseType 4, type
                // 5 marks the first tag and any other type the second.
                if (tipModel.houseType == 1) {
                    isRedPoint2[0] = true;
                } else if (tipModel.houseType == 2) {
                    if (tipModel.type == 1) {
                        isRedPoint1[0] = true;
                    } else {
                        isRedPoint1[1] = true;
                    }
                } else if (tipModel.houseType == 3) {
                    isRedPoint3[0] = true;
                } else if (tipModel.houseType == 4) {
                    if (tipModel.type == 5) {
                        isRedPoint4[0] = true;
                    } else {
                        isRedPoint4[1] = true;
                    }
                }
            }
        }

        //同步标签
        if (houseType == 1) {
            String[] tags = {"降价"};
            initTaggroup(tags, mTagGroup, isRedPoint2);
        } else if (houseType == 2) {
            String[] tags = {"降价", "低于关注时价格"};
            initTaggroup(tags, mTagGroup, isRedPoint1);
        } else if (houseType == 3) {
            String[] tags = {"优惠"};
            initTaggroup(tags, mTagGroup, isRedPoint3);
        } else if (houseType == 4) {
            String[] tags = {"新上笋盘", "新上房源"};
            initTaggroup(tags, mTagGroup, isRedPoint4);
        }
        // Runs last in initView; it creates errorViewUtil and mAdapter.
        initRecycleView();
    }

    //设置监听
    private void initListener() {
        //下拉刷新
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only when online. Offline, the spinner is stopped here,
                // because no load will run to stop it.
                if (CommonUtils.isNetWorkAvailable()) {
                    loadData(true);
                    if (mAdapter != null) {
                        mAdapter.setItemSelSize(0);
                    }
                } else {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean p1) {

            }
        });
        //上拉加载更多
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more passes false so no blocking dialog is shown while the next page loads.
                loadData(false);
            }
        });

        // Select-all applies the new state to every item and redraws the list. It depends on
        // mAdapter being non-null.
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.optionAll(isChecked);
                mAdapter.notifyDataSetChanged();
            }
        };

        cbFocusAll.setOnCheckedChangeListener(onCheckedChangeListener);

        tvFindHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                DSAgent.onClickView(v);
                // The subclass handles the click first. The edit bar is then closed, which also
                // calls mAdapter, and "1" is posted on EventBus.
                commViewClick(tvFindHouse);
                hideEditShareView();
                EventBus.getDefault().post("1");
            }
        });

        //跳转地图关注
        mTvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A37063424");
                Bundle bundle = new Bundle();
                // houseType is passed to the map screen as a string extra under the key
                // "houseType".
                bundle.putString("houseType", houseType + "");
                IntentUtil.gotoActivity(getActivity(), MapGuanZhuActivity.class, bundle);
            }
        });

        //排序
        mTvSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                commViewClick(mTvSort);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit bar's cancel button starts the bulk unfollow of the selected items.
                DSAgent.onClickView(v);
                //取消关注
                optionFocusAll();
            }
        });

        // Binds a shared callback that closes the filter panel; onDestroy unbinds it with null.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }
        });
    }

    /**
     * A click on the host's footer shadow closes the filter panel the same way.
     */
    @Subscribe
    public void onEvent(MainFootShadowClickEvent event) {
        hiddenSearch();
    }

    //页面销毁
    @Override
    public void onDestroy() {
        // Teardown: release the error view, clear the animation drawable, then drop the EventBus
        // and shared-callback bindings made in onCreateView and initListener.
        super.onDestroy();
        //清空引用属性
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        OnClickCallBackListener.newInstance().onUnBindListener(null);
    }

    /**
     * Shows the error container and hides the custom empty panel before asking errorViewUtil for
     * state 0. noServiceError does the same with state 2, whereas the noNoData overloads only
     * update errorViewUtil and leave both containers as they are.
     */
    protected void noNoWifi() {
        frameLayout.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        if (errorViewUtil != null) {
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * All three noNoData overloads use the same icon. The three-argument one also sets button text
     * and asks for state 5 instead of 3.
     */
    protected void noNoData() {
        if (errorViewUtil != null) {
            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_08, "哎哟，还没有记录哦");
            errorViewUtil.onUpdateView(3);
        }
    }

    protected void noNoData(String title, String subTitle) {
        if (errorViewUtil != null) {
            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_08, title, subTitle);
            errorViewUtil.onUpdateView(3);
        }
    }

    protected void noNoData(String title, String subTitle, String btn) {
        if (errorViewUtil != null) {
            errorViewUtil.setBtnNodata(btn);
            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_08, title, subTitle);
            errorViewUtil.onUpdateView(5);
        }
    }

    protected void noServiceError() {
        frameLayout.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        if (errorViewUtil != null) {
            errorViewUtil.onUpdateView(2);
        }
    }

    /**
     * Passes -1 to errorViewUtil. Like the other helpers, it does nothing if initRecycleView
     * failed before creating errorViewUtil.
     */
    protected void noHintError() {
        if (errorViewUtil != null) {
            errorViewUtil.onUpdateView(-1);
        }
    }

    /**
     * All list setup runs inside one try. If any step throws, the stack trace is printed and the
     * remaining steps are skipped, so mAdapter or the layout manager can stay unset.
     */
    private void initRecycleView() {
        try {
            // The error view draws into frameLayout. Its retry click reloads only when online, the
            // same rule as pull-to-refresh.
            errorViewUtil = new NewTypeErrorViewUtil(getActivity(), frameLayout, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (CommonUtils.isNetWorkAvailable()) {
                        loadData(true);
                        if (mAdapter != null) {
                            mAdapter.setItemSelSize(0);
                        }
                    }
                }
            });
            // Offsets the error view's content 71dp from the top of its container.
            errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(71));
            // Anonymous subclass that turns off horizontal scrolling for the vertical list.
            layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            mRecyclerView.setLoadMoreView(new BottomPaddingLoadMoreView(getActivity()));
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            // An empty no-more text means nothing is written at the end of the list.
            mRecyclerView.setNoMoreText("");
            DefaultItemAnimator animator = new DefaultItemAnimator();
            mRecyclerView.setItemAnimator(animator);
            mAdapter = setAdapter();
            if (mAdapter != null) {
                mAdapter.setRecyclerView(mRecyclerView);
                // When the adapter reports whether all items are selected, the select-all box is
                // updated with its listener detached. Otherwise setChecked would call optionAll
                // back and overwrite the user's item selection.
                mAdapter.setOnCbChange(new BaseFocusAdapter.OnCbChange() {
                    @Override
                    public void onChange(boolean isAll) {
                        cbFocusAll.setOnCheckedChangeListener(null);
                        cbFocusAll.setChecked(isAll);
                        cbFocusAll.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                });
            }
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the error container for the custom empty panel. A null or empty hintBtn hides the
     * button, since TextUtils.isEmpty is true for both.
     */
    protected void showNoHouseListView(String hint, String hintBtn) {
        frameLayout.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(hint);
        if (!TextUtils.isEmpty(hintBtn)) {
            tvFindHouse.setText(hintBtn);
        } else {
            tvFindHouse.setVisibility(View.GONE);
        }
    }

    protected void hideNoHouseListView() {
        // Both branches of the condition end in the same state: error container visible, empty
        // panel gone.
        if (frameLayout.getVisibility() == View.GONE || llNoData.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 显示编辑和分享界面
     */
    protected void showEditShareView() {
        // Unchecks select-all without firing its listener, then clears every item directly with
        // optionAll(false), so the box and the items agree when edit mode opens.
        cbFocusAll.setOnCheckedChangeListener(null);
        cbFocusAll.setChecked(false);
        cbFocusAll.setOnCheckedChangeListener(onCheckedChangeListener);
        mAdapter.optionAll(false);

        clOption.setVisibility(View.VISIBLE);
        // Edit mode uses showEditShare(2) and hideEditShareView uses showEditShare(1); the sort
        // row stays hidden while the edit bar shows.
        mAdapter.showEditShare(2);
        mAdapter.notifyDataSetChanged();
        mLySort.setVisibility(View.GONE);
    }

    /**
     * 隐藏编辑和分享界面
     */
    protected void hideEditShareView() {
        clOption.setVisibility(View.GONE);
        mAdapter.showEditShare(1);
        mLySort.setVisibility(View.VISIBLE);
    }

    /**
     * Passes false to the adapter to close any swipe-open row; it does nothing before an adapter
     * exists.
     */
    protected void closeAllSwipeRevealLayout() {
        if (mAdapter != null) {
            mAdapter.closeOtherSwipeRevealLayout(false);
        }
    }

    /**
     * Builds the share card. The title is superHouseName inside 【】 brackets. The web target and
     * mini-program path depend on collectionType and include inforID; for a type other than ESF,
     * ZF, YSL or XQ both stay unset.
     */
    protected void share(View view, HouseSourceType collectionType, String overview, String imgUrl, String superHouseName, int inforID) {
        ShareInfo info = new ShareInfo();
        info.setTitle("【" + superHouseName + "】");
        if (collectionType == HouseSourceType.ESF) {
            info.setTargetUrl(Api.WAPS_HOST + "/wap/esf/detail/" + inforID);
            // With %d and Locale.CHINA, an inforID of 123 yields the fixed path prefix followed by
            // 123.
            info.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/esfDetail/esfDetail?source=lyj&id=", inforID));
        } else if (collectionType == HouseSourceType.ZF) {
            info.setTargetUrl(Api.WAPS_HOST + "/wap/zf/detail/" + inforID);
            info.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/zfDetail/zfDetail?source=lyj&id=", inforID));
        } else if (collectionType == HouseSourceType.YSL) {
            info.setTargetUrl(Api.WAPS_HOST + "/wap/ysl/" + inforID);
            info.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/xfDetail/xfDetail?source=lyj&id=", inforID));
        } else if (collectionType == HouseSourceType.XQ) {
            // For XQ, the current city's record is found by its code, and its full pinyin is
            // placed between the host and the detail path; unique() gives at most one record.
            CitySelectionRecord record = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder()
                    .where(CitySelectionRecordDao.Properties.Code.eq(AppSettingUtil.getCityNo(BaseApplication.getInstance()))).unique();
            info.setTargetUrl(String.format("%s%s%s%s%s%s", Api.WAPS_HOST, "/", record.getFullPinyin(), "/xq/detail/", inforID, ".html?"));
            info.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/xqDetail/xqDetail?source=lyj&id=", inforID));
        }
        info.setContentType(5);
        info.setAppName(getString(R.string.app_name));
        // Mini type 2 outside the online release build, 0 in it.
        if (!CommonUtils.isOnLineRelease()) {
            info.setMiniType(2);
        } else {
            info.setMiniType(0);
        }

        info.setImageUrl(imgUrl);
        info.setResource(R.mipmap.ic_share_logo);
        // The summary is the overview, a space and the target URL chosen above, so the URL must be
        // set before this line.
        info.setSummary(overview + " " + info.getTargetUrl());
        // inforID is passed as a string, together with a fixed event code and the source type.
        CommonUtils.shareInfo(getActivity(), view, info, String.valueOf(inforID), "ASoldDetail005", collectionType);
    }


    //编辑界面点击取消
    private void optionFocusAll() {
        // Offline, a toast is shown and the method returns before any dialog opens.
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        // A null map means no items are selected; the dialog is closed before the toast so it does
        // not stay on screen.
        Map<String, String> map = mAdapter.getHouseIds();
        if (map == null) {
            LoadDataDialog.closeDialog();
            CommonUtils.toast(getActivity(), "请选择一个项目", Toast.LENGTH_SHORT);
            return;
        }
        // The selected-id map goes through VerifyUtil.getKeyMap before being posted to the
        // batch-delete endpoint.
        Util.request("/stewardnew/collection/deleteHouseCollectionBatch", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
                // Closed before the attachment check, so a result closes the dialog even if the
                // fragment has left.
                LoadDataDialog.closeDialog();
                if (!isDetached() && getActivity() != null) {
                    if (response.success) {
                        CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);
                        // On success: reload with the dialog, reset the selection count, leave
                        // edit mode and post "1" on EventBus.
                        loadData(true);
                        mAdapter.setItemSelSize(0);
                        hideEditShareView();
                        EventBus.getDefault().post("1");

                    } else {
                        // Shows the server's errorMsg, or the generic server-error string when
                        // that is empty.
                        CommonUtils.toast(getActivity(), TextUtils.isEmpty(response.errorMsg) ? getString(R.string.str_server_error) : response.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a transport error the dialog is closed only while the fragment is still
                // attached.
                if (!isDetached() && getActivity() != null) {
                    LoadDataDialog.closeDialog();
                    CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Adds one checkable label per tag to linearLayout in tag order. isRedPoint must have at least
     * tags.length entries, and its slot i shows or hides the dot on label i.
     */
    private void initTaggroup(final String[] tags, LinearLayout linearLayout, boolean[] isRedPoint) {
        for (int i = 0; i < tags.length; i++) {
            final String str = tags[i];
            View lable = LayoutInflater.from(getActivity()).inflate(R.layout.view_focus_list_tag_item, null);
            AppCompatCheckBox cb_tag = lable.findViewById(R.id.cb_tag);
            View v_dot = lable.findViewById(R.id.v_dot);
            int padding = 0;
            if (isRedPoint[i]) {
                v_dot.setVisibility(View.VISIBLE);
            } else {
                v_dot.setVisibility(View.GONE);
            }

            // Every call in this class passes at most two tags, so padding stays 0 and the right
            // margin below is 10dp.
            if (tags.length > 4) {
                padding = 5;
            }
            cb_tag.setMinimumWidth(DeviceUtil.dip2px(getActivity(), 80));
            cb_tag.setPadding(DeviceUtil.dip2px(getActivity(), 10),
                    DeviceUtil.dip2px(getActivity(), 7),
                    DeviceUtil.dip2px(getActivity(), 10),
                    DeviceUtil.dip2px(getActivity(), 7));
            // The "降价" tag gets the icon from getPriceDown, so its text becomes the tag with a
            // leading space; the listener's contains check still matches it.
            if (str.equals("降价")) {
                cb_tag.setText(getPriceDown(str));
            } else {
                cb_tag.setText(str);
            }
            cb_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Makes the tags behave as a single-choice group. Checking one sets fastSelectStatus,
            // clears its dot and unchecks the others; then the list reloads by casting this
            // fragment to the subclass chosen by houseType. A houseType that does not match the
            // real subclass makes that cast throw.
            cb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Skips a change made by code in the loop below and restores the flag for the
                    // next user action.
                    if (isUserCheck == false) {
                        isUserCheck = true;
                        return;
                    }
                    // Unchecking the current tag brings fastSelectStatus back to 0 before the list
                    // reloads.
                    if (isChecked) {
                        if (houseType == 1) {
                            fastSelectStatus = 3;
                            StatisticUtil.onSpecialEvent("A98451968");
                        } else if (houseType == 2) {
                            if (buttonView.getText().toString().contains("降价")) {
                                fastSelectStatus = 1;
                                StatisticUtil.onSpecialEvent("A74428672");
                            } else {
                                fastSelectStatus = 2;
                                StatisticUtil.onSpecialEvent("A29698816");
                            }
                        } else if (houseType == 3) {
                            fastSelectStatus = 4;
                            StatisticUtil.onSpecialEvent("A46798336");
                        } else if (houseType == 4) {
                            if (buttonView.getText().toString().contains("笋盘")) {
                                fastSelectStatus = 5;
                                StatisticUtil.onSpecialEvent("A18428928");
                            } else {
                                fastSelectStatus = 6;
                                StatisticUtil.onSpecialEvent("A31219456");
                            }
                        }
                    } else {
                        fastSelectStatus = 0;
                    }

                    // Example: houseType 2, "降价" checked, user checks the second tag.
                    // fastSelectStatus becomes 2. The loop finds the first tag checked, sets
                    // isUserCheck false and unchecks it; its listener then returns early, so
                    // fastSelectStatus stays 2 and only one reload runs.
                    for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                        //移除红点
                        View view = mTagGroup.getChildAt(i);
                        AppCompatCheckBox cb_tag = view.findViewById(R.id.cb_tag);
                        View v_dot = view.findViewById(R.id.v_dot);
                        // Labels are matched by their text, so two tags with the same text would
                        // be treated as the same tag.
                        if (cb_tag.getText().toString().equals(buttonView.getText().toString())) {
                            if (v_dot.getVisibility() == View.VISIBLE) {
                                v_dot.setVisibility(View.GONE);
                                // The dot is hidden locally first, and the seen status is reported
                                // only once, while the dot is still visible.
                                saveUserTipView(fastSelectStatus);
                            }
                        } else {
                            if (cb_tag.isChecked()) {
                                isUserCheck = false;
                                cb_tag.setChecked(false);
                            }
                        }
                    }
                    //刷新列表
                    if (houseType == 1) {
                        ((FocusZfHouseListFragment) BaseFocusHouseListFragment.this).getQueryCollectionList(true);
                    } else if (houseType == 2) {
                        ((FocusEsfHouseListFragment) BaseFocusHouseListFragment.this).getQueryCollectionList(true);
                    } else if (houseType == 3) {
                        ((FocusXfHouseListFragment) BaseFocusHouseListFragment.this).getQueryCollectionList(true);
                    } else if (houseType == 4) {
                        ((FocusXqHouseListFragment) BaseFocusHouseListFragment.this).getQueryCollectionList(true);
                    }
                }
            });

            // Every label except the last gets a right margin, so the spacing appears only between
            // labels.
            if (i != tags.length - 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = DimensionUtil.dpToPx(10 - padding);
                lable.setLayoutParams(lp);
            }
            linearLayout.addView(lable);
        }
    }

    //降价图片
    protected SpannableString getPriceDown(String priceDown) {
        // The leading space is a placeholder that the image span covers. For example, "降价" becomes
        // " 降价", with the 10dp icon drawn over index 0 to 1.
        priceDown = " " + priceDown;
        SpannableString spannableStringBuilder = new SpannableString(priceDown);
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_focus_price_down);
        drawable.setBounds(0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 10), DeviceUtil.dip2px(BaseApplication.getInstance(), 10));
        //与上面的 drawable.setBounds边界一样
        //需要图片宽高，必设
        MyImageSpan imageSpan = new MyImageSpan(drawable);
        spannableStringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void onSelectDistrict(boolean isKai) {
        if (isKai) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * The house-type, sort and more callbacks of the filter bar do nothing in this class.
     */
    @Override
    public void onHuxingType(boolean isKai) {

    }

    @Override
    public void onSelectPrice(boolean isKai) {
        if (isKai) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectSort(boolean isKai) {

    }

    @Override
    public void onSelectMore(boolean isKai) {

    }

    /**
     * Closes the panel and also resets the filter bar's open flag and arrow.
     */
    protected void hiddenSearch() {
        //隐藏弹框内容
        closeMenuAnim();
        //隐藏条件选中样式
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
    }

    /**
     * Marks the filter bar open, switches the flipper to the chosen child, then lets showMenuAnim
     * open it or toggle it closed.
     */
    protected void showSearch(int index) {
        //开启筛选竖线
        mStvSelect.isSelectOpen = true;
        //切换选择项
        mVfSelectInfo.setDisplayedChild(index);
        //显示筛选内容
        showMenuAnim(index);
    }

    //关闭动画
    public void closeMenuAnim() {
        //当前打开的tab
        if (current_tab_position != -1) {
            //重复点击上次的选择项，做关闭动画
            startSelectionAnim(false, current_tab_position);

            // The position is cleared at once, while the flipper itself is hidden 160ms later,
            // after the exit animation has started.
            current_tab_position = -1;
            //当前打开的选择条目置空
            //延迟隐藏控件
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The footer-shadow hide event is posted only when the host is MainActivity.
                    if (mVfSelectInfo != null)
                        mVfSelectInfo.setVisibility(View.GONE);
                    if (getActivity() instanceof MainActivity) {
                        EventBus.getDefault().post(new ShowOrHideMainFootShadowEvent(false));
                    }
                }
            }, 160);
        }
    }

    /**
     * 显示弹框布局
     *
     * @param index 当前选择项位置
     */
    public void showMenuAnim(int index) {
        // Looks for index among the flipper's children, so an index past the last child does
        // nothing. Example: showSearch(0) twice; the first call opens child 0 and stores 0, the
        // second finds 0 already open and closes it.
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (index == i) {
                //找到选择的选择项
                if (current_tab_position == i) {
                    //重复点击，做当前选择动画
                    closeMenuAnim();
                } else {
                    //新选择项，做打开动画
                    startSelectionAnim(true, index);
                    //替换选择项
                    current_tab_position = i;
                }
                break;
            }
        }
    }

    /**
     * 执行条目的进场或出场动画
     *
     * @param isEnter true:进场动画 false:出场动画
     * @param index   当前的选择项条目
     */
    private void startSelectionAnim(boolean isEnter, int index) {
        // The flipper is made visible first, so the exit animation can be seen as well as the
        // entry one.
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View view = mVfSelectInfo.getChildAt(index);
        if (view != null) {
            //执行
            View contentView = view.findViewById(R.id.ly_content);
            View mSelectBg = view.findViewById(R.id.view_bg);
            if (contentView != null) {
                contentView.setVisibility(isEnter ? View.VISIBLE : View.GONE);
                // Content and shadow each get a 200ms slide or fade, chosen by isEnter.
                Animation anim = AnimationUtils.loadAnimation(contentView.getContext(), isEnter ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out);
                anim.setDuration(200);
                contentView.setAnimation(anim);
            }
            if (mSelectBg != null) {
                mSelectBg.setVisibility(isEnter ? View.VISIBLE : View.GONE);
                Animation anim = AnimationUtils.loadAnimation(mSelectBg.getContext(), isEnter ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out);
                anim.setDuration(200);
                mSelectBg.setAnimation(anim);
            }
            // Posts the show-shadow event after 160ms for both entry and exit. On exit,
            // closeMenuAnim posts the hide event right afterwards with the same delay, and a
            // Handler runs them in posting order, so the hide event arrives last.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof MainActivity) {
                        EventBus.getDefault().post(new ShowOrHideMainFootShadowEvent(true));
                    }
                }
            }, 160);
        }
    }

    /**
     * Sends the fastSelectStatus value as "type" after a tag's red dot is cleared; the dot is
     * already hidden locally, so nothing here depends on the response.
     */
    private void saveUserTipView(int type) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("type", "" + type);
        VerifyUtil.getKeyMap(getActivity(), mapParams);
        Util.request("/stewardnew/collection/saveUserTipView", mapParams, new CommonResultCallback<BaseWillingAddResponse>(BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse response) {
                // A failed request changes nothing on screen, and onError is empty.
                if (response != null) {
                    if (response.success) {
                        JSONObject data = response.data;

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }
}
