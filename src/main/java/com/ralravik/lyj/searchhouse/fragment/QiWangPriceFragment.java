/*
 * Shows a bottom sheet where the user enters an expected sale price, alongside two average prices
 * and two paged house lists for the community held in the ReleaseEntrustCommitEntity passed
 * through newInstance. onCreateView builds and wires the views, then requests the averages and the
 * first page of the CJEntity list. Tab clicks switch between that list and the ESFEntity list and
 * reload page 1 of the chosen one; both loaders share the single pageNo counter. A TextWatcher
 * keeps at most two digits after the point and rejects or cuts longer integer parts, storing the
 * result in oldSellPrice and the entity's salePrice. Commit passes oldSellPrice to
 * OnPriceCommitListener and hides the sheet, and the hidden state pops the back stack and calls
 * dismiss.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.CjDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.adapter.CjHouseListAdapter;
import com.ralravik.lyj.searchhouse.entity.CJEntity;
import com.ralravik.lyj.searchhouse.entity.ReleaseEntrustCommitEntity;
import com.ralravik.lyj.searchhouse.event.CjListResult;
import com.ralravik.lyj.searchhouse.event.EntrustQiWangPriceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *  期望售价
 */
public class QiWangPriceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Its image follows the sheet state (arrow when expanded, close icon when collapsed), and a
     * click hides the sheet.
     */
    private ImageView mIvBack;
    /**
     * Becomes visible whenever the sheet is dragged below full expansion and is hidden again when
     * the sheet reaches STATE_EXPANDED.
     */
    private View mVTopLine;
    private EditText mEdtYijia;
    private TextView mTvCommit;
    private TextView mTvPriceDeal,mTvPriceDealUnit,mTvPriceCankao,mTvPriceCankaoUnit;
    private MagicIndicator mIndicatorHouse;
    private RelativeLayout mRlBehavior;
    private RecyclerViewFinal mRvDealHouse,mRvLpHouse;
    /**
     * Controls the sheet rooted at mRlBehavior; its STATE_HIDDEN callback is where the fragment
     * removes itself from the back stack.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * Placeholder shared by both tabs; each loader writes its own message before making it visible
     * and hiding its list.
     */
    private TextView mNoDataFLayout;

    /**
     * Read in onAttach from the arguments. Its comId and cityCode key every request, and the
     * TextWatcher rewrites its salePrice on each accepted edit.
     */
    private ReleaseEntrustCommitEntity mReleaseEntrustCommitEntity;
    private OnPriceCommitListener mOnPriceCommitListener;

    private CjHouseListAdapter cjHouseListAdapter;
    private ESFAdapter mESFAdapter;
    LinearLayoutManager mLayoutManager;

    //分页请求参数
    int pageNo = 1;
    private int pageSize;
    private List<ESFEntity> mESFHouseItemList = new ArrayList<ESFEntity>();
    private List<CJEntity> mCJHouseItemList = new ArrayList<CJEntity>();
    protected int totalPage;
    private MyAnimationDrawable mMyAnimationDrawable=new MyAnimationDrawable();
    /**
     * Its length sets the tab count of the indicator; index 0 loads the CJEntity list and index 1
     * the ESFEntity list.
     */
    private String[] titlehouse={"本小区成交","本小区出售"};
    /**
     * Last accepted price text. Seeded from the entity in initView, replaced by each accepted
     * edit, restored when an edit is rejected, and sent on commit.
     */
    private String oldSellPrice;

    /**
     * The entity travels as a Parcelable under "data" so onAttach can read it back, including
     * after the fragment is recreated from its arguments.
     */
    public static QiWangPriceFragment newInstance(ReleaseEntrustCommitEntity entity) {
        QiWangPriceFragment fragment = new QiWangPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Depends on the arguments that newInstance sets; getArguments() returns null for a
        // fragment built any other way, and this call would then throw.
        mReleaseEntrustCommitEntity = getArguments().getParcelable("data");
    }


    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so the adapter's frame animation stops together with
        // the view.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable=null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.searchhouse_fragment_qiwang_price, container, false);
        // initView must run before setupView and both requests, because they use the
        // RecyclerViews, indicator and text views that initView looks up.
        initView(inflate);
        setupView();
        queryXQPrice();
        getCJHouseListData(true);
        // Pan mode keeps the price field visible above the keyboard without resizing the sheet's
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflate;
    }

    private void initView(View inflate) {
        mIvBack = inflate.findViewById(R.id.iv_back);
        mVTopLine = inflate.findViewById(R.id.v_top_line);
        mEdtYijia = inflate.findViewById(R.id.edt_yijia);
        // Prefills an earlier price and puts the cursor at its end. oldSellPrice starts from it,
        // so an early rejected edit has a value to fall back to.
        if(mReleaseEntrustCommitEntity != null && !TextUtils.isEmpty(mReleaseEntrustCommitEntity.salePrice)){
            mEdtYijia.setText(mReleaseEntrustCommitEntity.salePrice);
            mEdtYijia.setSelection(mReleaseEntrustCommitEntity.salePrice.length());
            oldSellPrice = mReleaseEntrustCommitEntity.salePrice;
        }
        mTvCommit = inflate.findViewById(R.id.tv_commit);
        mTvPriceDeal = inflate.findViewById(R.id.tv_price_deal);
        mTvPriceDealUnit = inflate.findViewById(R.id.tv_price_deal_unit);
        mTvPriceCankao = inflate.findViewById(R.id.tv_price_cankao);
        mTvPriceCankaoUnit = inflate.findViewById(R.id.tv_price_cankao_unit);
        mIndicatorHouse = inflate.findViewById(R.id.indicator_house);

        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // Each setText below re-enters this watcher with the corrected text. The nested call
        // validates that text, and the outer call then stores the same result.
        mEdtYijia.addTextChangedListener(new TextWatcher() {//判断输入数字范围
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //会抛出异常  当用户连删除都删不掉时
                try {
                    // Exceptions anywhere in the checks are swallowed, so input that fails a step
                    // keeps whatever text the field holds at that point.
                    String strPrice = s.toString();
                    //限制数字开头为小数点
                    if(strPrice.length()==1){
                        if(strPrice.indexOf(".")>-1){
                            strPrice=strPrice.substring(1);
                            mEdtYijia.setText(strPrice);
                        }

                    }
                    //包含 .
                    if(strPrice.contains(".")){
                        int pointIndex = strPrice.indexOf(".");
                        // Caps the total field length at nine characters, which bounds the cases
                        // handled below.
                        mEdtYijia.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        // Keeps two decimals. For "12.345", pointIndex is 2 and 2 + 3 < 6, so the
                        // text is cut to "12.34" and the cursor moves to the end.
                        if(pointIndex + 3 < strPrice.length()){
                            strPrice = strPrice.substring(0, pointIndex+3);
                            mEdtYijia.setText(strPrice);
                            mEdtYijia.setSelection(strPrice.length());
                        }else if(pointIndex >= 9-2){
                            strPrice = oldSellPrice;
                            mEdtYijia.setText(strPrice);
                            mEdtYijia.setSelection(strPrice.length());
                        }

                    }else{
                        //不包含 .
                        mEdtYijia.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        // Without a point only six digits are kept. Typing "1234567" becomes
                        // "123456".
                        if(strPrice.length() > 9-3){
                            strPrice = strPrice.substring(0, 9-3);
                            mEdtYijia.setText(strPrice);
                            mEdtYijia.setSelection(strPrice.length());
                        }

                    }

                    // Runs after every branch, so both the field used for commit and the entity
                    // always hold the last accepted text.
                    oldSellPrice = strPrice;
                    mReleaseEntrustCommitEntity.salePrice = oldSellPrice;
                }catch (Exception e){
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRlBehavior = inflate.findViewById(R.id.rl_behavior);
        // The layout must give mRlBehavior a BottomSheetBehavior, or from() throws.
        mBehavior = BottomSheetBehavior.from(mRlBehavior);
        // Hideable lets a downward swipe reach STATE_HIDDEN, which closes the fragment the same
        // way the back icon does.
        mBehavior.setHideable(true);
        // The collapsed sheet shows 60% of the screen. On a 1920 px tall screen that is 1152 px.
        mBehavior.setPeekHeight((int)(DeviceUtil.getScreenHeight(BaseApplication.getInstance()) * 0.6));
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // bottomSheet 状态的改变
                switch (newState){
                    case BottomSheetBehavior.STATE_EXPANDED://展开状态
                        mIvBack.setImageResource(R.mipmap.icon_black_arrow_down);
                        mVTopLine.setVisibility(View.GONE);
                        mRlBehavior.setBackgroundResource(R.color.white);

                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED://收起状态
                        mIvBack.setImageResource(R.mipmap.icon_qiwang_price_close);
                        mRlBehavior.setBackgroundResource(R.drawable.bg_qiwang_shoujia_root);


                        break;
                    case BottomSheetBehavior.STATE_HIDDEN://隐藏状态
                        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                        int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
                        // Only acts when the fragment is on the back stack. The keyboard is closed
                        // before popping so it doesn't stay open over the screen below.
                        if(backStackEntryCount > 0){
                            getActivity().getWindow().setSoftInputMode(18);
                            KeyBoardUtil.closeKeybord(mEdtYijia, getActivity());
                            supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName());
                            // The listener's dismiss runs after the pop is requested, on every
                            // path that hides the sheet: back icon, commit or swipe.
                            supportFragmentManager.popBackStack();//出栈  此Fragment 也就被销毁了
                            if(mOnPriceCommitListener != null){
                                mOnPriceCommitListener.dismiss();
                            }
                        }
                        break;

                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // 这里是拖拽中的回调，根据slideOffset可以做一些动画
                if (slideOffset < 1) {
                    int color = getActivity().getWindow().getStatusBarColor();
                    int colorBlack35 = Color.parseColor("#99000000");
                    if (mVTopLine.getVisibility() != View.VISIBLE) {
                        mVTopLine.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // The sheet starts hidden and the delayed post below collapses it, so it slides up to its
        // peek height once the view is laid out.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        mRvDealHouse = inflate.findViewById(R.id.rv_deal_house);
        mRvLpHouse = inflate.findViewById(R.id.rv_lp_house);

        mNoDataFLayout = inflate.findViewById(R.id.no_data_fLayout);
        // The 100 ms delay lets the view attach and measure before the state change is applied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//底部弹出框的状态STATE_COLLAPSED（展开后停留）和STATE_EXPANDED（全屏）
            }
        }, 100);

        initIndicator();
    }

    private void initIndicator() {
        //使用MagicIndictor
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlehouse.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a custom view. Its selected colour and indicator visibility are
                // switched by the listener set below.
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());

                View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.searchhouse_item_qiwang_price_tab, null);
                int screenWidth= DeviceUtil.getScreenWidth(BaseApplication.getInstance());
                int reservedWidth= DeviceUtil.dip2px(BaseApplication.getInstance(), 30.0f);
                // Two tabs split the screen width minus 30 dp. For example, at 1080 px and density
                // 3, (1080 - 90) / 2 = 495 px each.
                int tabWidth  =  (screenWidth -reservedWidth)/2;
                FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                commonPagerTitleView.setContentView(tabView,layoutParams);
                final TextView title = commonPagerTitleView.findViewById(R.id.tv_title);
                title.setText(titlehouse[index]);
                final View indector = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setTextColor(Color.parseColor("#E03026"));
                        indector.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setTextColor(Color.parseColor("#333333"));
                        indector.setVisibility(View.INVISIBLE);


                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Selection is pushed to the indicator by hand, since no ViewPager drives
                        // it here.
                        mIndicatorHouse.onPageSelected(index);
                        // Each tap, including on the tab already shown, refreshes that tab from
                        // page 1 and swaps which list is visible. The placeholder is hidden until
                        // the load reports empty.
                        if(index == 0){
                            getCJHouseListData(true);
                            mRvLpHouse.setVisibility(View.GONE);
                            mRvDealHouse.setVisibility(View.VISIBLE);
                        }else {
                            getEsfData(true);
                            mRvDealHouse.setVisibility(View.GONE);
                            mRvLpHouse.setVisibility(View.VISIBLE);
                        }
                        mNoDataFLayout.setVisibility(View.GONE);

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no sliding indicator is drawn; each tab shows its own
                // v_indector view instead.
                return null;
            }
        });
        // No tab is marked selected here, so the first tab's styling comes from the item layout
        // until a tab is tapped.
        mIndicatorHouse.setNavigator(commonNavigator);
    }


    private void setupView() {
        //本小区成交
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvDealHouse.setLayoutManager(mLayoutManager);
        // Builds the first-tab list. Taps open CjDetailsActivity with the item's id and the whole
        // entity; load-more asks for the next page.
        cjHouseListAdapter = new CjHouseListAdapter(getActivity());
        cjHouseListAdapter.setCjItemClickBackListener(new CjHouseListAdapter.OnCjItemClickBackListener() {
            @Override
            public void onClickItem(int pos,CJEntity cjEntity){
                // Items flagged canNotGoDetail == 1 are shown but ignore taps.
                if(cjEntity.canNotGoDetail==1){
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putString("cjId",cjEntity.id+"");
                bundle.putParcelable("cjEntity",cjEntity);
                IntentUtil.gotoActivity(getActivity(),CjDetailsActivity.class,bundle);
            }

        });
        mRvDealHouse.setAdapter(cjHouseListAdapter);
        mRvDealHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getCJHouseListData(false);
            }
        });

        //本小区出售
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRvLpHouse.setLayoutManager(mLayoutManager);
        // The adapter is given mESFHouseItemList, and getEsfData later compares getmList().size()
        // against the server total.
        mESFAdapter = new ESFAdapter(getActivity(), mESFHouseItemList, 7);
        //添加列表item监听事件
        mESFAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
        mESFAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // A negative position is ignored before getItem is called.
                if (pos < 0) {
                    return;
                }
                ESFEntity esfEntity = mESFAdapter.getItem(pos);
                Intent intent = new Intent(getActivity(), ESFHouseDetailsActivity.class);
                intent.putExtra("houseId",String.valueOf(esfEntity.houseId));
                // The details screen receives the house id and type as strings, plus the image URL
                // and the entity under "AndroidHouse".
                intent.putExtra("houseType", String.valueOf(2));
                intent.putExtra("imageUrl",esfEntity.imageUrl);
                intent.putExtra("AndroidHouse",esfEntity);
                startActivity(intent);
            }

            @Override
            public void onViewClick(View view) {

            }
        });
        mRvLpHouse.setAdapter(mESFAdapter);
        mRvLpHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getEsfData(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels OkHttp calls tagged with the full URL of each of the three endpoints this
        // fragment uses, so their callbacks stop once the fragment is stopped.
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/market/queryCjhqListPageInfo"));
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/esf/queryEsfList"));
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/userHouse/exceptSalePrice"));
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if(view.getId() == R.id.iv_back){
            // Hiding the sheet starts the STATE_HIDDEN branch, which pops the fragment and
            // notifies the listener.
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        }else if(view.getId() == R.id.tv_commit){
            // An empty price shows a toast and keeps the sheet open. Any non-empty text the
            // watcher accepted, even "12.", is sent.
            if(TextUtils.isEmpty(oldSellPrice)){
                CommonUtils.toast(getActivity(), "请输入售价", 2);
                return;
            }
            if(mOnPriceCommitListener != null){
                // priceCommit runs before the sheet hides, so the listener gets the price before
                // its dismiss call.
                mOnPriceCommitListener.priceCommit(oldSellPrice);
            }
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        }
    }

    //小区成交数据
    public void getCJHouseListData(final boolean isRefresh) {

        // A refresh restarts at page 1 and a load-more moves to the next page. Failure paths step
        // pageNo back so the same page can be asked for again.
        if(isRefresh){
            pageNo=1;
        }else{
            pageNo+=1;
        }
        Map<String, String> body = new HashMap<>();
        // The community id is sent as lpId here but as comId to the other two endpoints. Pages
        // hold 20 items.
        body.put("lpId", mReleaseEntrustCommitEntity.comId);
        body.put("pageNo", pageNo+"");
        body.put("pageSize", "20");
        body.put("mobile", UserInfoUtil.getPhone(getActivity()));
        body.put("cityCode",mReleaseEntrustCommitEntity.cityCode);
        // Called after every plain parameter is in the map, so the key step sees the complete
        // body.
        VerifyUtil.getKeyMap(getActivity(), body);
        String url="/stewardnew/market/queryCjhqListPageInfo";
        Util.request(url, body, new CommonResultCallback<CjListResult>(CjListResult.class) {
            @Override
            public void onResult(CjListResult result) {
                // Results arriving after the activity is gone or finishing are dropped.
                if(getActivity() != null && !getActivity().isFinishing()){
                    mRvDealHouse.setHasLoadMore(true);
                    if(result != null && result.success){
                        if (result.data!=null&&result.data.esfCjhqPageInfo!=null ) {
                            if (result.data.esfCjhqPageInfo.data!=null&&result.data.esfCjhqPageInfo.data.size()>0) {
                                // The item count is read before this page is added. With
                                // totalRecord 45, load-mores run at 20 and 40 items; at 45 or
                                // more, load-more turns off.
                                if(!isRefresh && cjHouseListAdapter.getItemCount() >= result.data.esfCjhqPageInfo.totalRecord){
                                    mRvDealHouse.setHasLoadMore(false);
                                }else{
                                    mRvDealHouse.setHasLoadMore(true);
                                    mRvDealHouse.onLoadMoreComplete();
                                }
                                // addItem gets isRefresh, so a refresh replaces the list and a
                                // load-more appends to it.
                                cjHouseListAdapter.addItem(result.data.esfCjhqPageInfo.data, isRefresh);

                                mNoDataFLayout.setVisibility(View.GONE);
                                mRvDealHouse.setVisibility(View.VISIBLE);

                            }else{
                                // An empty first page shows the placeholder, while an empty later
                                // page only ends load-more.
                                if (isRefresh) {
                                    mNoDataFLayout.setText("暂无成交数据");
                                    mNoDataFLayout.setVisibility(View.VISIBLE);
                                    mRvDealHouse.setVisibility(View.GONE);
                                }else{
                                    mRvDealHouse.setHasLoadMore(false);
                                }
                            }
                        }else{
                            if (isRefresh) {
                                mNoDataFLayout.setText("暂无成交数据");
                                mNoDataFLayout.setVisibility(View.VISIBLE);
                                mRvDealHouse.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // A failed load-more steps pageNo back, so a tap on the fail row asks for the
                        // same page again.
                        if (!isRefresh) {
                            pageNo--;
                            mRvDealHouse.setHasLoadMore(true);
                            mRvDealHouse.showFailUI();
                        }
                        // getString needs the fragment attached and throws otherwise; the catch
                        // drops that case. A list with items keeps them and shows a toast, and an
                        // empty list shows the placeholder.
                        try {
                            if(cjHouseListAdapter.getItemCount()>0){
                                CommonUtils.toast(getContext(), getString(R.string.str_server_error), 2);
                            }else{
                                mNoDataFLayout.setText("暂无成交数据");
                                mNoDataFLayout.setVisibility(View.VISIBLE);
                                mRvDealHouse.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only a load-more steps back and ends its spinner; a failed refresh leaves the
                // screen as it was.
                if (!isRefresh) {
                    pageNo--;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mRvDealHouse.onLoadMoreComplete();
                    }
                }
            }
        });

    }

    //本小区楼盘
    public void getEsfData(final boolean newQuery) {

        // Uses the same pageNo as the first tab, so switching tabs always restarts at page 1
        // through newQuery.
        if (newQuery) {
            pageNo = 1;
        } else {
            pageNo = pageNo + 1;
        }

        Map<String, String> paramsEsfList = new HashMap<>();
        paramsEsfList.put("comId", mReleaseEntrustCommitEntity.comId);
        paramsEsfList.put("pageNo", String.valueOf(pageNo));
        paramsEsfList.put("includeFrontImage", "1");
        paramsEsfList.put("orderField", "0");
        paramsEsfList.put("starHouseQuery", "1");
        String url="/stewardnew/esf/queryEsfList";
        Util.request(url, paramsEsfList, new CommonResultCallback<ESFListResult>(ESFListResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // Skips the update once the fragment is detached or has no activity.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // A failed load-more steps back and ends its spinner, and a failed first page
                // shows the placeholder.
                if (!newQuery) {
                    pageNo--;
                    mRvLpHouse.onLoadMoreComplete();
                } else {
                    mNoDataFLayout.setText("暂无房源数据");
                    mNoDataFLayout.setVisibility(View.VISIBLE);
                    mRvLpHouse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResult(ESFListResult result) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // Load-more is turned back on first, and the checks below turn it off when the
                // data has run out or the request failed.
                mRvLpHouse.setHasLoadMore(true);
                if (result.success) {
                    if (result.data != null && result.data.esfs != null && result.data.esfs.data != null && result.data.esfs.data.size() > 0) {

                        // Same end test as the first tab: the adapter's size before this page is
                        // compared with the server's totalRecord.
                        if (!newQuery && mESFAdapter.getmList().size() >= result.data.esfs.totalRecord) {
                            mRvLpHouse.setHasLoadMore(false);
                        } else {
                            mRvLpHouse.setHasLoadMore(true);
                            mRvLpHouse.onLoadMoreComplete();
                        }

                        mESFAdapter.addItems(result.data.esfs.data, newQuery, 2);

                        mNoDataFLayout.setVisibility(View.GONE);
                        mRvLpHouse.setVisibility(View.VISIBLE);

                    } else {
                        // An empty first page shows the placeholder. An empty page of either kind
                        // turns load-more off.
                        if (newQuery) {
                            mNoDataFLayout.setText("暂无房源数据");
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            mRvLpHouse.setVisibility(View.GONE);                        }
                        mRvLpHouse.setHasLoadMore(false);
                    }
                } else {
                    // An unsuccessful answer steps pageNo back and stops further loading; on a
                    // first-page query it also shows the placeholder.
                    pageNo--;
                    if (newQuery) {
                        mNoDataFLayout.setText("暂无房源数据");
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                        mRvLpHouse.setVisibility(View.GONE);                    }
                    mRvLpHouse.setHasLoadMore(false);
                }
            }
        });
    }

    private void queryXQPrice() {

        Map<String, String> paramsEsfList = new HashMap<>();
        // Asks for the community's average prices; the response only updates the two price labels.
        paramsEsfList.put("comId", mReleaseEntrustCommitEntity.comId);
        paramsEsfList.put("cityCode", mReleaseEntrustCommitEntity.cityCode);
        String url="/stewardnew/userHouse/exceptSalePrice";
        Util.request(url, paramsEsfList, new CommonResultCallback<EntrustQiWangPriceResult>(EntrustQiWangPriceResult.class) {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResult(EntrustQiWangPriceResult Result) {

                // Success with data goes to refreshUI; anything else, or a finished activity,
                // changes nothing.
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(Result != null && Result.success){
                        refreshUI(Result.data);

                    }
                }
            }
        });
    }

    private void refreshUI(EntrustQiWangPriceResult.DataBean dataBean) {
        if(dataBean != null){
            // A value of zero or below is not shown, so its label and unit stay as they were.
            if(dataBean.avgCjPrice > 0){
                mTvPriceDeal.setText(HouseUtil.formantDot(dataBean.avgCjPrice));
                mTvPriceDealUnit.setVisibility(View.VISIBLE);
            }
            // The second average follows the same rule, filling the reference label and showing
            // its unit only for positive values.
            if(dataBean.avgSalePrice > 0){
                mTvPriceCankao.setText(HouseUtil.formantDot(dataBean.avgSalePrice));
                mTvPriceCankaoUnit.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Implemented by the host to receive the result. priceCommit gets the accepted price text, and
     * dismiss follows each time the sheet hides while on the back stack.
     */
    public interface OnPriceCommitListener{
        void priceCommit(String salePrice);
        void dismiss();
    }

    /**
     * Must be set before the sheet hides, or the price and the dismiss call are not delivered,
     * since both calls check for null.
     */
    public void setOnPriceCommitListener(OnPriceCommitListener onPriceCommitListener) {
        mOnPriceCommitListener = onPriceCommitListener;
    }


}
