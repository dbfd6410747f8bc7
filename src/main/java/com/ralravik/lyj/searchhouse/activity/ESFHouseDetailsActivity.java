package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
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
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ESFGuessAdapter;
import com.ralravik.lyj.searchhouse.event.ESFDetailULikeDataResult;
import com.ralravik.lyj.searchhouse.event.YiJiaResult;
import com.ralravik.lyj.searchhouse.fragment.EsfYiJiaFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 二手房详情：按houseId加载房源详情，展示房源信息与看了又看，
 * 并进入房源时间轴、户型测评、地铁规划、带看经纪人、带看记录、议价等子页面
 */
@Route(path = "/house/esfDetail")
public class ESFHouseDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String houseId;
    private String imageUrl;
    private String tgId;
    private String tgWorkerId;
    private String tgLocationId;
    private String tgType;
    private String browseRecordId;
    /**
     * 列表页传入的房源，详情加载完成前先用它展示
     */
    private ESFEntity esfItemEntity;
    /**
     * 房源详情
     */
    private NewEsHouseDetailsInfoResult.ESFDetail mEsfDetail;

    private ErrorViewUtil errorViewUtil;
    private TextView mTvTitle;
    private ImageView mIvHouseImage;
    private TextView mTvHouseTitle;
    private TextView mTvHousePrice;
    private TextView mTvHouseUnitPrice;
    private TextView mTvHouseType;
    private TextView mTvHouseArea;
    private TextView mTvHouseOrientation;
    private TextView mTvHouseFitment;
    private TextView mTvComName;
    private TextView mTvDkCount;
    private RecyclerView mRvGuessLike;
    private ESFGuessAdapter mGuessAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.searchhouse_activity_esf_house_details);
        initView();
        if (esfItemEntity != null) {
            refreshBaseInfo(esfItemEntity);
        }
        getLoadingData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseId = bundle.getString("houseId");
            imageUrl = bundle.getString("imageUrl");
            tgId = bundle.getString("tgId", "");
            tgWorkerId = bundle.getString("tgWorkerId", "");
            tgLocationId = bundle.getString("tgLocationId", "");
            tgType = bundle.getString("tgType", "");
            browseRecordId = bundle.getString("browseRecordId", "");
            esfItemEntity = bundle.getParcelable("AndroidHouse");
        }
        if (TextUtils.isEmpty(houseId)) {
            houseId = "";
        }
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvHouseImage = (ImageView) findViewById(R.id.iv_house_image);
        mTvHouseTitle = (TextView) findViewById(R.id.tv_house_title);
        mTvHousePrice = (TextView) findViewById(R.id.tv_house_price);
        mTvHouseUnitPrice = (TextView) findViewById(R.id.tv_house_unit_price);
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mTvHouseArea = (TextView) findViewById(R.id.tv_house_area);
        mTvHouseOrientation = (TextView) findViewById(R.id.tv_house_orientation);
        mTvHouseFitment = (TextView) findViewById(R.id.tv_house_fitment);
        mTvComName = (TextView) findViewById(R.id.tv_com_name);
        mTvDkCount = (TextView) findViewById(R.id.tv_dk_count);
        mRvGuessLike = (RecyclerView) findViewById(R.id.rv_guess_like);
        mTvTitle.setText("二手房详情");
        if (!TextUtils.isEmpty(imageUrl)) {
            PictureDisplayerUtil.display(imageUrl, mIvHouseImage);
        }

        mRvGuessLike.setLayoutManager(new LinearLayoutManager(this));
        mRvGuessLike.setNestedScrollingEnabled(false);
        mGuessAdapter = new ESFGuessAdapter(this, new ArrayList<ESFEntity>(), houseId, browseRecordId);
        mRvGuessLike.setAdapter(mGuessAdapter);

        findViewById(R.id.iv_return).setOnClickListener(this);
        mTvComName.setOnClickListener(this);
        findViewById(R.id.ly_house_status).setOnClickListener(this);
        findViewById(R.id.ly_huxing_ceping).setOnClickListener(this);
        findViewById(R.id.ly_subway).setOnClickListener(this);
        findViewById(R.id.ly_dk_agent).setOnClickListener(this);
        findViewById(R.id.ly_daikan_jilu).setOnClickListener(this);
        findViewById(R.id.tv_yijia).setOnClickListener(this);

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
            if (esfItemEntity == null) {
                errorViewUtil.onShowLoading();
            }
            onLoadESFHouseInfo();
            getGuessLikeData();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * 房源详情
     */
    private void onLoadESFHouseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            params.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
            params.put("mobile", UserInfoUtil.getPhone(this));
        }
        Map<String, String> tgMap = new HashMap<>();
        if (!TextUtils.isEmpty(tgId)) {
            tgMap.put("tgId", tgId);
        }
        if (!TextUtils.isEmpty(tgWorkerId)) {
            tgMap.put("tgWorkerId", tgWorkerId);
        }
        if (!TextUtils.isEmpty(tgLocationId)) {
            tgMap.put("tgLocationId", tgLocationId);
        }
        if (!TextUtils.isEmpty(tgType)) {
            tgMap.put("tgType", tgType);
        }
        Util.request(Api.NEW_HOUSE_DETAIL_V2, params, tgMap, new CommonResultCallback<NewEsHouseDetailsInfoResult>(NewEsHouseDetailsInfoResult.class) {
            @Override
            public void onResult(NewEsHouseDetailsInfoResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null && result.data.esf != null) {
                    errorViewUtil.onUpdateView(-1);
                    mEsfDetail = result.data;
                    refreshBaseInfo(mEsfDetail.esf);
                    refreshDetailInfo(mEsfDetail);
                } else {
                    if (esfItemEntity == null) {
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
                if (esfItemEntity == null) {
                    errorViewUtil.onUpdateView(2);
                } else {
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

    /**
     * 看了又看
     */
    private void getGuessLikeData() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        Util.request(Api.ESF_DETAIL_GUESS_ULIKE_DATA, params, new CommonResultCallback<ESFDetailULikeDataResult>(ESFDetailULikeDataResult.class) {
            @Override
            public void onResult(ESFDetailULikeDataResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null && result.data.result != null) {
                    mGuessAdapter.addItems(result.data.result, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 房源基本信息
     */
    private void refreshBaseInfo(ESFEntity esf) {
        if (!TextUtils.isEmpty(esf.imageUrl)) {
            PictureDisplayerUtil.display(esf.imageUrl, mIvHouseImage);
        }
        mTvHouseTitle.setText(esf.title);
        mTvHousePrice.setText(HouseUtil.formantDot(esf.salePrice) + "万");
        mTvHouseUnitPrice.setText(HouseUtil.formantDot(esf.saleUnitPrice) + "元/㎡");
        mTvHouseType.setText(esf.room + "室" + esf.parlor + "厅");
        mTvHouseArea.setText(HouseUtil.formantDot(esf.buildingArea) + "㎡");
        mTvHouseOrientation.setText(esf.orientation);
        mTvHouseFitment.setText(esf.fitment);
        mTvComName.setText(esf.comName);
    }

    private void refreshDetailInfo(NewEsHouseDetailsInfoResult.ESFDetail detail) {
        findViewById(R.id.ly_house_status).setVisibility(detail.timeLine != null && detail.timeLine.size() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ly_huxing_ceping).setVisibility(detail.layoutAnalysisScore != null ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(detail.followFeedbackCount)) {
            mTvDkCount.setText(detail.followFeedbackCount);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.tv_com_name) {
            // 小区详情
            int comId = mEsfDetail != null ? mEsfDetail.esf.comId : esfItemEntity != null ? esfItemEntity.comId : 0;
            if (comId > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("comId", String.valueOf(comId));
                IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);
            }
        } else if (mEsfDetail == null) {
            CommonUtils.toast(this, "房源信息加载中", 2);
        } else if (id == R.id.ly_house_status) {
            // 房源时间轴
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("infos", mEsfDetail.timeLine);
            IntentUtil.gotoActivity(this, MyESFHouseStatusActivity.class, bundle);
        } else if (id == R.id.ly_huxing_ceping) {
            // 户型测评
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            bundle.putParcelable("houseCardAgent", mEsfDetail.expert);
            bundle.putParcelable("esfItemEntity", mEsfDetail);
            IntentUtil.gotoActivity(this, EsfHuXingCePingDetailsActivity.class, bundle);
        } else if (id == R.id.ly_subway) {
            // 地铁规划
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            bundle.putParcelable("houseCardAgent", mEsfDetail.expert);
            bundle.putParcelable("esfInfo", mEsfDetail);
            IntentUtil.gotoActivity(this, SubwayOnBuildDetailActivity.class, bundle);
        } else if (id == R.id.ly_dk_agent) {
            // 带看经纪人
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            IntentUtil.gotoActivity(this, DKAgentListActivity.class, bundle);
        } else if (id == R.id.ly_daikan_jilu) {
            // 带看记录
            Bundle bundle = new Bundle();
            bundle.putString("fhId", houseId);
            bundle.putParcelable("houseInfo", mEsfDetail);
            IntentUtil.gotoActivity(this, DaiKanJiLuActivity.class, bundle);
        } else if (id == R.id.tv_yijia) {
            getYiJiaRecord();
        }
    }

    /**
     * 议价：先查我的议价记录，再打开议价弹窗
     */
    private void getYiJiaRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        if (UserInfoUtil.isLogin(this)) {
            params.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        }
        Util.request(Api.YIJIA_QUERY, params, new CommonResultCallback<YiJiaResult>(YiJiaResult.class) {
            @Override
            public void onResult(YiJiaResult result) {
                if (isFinishing()) {
                    return;
                }
                showYiJia(result != null && result.success ? JSON.toJSONString(result) : null);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                showYiJia(null);
            }
        });
    }

    private void showYiJia(String yiJiaJsonStr) {
        String workerId = mEsfDetail.expert != null ? mEsfDetail.expert.workerId : "";
        EsfYiJiaFragment fragment = EsfYiJiaFragment.newInstance(houseId, mEsfDetail.esf.salePrice, yiJiaJsonStr, workerId);
        fragment.show(getSupportFragmentManager(), EsfYiJiaFragment.class.getSimpleName());
    }
}
