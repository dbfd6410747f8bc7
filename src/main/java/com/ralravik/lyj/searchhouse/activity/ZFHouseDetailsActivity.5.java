package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.GyroscopeManager;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;
import com.ralravik.lyj.searchhouse.view.ContinuousPhotoTypeLayout;
import com.ralravik.lyj.searchhouse.view.PhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener,
        LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    private String houseId;

    private DetailBrowse detailBrowse = new DetailBrowse();

    private ContinuousPhotoTypeLayout mPhotoTypeLayout;
    ImageView iv_confirm, ivReturn;
    private ErrorViewUtil errorViewUtil;
    private GyroscopeManager gyroscopeManager;
    private RecyleVedioPictureAdapter imageAdapter;
    ImageView mIvCollection;
    PositionAndZoomScrollview mPSvContainer;
    TextView mTvTitle;
    LoopRecyclerViewPager mViewPage;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    LinearLayout rLayoutTitle;
    private String tgId;
    private String tgLocationId;
    private String tgType;
    private String tgWorkerId;
    View vTitleLine;
    private ZFEntity zfItemEntity;
    private String phone = null;
    private Map<String, String> collectMap = new HashMap<>();
    private boolean isFirstLoad = true;
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
    private String imageUrl;
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    private boolean isLoadingSucceed = false;

    private Context mContext;
    /**
     * Message 0 closes the page after the delayed sold-out toast. It checks isFinishing so a
     * message that arrives after the user has left does nothing, and any exception from
     * onBackPressed is swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (ZFHouseDetailsActivity.this.isFinishing()) {
                        return;
                    }
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
    private boolean isRefresh = false;
    private Handler houseHandler = new Handler();
    private boolean isAutomantion = false;
    ImageView ivImgShare;

    TextView mEsHouseDetailTxtImgCount;

    /**
     * 模块可见时上报浏览统计
     * //1、房源概况
     * //2、位置及周边
     * //3、房源配置
     * //4、业主自荐
     * //5、经纪人房评
     * //7、看了又看
     * //8、同小区在租
     * //9、周边好房
     */
    private void browse(View view, int countType) {
        Rect scrollBounds = new Rect();
        //判断当前view是否可见
        mPSvContainer.getHitRect(scrollBounds);
        // Nothing is recorded or reported unless the view exists and part of it lies within the
        // scroll container's hit rect.
        if (view == null || !view.getLocalVisibleRect(scrollBounds)) {
            return;
        }
        detailBrowse.setModeBrowse(countType);
        ABG0001 eventEntity = new ABG0001();
        eventEntity.cityId = AppSettingUtil.getCityNo(mContext);
        eventEntity.pageId = "330001";
        eventEntity.content = new ABG0001.Content();
        eventEntity.content.typeId = "99";
        eventEntity.location = new ABG0001.Location();
        eventEntity.location.areaId = "3009";
        if (mZfBaseInfoVOEntity != null) {
            // The extension is added only after details have loaded, e.g. houseId 123 gives
            // "detailId-123".
            eventEntity.extension = String.format("detailId-%d", mZfBaseInfoVOEntity.zf.houseId);
        }
        // For 1 to 5 and 7 to 9, positionId is countType minus one, e.g. 8 gives "7". Cases 0 and
        // 6 still send the event but with no typeValue or positionId.
        switch (countType) {
            case 0:
                break;
            case 1:
                eventEntity.content.typeValue = "房源概况";
                eventEntity.location.positionId = "0";
                break;
            case 2:
                eventEntity.content.typeValue = "位置及周边";
                eventEntity.location.positionId = "1";
                break;
            case 3:
                eventEntity.content.typeValue = "房源配置";
                eventEntity.location.positionId = "2";
                break;
            case 4:
                eventEntity.content.typeValue = "业主自荐";
                eventEntity.location.positionId = "3";
                break;
            case 5:
                eventEntity.content.typeValue = "经纪人房评";
                eventEntity.location.positionId = "4";
                break;
            case 6:
                break;
            case 7:
                eventEntity.content.typeValue = "看了又看";
                eventEntity.location.positionId = "6";
                break;
            case 8:
                eventEntity.content.typeValue = "同小区在租";
                eventEntity.location.positionId = "7";
                // Only these two modules also fire their own browse report besides the common
                // event.
                browseXqRentHouse();
                break;
            case 9:
                eventEntity.content.typeValue = "周边好房";
                eventEntity.location.positionId = "8";
                browseArroundGoodHouse();
                break;
        }
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(eventEntity));
    }

    private void onInitView() {
        iv_confirm.setVisibility(View.VISIBLE);
        imageAdapter = new RecyleVedioPictureAdapter(mContext, mViewPage, imagesList, 3, gyroscopeManager, mMyAnimationDrawable);
        imageAdapter.setVrDaiKanBtnListener(new MyVrDaiKanBtnListener());

        // mZfBaseInfoVOEntity is assigned only in onResult, so it may still be null here. onResult
        // passes it to the adapter again once loaded.
        if (zfItemEntity != null && !TextUtils.isEmpty(zfItemEntity.imageUrl)) {
            imageAdapter.setCoverUrl(zfItemEntity.imageUrl + HouseUtil.getImageConfig(this));
            imageAdapter.setZfItemEntity(mZfBaseInfoVOEntity);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mViewPage.setLayoutManager(mLayoutManager);
        mViewPage.setTriggerOffset(0.01f);
        mViewPage.setFlingFactor(0.15f);
        mViewPage.setAdapter(imageAdapter);
        mViewPage.setHasFixedSize(true);
        mViewPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (imagesList != null && imagesList.size() > 0) {
                    int currentPosition = mViewPage.getActualCurrentPosition();
                    // The counter is 1-based, e.g. actual position 0 of 5 images shows "1/5".
                    mEsHouseDetailTxtImgCount.setText(String.format("%d/%d", currentPosition + 1, imagesList.size()));
                    if (mPhotoTypeLayout.getVisibility() == View.VISIBLE) {
                        // This assumes the pager's actual position is a valid index into
                        // imagesList.
                        BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(currentPosition);
                        mPhotoTypeLayout.changeState(baseHouseImages.getPhotoType());
                    }
                }
            }
        });

        mPhotoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PhotoType photoType) {
                HashMap<String, String> ketMap = new HashMap<>();
                ketMap.put("fhId", houseId);
                ketMap.put("houseType", "1");
                if (photoType == PhotoType.VR) {
                    ketMap.put("type", "VR");
                } else if (photoType == PhotoType.VIDEO) {
                    ketMap.put("type", "视频");
                } else {
                    ketMap.put("type", "图片");
                }
                StatisticUtil.onSpecialEvent("A16731648", ketMap);
                //跳到该类型的第一张图
                for (int i = 0; i < imagesList.size(); i++) {
                    if (photoType == imagesList.get(i).getPhotoType()) {
                        mViewPage.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
    }

    private void onLoadZFHouseInfo(boolean isRefreshCollect) {
        // collectMap lives for the whole activity and entries are never removed, so mobile, userId
        // and theme from an earlier call are still sent later even when the current phone is
        // empty.
        if (!isRefreshCollect) {
            collectMap.put("houseId", houseId);
        }
        phone = UserInfoUtil.getPhone(this);
        if (!TextUtils.isEmpty(phone)) {
            collectMap.put("mobile", phone);
            collectMap.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("theme"))) {
            collectMap.put("theme", getIntent().getStringExtra("theme"));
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
        Util.request("/stewardnew/zf/queryZfDetailV2", collectMap, tgMap,
                new CommonResultCallback<NewZFHouseDetailsInfoResult>(NewZFHouseDetailsInfoResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                //首次失败时重试一次
                if (!isRefresh) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    isRefresh = true;
                    getLoadingData();
                    return;
                }
                if (mPSvContainer != null) {
                    mPSvContainer.scrollBy(0, 5);
                }
                // Without a list item passed in, the full-page error view is shown. Otherwise the
                // inline error page keeps the passed-in summary visible.
                if (zfItemEntity == null) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                    }
                } else {
                    onErrorPage(true, true, "抱歉加载失败，点击重新加载", true);
                }
                // The title-bar views are styled inside try so a failure here cannot skip the rest
                // of the error handling.
                try {
                    vTitleLine.setVisibility(View.VISIBLE);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResult(NewZFHouseDetailsInfoResult result) {
                if (isFinishing()) {
                    return;
                }
                // Any response first switches the title bar to transparent with white icons. The
                // failure branch below switches it back to dark icons on white.
                try {
                    vTitleLine.setVisibility(View.GONE);
                    ivReturn.setImageResource(R.mipmap.white_return);
                    iv_confirm.setImageResource(R.mipmap.details_icon_share_white_new);
                    ivImgShare.setImageResource(R.mipmap.details_icon_message_white_new);
                    mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.trans);
                    ImmersionBar.with(ZFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false)
                            .statusBarColor(R.color.trans).init();
                } catch (Exception e) {
                }
                mPSvContainer.setVisibility(View.VISIBLE);
                // State -1 closes the error view, the counterpart of state 2 on failure.
                if (zfItemEntity == null) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(-1);
                    }
                } else {
                    onErrorPage(false, false, "", false);
                }
                // Success needs the success flag, data and data.zf. Anything else is handled like
                // a network error, without the retry.
                if (result != null && result.success && result.data != null && result.data.zf != null) {
                    mZfBaseInfoVOEntity = result.data;
                    // Promotion values from the server override the intent's values only when
                    // non-empty. tgType is overridden only when it is above zero, so a server
                    // tgType of 0 keeps the current one.
                    tgWorkerId = TextUtils.isEmpty(result.data.zf.tgWorkerId) ? tgWorkerId : result.data.zf.tgWorkerId;
                    tgId = TextUtils.isEmpty(result.data.zf.tgId) ? tgId : result.data.zf.tgId;
                    tgLocationId = TextUtils.isEmpty(result.data.zf.tgLocationId) ? tgLocationId : result.data.zf.tgLocationId;
                    tgType = result.data.zf.tgType <= 0 ? tgType : "" + result.data.zf.tgType;
                    imageAdapter.setStatisticParam("" + mZfBaseInfoVOEntity.zf.comId, houseId);
                    imageAdapter.setZfItemEntity(mZfBaseInfoVOEntity);
                    // Any state other than 1 counts as sold or gone: show a toast, then close the
                    // page 3000 ms later through mHandler message 0.
                    if (mZfBaseInfoVOEntity.zf.state != 1) {
                        //房源已下架，提示后退出页面
                        CommonUtils.toast(ZFHouseDetailsActivity.this, "房源已售或不存在\n", 0, 0);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 3000L);
                    } else {
                        // Nearby listings load 500 ms after the main details.
                        houseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadNearHouseList();
                            }
                        }, 500L);
                        onLoadZFHouseImage();
                        // A first load, or any load while logged out, fills every section. A later
                        // successful load while logged in only updates the collection icon and
                        // runs a pending automatic collect once.
                        if (!isFirstLoad && UserInfoUtil.isLogin(mContext)) {
                            //重新加载时只刷新收藏状态
                            if (mZfBaseInfoVOEntity.zf.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else if (isAutomantion) {
                                isAutomantion = false;
                                toCollection(false);
                            }
                        } else {
                            isFirstLoad = false;
                            setZfHouseInfo(true);
                            onLoadTongQinInfo();
                            setLocationRimInfo();
                            getSelfHelpData();
                            setHouseTS();
                            setHouseConfigurationInfo();
                            setAgentEvaluationInfo();
                            updateDealListUI();
                            onLoadXqOnRentHouseList();
                            initContentJuBao();
                        }
                        // Set before updateBottomAgent so the bottom bar sees that loading
                        // succeeded.
                        isLoadingSucceed = true;
                        updateBottomAgent();
                    }
                } else {
                    isLoadingSucceed = false;
                    if (mPSvContainer != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPSvContainer.scrollBy(0, 5);
                            }
                        }, 100L);
                    }
                    if (zfItemEntity == null) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                            errorViewUtil.onUpdateView(2);
                        }
                    } else {
                        onErrorPage(true, true, "抱歉加载失败，点击重新加载", true);
                    }
                    try {
                        vTitleLine.setVisibility(View.VISIBLE);
                        ivReturn.setImageResource(R.mipmap.black_return);
                        iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                        ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                        mTvTitle.setVisibility(View.GONE);
                        rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
