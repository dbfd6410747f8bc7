package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XQOnSellAdapter;
import com.ralravik.lyj.searchhouse.adapter.XqDetailVedioAdapter;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 小区详情：按comId加载小区基本信息与扩展信息，展示小区信息、视频、户型与同片区在售，
 * 并进入小区动态、小区讲解、视频播放、户型详情等子页面
 */
@Route(path = "/house/xQDetail")
public class XQDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String comId;
    /**
     * 列表页传入的小区，详情加载完成前先用它展示
     */
    private XQEntity xqEntity;
    private XQDetailsResult.XQInfo mXQInfo;
    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;

    private ErrorViewUtil errorViewUtil;
    private TextView mTvTitle;
    private ImageView mIvXqImage;
    private TextView mTvXqName;
    private TextView mTvXqPrice;
    private TextView mTvXqAddress;
    private TextView mTvXqBuildYear;
    private TextView mTvJiangjieCount;
    private RecyclerView mRvXqVedio;
    private LinearLayout mLyXqHuxing;
    private RecyclerView mRvXqOnSell;
    private XqDetailVedioAdapter mVedioAdapter;
    private XQOnSellAdapter mOnSellAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.searchhouse_activity_xq_details);
        initView();
        if (xqEntity != null) {
            mTvXqName.setText(xqEntity.name);
            mTvXqAddress.setText(xqEntity.address);
        }
        getLoadingData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comId = bundle.getString("comId");
            xqEntity = bundle.getParcelable("XqEntity");
        }
        if (TextUtils.isEmpty(comId) && xqEntity != null) {
            comId = String.valueOf(xqEntity.id);
        }
        if (TextUtils.isEmpty(comId)) {
            comId = "";
        }
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvXqImage = (ImageView) findViewById(R.id.iv_xq_image);
        mTvXqName = (TextView) findViewById(R.id.tv_xq_name);
        mTvXqPrice = (TextView) findViewById(R.id.tv_xq_price);
        mTvXqAddress = (TextView) findViewById(R.id.tv_xq_address);
        mTvXqBuildYear = (TextView) findViewById(R.id.tv_xq_build_year);
        mTvJiangjieCount = (TextView) findViewById(R.id.tv_jiangjie_count);
        mRvXqVedio = (RecyclerView) findViewById(R.id.rv_xq_vedio);
        mLyXqHuxing = (LinearLayout) findViewById(R.id.ly_xq_huxing);
        mRvXqOnSell = (RecyclerView) findViewById(R.id.rv_xq_onsell);
        mTvTitle.setText("小区详情");

        mRvXqVedio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVedioAdapter = new XqDetailVedioAdapter(this, new ArrayList<XQDetailsResult.XQInfo.XqDetailVedioBean>());
        mVedioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 小区视频
                if (mCommunityBean == null || position < 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("xqBaseInfo", mCommunityBean);
                bundle.putInt("mCurrentType", position);
                IntentUtil.gotoActivity(XQDetailsActivity.this, XqVedioPlayActivity.class, bundle);
            }

            public void onViewClick(View view) {
            }

            public void onViewClick(View view, int position) {
            }
        });
        mRvXqVedio.setAdapter(mVedioAdapter);

        mRvXqOnSell.setLayoutManager(new LinearLayoutManager(this));
        mRvXqOnSell.setNestedScrollingEnabled(false);
        mOnSellAdapter = new XQOnSellAdapter(this, new ArrayList<ESFEntity>(), 2, "");
        mRvXqOnSell.setAdapter(mOnSellAdapter);

        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.ly_xq_timeline).setOnClickListener(this);
        findViewById(R.id.ly_xq_jiangjie).setOnClickListener(this);

        // 加载失败时点击重新加载
        errorViewUtil = new ErrorViewUtil(this, (FrameLayout) findViewById(R.id.fl_error), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                getLoadingData();
            }
        });
    }

    private void getLoadingData() {
        if (NetUtils.isNetWorkConnected(this)) {
            if (xqEntity == null) {
                errorViewUtil.onShowLoading();
            }
            getXqDetailsData();
            getXqDetailExtras();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * 小区基本信息
     */
    private void getXqDetailsData() {
        Map<String, String> params = new HashMap<>();
        params.put("comId", comId);
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request(Api.DISTRICT_DETAILS_NEW, params, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
            @Override
            public void onResult(XQDetailsResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null && result.data.community != null) {
                    errorViewUtil.onUpdateView(-1);
                    mXQInfo = result.data;
                    mCommunityBean = mXQInfo.community;
                    refreshBaseInfo();
                } else {
                    if (xqEntity == null) {
                        errorViewUtil.onUpdateView(1);
                    } else {
                        errorViewUtil.onCloseLoading();
                    }
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (xqEntity == null) {
                    errorViewUtil.onUpdateView(2);
                } else {
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

    /**
     * 小区扩展信息：户型、讲解数量、同片区在售
     */
    private void getXqDetailExtras() {
        Map<String, String> params = new HashMap<>();
        params.put("comId", comId);
        Util.request(Api.DISTRICT_DETAILS_EXTRA, params, new CommonResultCallback<XQDetailExtrasResult>(XQDetailExtrasResult.class) {
            @Override
            public void onResult(XQDetailExtrasResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    refreshExtras(result.data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    private void refreshBaseInfo() {
        if (!TextUtils.isEmpty(mCommunityBean.imageUrl)) {
            PictureDisplayerUtil.display(mCommunityBean.imageUrl, mIvXqImage);
        }
        mTvXqName.setText(mCommunityBean.name);
        mTvXqPrice.setText(mCommunityBean.avgPriceNum > 0 ? mCommunityBean.avgPriceNum + "元/㎡" : "暂无均价");
        mTvXqAddress.setText(mCommunityBean.addrDesc);
        mTvXqBuildYear.setText(mCommunityBean.buildYear);
        if (mXQInfo.videos != null && mXQInfo.videos.size() > 0) {
            mRvXqVedio.setVisibility(View.VISIBLE);
            mVedioAdapter.addItems(mXQInfo.videos, true);
        } else {
            mRvXqVedio.setVisibility(View.GONE);
        }
    }

    private void refreshExtras(XQDetailExtrasResult.XQDetailExtras extras) {
        mTvJiangjieCount.setText(String.valueOf(extras.commentCount));
        if (extras.areaEsfs != null) {
            mOnSellAdapter.addItems(extras.areaEsfs, true);
        }
        // 户型：每个户型一行，点击进入户型详情
        mLyXqHuxing.removeAllViews();
        if (extras.layoutInfos != null) {
            for (XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean layoutInfo : extras.layoutInfos) {
                if (layoutInfo == null || layoutInfo.layouts == null) {
                    continue;
                }
                for (final XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean layout : layoutInfo.layouts) {
                    TextView tvLayout = new TextView(this);
                    tvLayout.setText(layout.desc);
                    tvLayout.setPadding(0, 20, 0, 20);
                    tvLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            Bundle bundle = new Bundle();
                            bundle.putString("layoutId", "" + layout.id);
                            bundle.putString("layoutDesc", layout.desc);
                            bundle.putString("comId", comId);
                            IntentUtil.gotoActivity(XQDetailsActivity.this, XqHuXingDetailsActivity.class, bundle);
                        }
                    });
                    mLyXqHuxing.addView(tvLayout);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.ly_xq_timeline) {
            // 小区动态
            Bundle bundle = new Bundle();
            bundle.putString("comId", comId);
            bundle.putString("comName", mCommunityBean != null ? mCommunityBean.name : xqEntity != null ? xqEntity.name : "");
            bundle.putString("cityCode", mCommunityBean != null ? mCommunityBean.cityCode : xqEntity != null ? xqEntity.cityCode : "");
            IntentUtil.gotoActivity(this, XQTimeLineActivity.class, bundle);
        } else if (id == R.id.ly_xq_jiangjie) {
            // 小区讲解
            if (mCommunityBean == null) {
                CommonUtils.toast(this, "小区信息加载中", 2);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("xqBaseInfo", mCommunityBean);
            IntentUtil.gotoActivity(this, XQJiangjieListActivity.class, bundle);
        }
    }
}
