/*
 * Shows two lists of loan products, one per tab, which arrive together in a single request for the
 * current city. onCreate builds the title bar and a two-tab indicator, sets up the recycler list
 * with its error view, shows a loading dialog and calls loadData, which checks the network before
 * getListByType sends the request. A successful response is kept in listData, and the type field,
 * set by tab clicks, picks whether result1 or result2 fills the adapter, so switching tabs reuses
 * the stored data without a new request. Item clicks open ShunDaiBaoDetailActivity with the tapped
 * item and a mode flag, and the consult button dials the number in listData.randomOne.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.adapter.ShunDaiBaoListAdapter;
import com.garraro.android.butler.ui.user.entity.ShunDaiBaoItemEntity;
import com.garraro.android.butler.ui.user.event.ShunDaiBaoListResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ShunDaiBaoListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvReturn;
    private View mVTitleLine;
    private TextView mTvTitle;

    private MagicIndicator mIndicator;
    private RecyclerViewFinal mRvList;
    private FrameLayout mLyContent;
    private CommonNavigator mCommonNavigator;
    /**
     * The tab count comes from this array, and its order matches type: the first title shows
     * result1 and the second shows result2.
     */
    private String[] mTitles = {"抵押经营贷款","个人信用贷款"};
    /**
     * Index of the selected tab. It starts at 0, so the first response fills the list with result1
     * unless a tab was tapped before the response came back.
     */
    private int type = 0;
    private ShunDaiBaoListAdapter mAdapter;
    /**错误页面*/
    private ErrorViewUtil mErrorViewUtil;
    /**
     * Stays null until a response reports success. Tab clicks and the consult button do nothing
     * with the data while it is null.
     */
    private ShunDaiBaoListResult.ShunDaiBaoData listData;
    private ImageView ivContentTitle;
    private TextView tvConsult;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shundaibao_list);
        initView();
        initRecyleView();
        // The loading dialog is closed in both the result and the error callback, or at once when
        // there is no network.
        LoadDataDialog.showDialog(this);
        loadData(true);
    }

    private void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        mVTitleLine = findViewById(R.id.title_common_lien);
        mVTitleLine.setVisibility(View.VISIBLE);
        // dip2px turns 0.75dp into pixels, giving a hairline under the title.
        mVTitleLine.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), 0.75f);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("贷款服务");

        mIvReturn.setOnClickListener(this);
        ivContentTitle = findViewById(R.id.iv_content_title);
        tvConsult = findViewById(R.id.tv_consult);
        tvConsult.setOnClickListener(this);
        mIndicator = findViewById(R.id.indicator);
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title array yields zero tabs instead of a crash.
                return mTitles == null?0:mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView view = new CommonPagerTitleView(ShunDaiBaoListActivity.this);
                LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(ShunDaiBaoListActivity.this).inflate(R.layout.item_zhibo_indector,null);
                // Each title gets a third of the screen after 10dp is taken off. For example, a
                // 1080px-wide screen at density 3 gives (1080 - 30) / 3 = 350px, and the first two
                // titles then lose another 7dp (21px), so they end up 329px wide.
                int width = (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(),10))/3;
                // With two titles only this branch runs. The wider else branch applies from index
                // 2 on.
                if(index == 0||index == 1){
                    view.setContentView(linearLayout, new FrameLayout.LayoutParams(width - DeviceUtil.dip2px(BaseApplication.getInstance(),7), FrameLayout.LayoutParams.WRAP_CONTENT));
                }else{
                    view.setContentView(linearLayout, new FrameLayout.LayoutParams(width+ DeviceUtil.dip2px(BaseApplication.getInstance(),7), FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                // The title text and underline are found inside the inflated item layout once it
                // has been set as the content of the title view.
                final TextView textView = view.findViewById(R.id.tv_title);
                textView.setText(mTitles[index]);
                final View vIndector = view.findViewById(R.id.v_indector);
                vIndector.setBackgroundResource(R.drawable.bg_shundaibao_indector);
                // Selected and deselected titles both keep white text. Only the bold weight and
                // the underline visibility change, and scroll progress (enter and leave) is
                // ignored.
                view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(Color.parseColor("#FFFFFF"));
                        TextViewUtils.setBoldText(textView);
                        vIndector.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(Color.parseColor("#FFFFFF"));
                        vIndector.setVisibility(View.INVISIBLE);
                        TextViewUtils.setUnBoldText(textView);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // The click is the only thing that moves the indicator, so it is told the
                        // new index directly before type is updated.
                        mIndicator.onPageSelected(index);
                        type = index;
                        // Switching tabs replaces the adapter content with the other stored list.
                        // Before the first success only type changes, and the later response then
                        // loads the list for the newly chosen tab.
                        if(listData!=null){
                            if(type == 0){
                                mAdapter.addItems(listData.result1,true);
                            }else{
                                mAdapter.addItems(listData.result2,true);
                            }
                        }
                    }
                });
                return view;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // No shared indicator is drawn, because each title carries its own underline view
                // that it toggles on selection.
                return null;
            }
        });

        mIndicator.setNavigator(mCommonNavigator);
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if(v.getId() == R.id.iv_return){
            finish();
        }else if(v.getId() == R.id.tv_consult){
            // The call is made only once a response has supplied randomOne. The button itself
            // becomes visible only when both mainNum and extNum are non-empty.
            if(listData!=null&&listData.randomOne!=null){
                CommonUtils.onCallAgentPhone(this,listData.randomOne.mainNum, listData.randomOne.extNum,"","");
            }
        }
    }

    private void initRecyleView() {
        mLyContent = (FrameLayout) findViewById(R.id.root_layout);
        mRvList = (RecyclerViewFinal) findViewById(R.id.rv_list);
        mErrorViewUtil = new ErrorViewUtil(this, mLyContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                //判断有网还是无网
                if(NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    loadData(true);
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // The adapter starts with no items, and the first successful response fills it.
        mAdapter = new ShunDaiBaoListAdapter(this,null);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<ShunDaiBaoItemEntity> items = mAdapter.getItems();
                // This guards against a negative position and an empty or missing item list. The
                // position is then used directly as an index into the adapter's current list.
                if(position < 0 || items == null||items.size() == 0){
                    return;
                }
                ShunDaiBaoItemEntity shunDaiBaoItemEntity = items.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("shunDaiBaoItemEntity",shunDaiBaoItemEntity);
                // The consult button inside a row opens the detail screen with type 2, and any
                // other click in the row passes type 1.
                if(v.getId() == R.id.tv_consult){//咨询电话
                    bundle.putInt("type",2);//打开后直接咨询电话
                }else{
                    bundle.putInt("type",1);
                }
                IntentUtil.gotoActivity(ShunDaiBaoListActivity.this, ShunDaiBaoDetailActivity.class,bundle);
            }

            @Override
            public void onViewClick(View v) {

            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        //添加线性布局管理
        mRvList.setLayoutManager(mLinearLayoutManager);
        int space = UIUtil.dip2px(this,10d);
        // Every row, including the last, gets 10dp of space below it.
        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = space;
            }
        });
        //设置如果能有固定的的大小那么就设置为true
        mRvList.setHasFixedSize(true);
        mRvList.setFocusableInTouchMode(false);
        mRvList.setFocusable(false);
        // 添加 Adapter 数据适配器
        mRvList.setAdapter(mAdapter);
        // 设置加载更多
        mRvList.setHasLoadMore(true);
        //自定义没有更多数据时的说明
        mRvList.setNoMoreText("温馨提示： \n本网站仅为信息展示平台，以上贷款产品信息来源于银行渠道，贷款服务由银行提供，示例担保公司及本网站不对此作出任何承诺，上述产品如有调整，最终解释权归银行所有。如需帮助，欢迎拨打热线咨询！");
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Without a network the load-more state is ended at once so the footer does not
                // keep spinning. Otherwise the same request runs with isRefresh false.
                if(CommonUtils.isNetWorkAvailable()) {
                    loadData(false);
                } else {
                    mRvList.onLoadMoreComplete();
                }
            }
        });
    }

    /**加载数据
     * @param isRefresh 是否刷新*/
    private void loadData(boolean isRefresh) {
        //判断有网还是无网
        if(NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // Without a network the dialog opened in onCreate is closed here, because no callback
            // will close it.
            getListByType(isRefresh);
        }else {
            LoadDataDialog.closeDialog();
            CommonUtils.toast(BaseApplication.getInstance(),"请检查您的网络", Toast.LENGTH_SHORT);
        }
    }


    private void getListByType(final boolean isRefresh) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(mContext));
        Util.request("/stewardnew/sdb/list", map, new CommonResultCallback<ShunDaiBaoListResult>(ShunDaiBaoListResult.class) {
            @Override
            public void onResult(ShunDaiBaoListResult listResult) {
                // Callbacks that arrive after the activity has started finishing are dropped so
                // its views are not touched.
                if (isFinishing()){
                    return;
                }
                LoadDataDialog.closeDialog();
                if(mErrorViewUtil!=null){
                    mErrorViewUtil.onUpdateView(-1);
                }
                // Load-more is turned on again for every response and then switched off on
                // success, because the whole list arrives in one response. After a failure it
                // stays enabled.
                mRvList.setHasLoadMore(true);
                if(listResult !=null&&listResult.success){
                    mRvList.setHasLoadMore(false);
                    listData = listResult.data;
                    // Only the currently selected tab's list is put into the adapter here; the
                    // other list is shown when its tab is tapped.
                    if(listResult.data!=null&&(type == 0?listResult.data.result1:listResult.data.result2) !=null&&(type == 0?listResult.data.result1:listResult.data.result2).size()>0){
                        mAdapter.addItems(type == 0?listResult.data.result1:listResult.data.result2, isRefresh);
                    } else {
                        // An empty list shows the no-data page only on a refresh. An empty
                        // load-more result leaves the current rows as they are.
                        if(isRefresh && mErrorViewUtil != null ) {
                            mErrorViewUtil.setShowInfo(R.mipmap.icon_zhibo_nodata,"暂无数据","",1);
                            mErrorViewUtil.onUpdateView(3);
                        }
                    }
                    // The consult button is shown only when both phone parts are present. It is
                    // never hidden again by a later response.
                    if(listData!=null&&listData.randomOne!=null&&!TextUtils.isEmpty(listData.randomOne.mainNum)&&!TextUtils.isEmpty(listData.randomOne.extNum)){
                        tvConsult.setVisibility(View.VISIBLE);
                    }
                }else if(listResult!=null&&!TextUtils.isEmpty(listResult.errorMsg)){
                    CommonUtils.toast(BaseApplication.getInstance(),listResult.errorMsg, Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()){
                    return;
                }
                // A network failure closes the dialog and switches the error view with 4, which
                // brings up its retry click handler.
                LoadDataDialog.closeDialog();
                if(mErrorViewUtil!=null){
                    mErrorViewUtil.onUpdateView(4);
                }
            }
        });
    }




    @Override
    public void onDestroy() {
        // The error view is cleaned and set to null, which is why every other use of
        // mErrorViewUtil checks it for null first.
        if (mErrorViewUtil != null) {
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
        OkHttpUtils.getInstance().cancelTag("/stewardnew/live/list");
        super.onDestroy();
    }
}
