package com.ralravik.lyj.searchhouse.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.utils.TipsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    private String houseId;
    private LoopRecyclerViewPager imgViewPage;
    private RecyleVedioPictureAdapter imageAdapter;
    private ImageView imgHouse, mIvCollection;
    private TextView imgCount;
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
    private boolean collected = false;
    private String projectId;
    private XFDetailEntity mXFBaseInfoVOEntity;
    private ErrorViewUtil errorViewUtil;
    private FrameLayout mNoDataFLayout;
    private String mVrUrl;
    private boolean hasShowed = false;
    private Handler houseHandler = new Handler();
    private TipsUtil tipsUtil = null;


    /**
     * 是否需要显示收藏提示，未收藏该楼盘时才提示
     * 规则：只在看房数量为3或20时提示
     */
    private void isNeedShowCollectionTip() {
        // Shown at most once per activity instance, and only when the stored new-home view count
        // is exactly 3 or 20. A count of 4 or 21 never triggers it.
        if (!hasShowed && (AppSettingUtil.getHouseSeeCount(BaseApplication.getInstance(), "xf_see_count") == 3 || AppSettingUtil.getHouseSeeCount(BaseApplication.getInstance(), "xf_see_count") == 20)) {
            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && !mXFBaseInfoVOEntity.privateInfo.collected) {
                // Set before posting so that a second call during the 50 ms delay cannot queue
                // another tip.
                hasShowed = true;
                houseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task can outlive the screen. Skip the tip once the
                                // activity is finishing.
                                if (!isFinishing()) {
                                    if (mIvCollection != null) {
                                        tipsUtil = new TipsUtil();
                                        tipsUtil.showCollectionTip(mIvCollection, findViewById(R.id.house_collection_tip));
                                    }
                                }
                            }
                        });
                    }
                }, 50);
            }
        }
    }

    //1、查询楼盘详情
    private void getXFDetail() {
        Map<String, String> paramInfo = new HashMap<String, String>();
        // houseId wins over projectId. The request type is "3" for a house id and "1" for a
        // project id.
        if (!TextUtils.isEmpty(houseId)) {
            paramInfo.put("houseId", houseId);
            paramInfo.put("type", "3");
        } else {
            paramInfo.put("houseId", projectId);
            paramInfo.put("type", "1");
        }
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            paramInfo.put("userId", UserInfoUtil.getId(this) + "");
        }
        Util.request("/stewardnew/xf/queryXfDetailV2", paramInfo, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult result) {
                // Responses arriving after the activity starts finishing are dropped, so no view
                // is touched.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    mXFBaseInfoVOEntity = result.data;
                    if (mXFBaseInfoVOEntity != null) {
                        // From now on houseId holds the server's id. A later call of getXFDetail,
                        // including the retry, then queries by house id with type "3", even when
                        // the screen was opened by projectId.
                        houseId = mXFBaseInfoVOEntity.houseId +"";
                        //保存看房记录
                        XFEntity xfEntity = converXFDetailEntity2XFentity();
                        if (xfEntity != null) {
                            SeeHouseRecord seeHouseRecord = new SeeHouseRecord(Long.valueOf(xfEntity.id), System.currentTimeMillis(), JSON.toJSONString(xfEntity), 3);
                            SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), seeHouseRecord);
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(-1);
                            if (mNoDataFLayout != null) {
                                mNoDataFLayout.setVisibility(View.GONE);
                                mNoDataFLayout.setClickable(false);
                                mNoDataFLayout.setFocusable(false);
                            }
                        }
                        // If privateInfo is missing, collected keeps its previous value instead of
                        // resetting to false.
                        if (mXFBaseInfoVOEntity.privateInfo != null) {
                            collected = mXFBaseInfoVOEntity.privateInfo.collected;
                        }
                        // Every refresh below reads mXFBaseInfoVOEntity, so it must run after the
                        // entity is assigned. The loading view closes only after all sections are
                        // filled.
                        refreshSubscribeUI();
                        refreshImages();
                        refreshBasicInfo();
                        refreshSellOutLp();
                        refreshDiscountViewPager(mXFBaseInfoVOEntity.discountList); //优惠活动
                        refreshHuxing(mXFBaseInfoVOEntity.layoutList); // 户型
                        refreshLpDongTai(mXFBaseInfoVOEntity.fangXfxmDynamicList); //楼盘动态
                        refreshLpDianping(mXFBaseInfoVOEntity.followCommentList); //楼盘点评
                        refreshXfAgent(mXFBaseInfoVOEntity.agentList); // 楼盘经纪人
                        refreshAdvantage();
                        refreshLPAround(); // 楼盘周边
                        refreshLpInfo();
                        getDealListData();
                        getGuessULikeData();// 猜你喜欢
                        refreshFirshPayAndMonthPay();// 参考月供和首付
                        intiTopTablayout();
                        updateBottomAgent();
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                        }
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                            errorViewUtil.onUpdateView(2);
                            if (mNoDataFLayout != null) {
                                mNoDataFLayout.setVisibility(View.VISIBLE);
                                mNoDataFLayout.setClickable(true);
                                mNoDataFLayout.setFocusable(true);
                            }
                        }
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                        if (mNoDataFLayout != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            mNoDataFLayout.setClickable(true);
                            mNoDataFLayout.setFocusable(true);
                        }
                    }
                    // Prefer the server's message. Fall back to the generic connection error when
                    // there is no result or the message is empty.
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(mContext, result.errorMsg, 2);
                    } else {
                        CommonUtils.toast(mContext, getResources().getString(R.string.service_connect_error), 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // 首次失败时重试一次
                if (!isRefresh) {
                    isRefresh = true;
                    getXFDetail();
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                        mNoDataFLayout.setClickable(true);
                        mNoDataFLayout.setFocusable(true);
                    }
                }
            }
        });
    }

    /**
     * Becomes true after the one automatic retry in onError.
     */
    private boolean isRefresh = false;

    //2、刷新图片
    private void refreshImages() {
        // Cleared first so that a repeated detail response does not append duplicate pages.
        imagesList.clear();
        // VR entries are added before photos, so page 0 is a VR page whenever vrList is non-empty.
        if (mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0) {
            for (XFDetailEntity.VrListEntity vrInfo : mXFBaseInfoVOEntity.vrList) {
                BaseHouseImagesList.BaseHouseImages imagesInfo = new BaseHouseImagesList.BaseHouseImages();
                imagesInfo.setHttpsUrl(vrInfo.imageUrl);
                imagesInfo.setUrl(vrInfo.imageUrl);
                imagesInfo.setVrUrl(vrInfo.linkUrl);// 设置vr地址
                imagesInfo.setName("VR");
                imagesInfo.setDesc(vrInfo.desc);
                imagesInfo.setVrType(1);
                imagesInfo.setType(990);
                imagesInfo.setPhotoType(PhotoType.VR);
                imagesList.add(imagesInfo);
                // Overwritten on each pass. After the loop mVrUrl holds the link of the last VR
                // entry.
                mVrUrl = vrInfo.linkUrl;
                if (mVrUrl.contains("beyond.3dnest.cn")) {
                    // Called once for every matching VR entry, not just once per load.
                    showVrDaiKanUI();
                }
            }
        }
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.imageList != null && mXFBaseInfoVOEntity.imageList.size() > 0) {
            for (XFDetailEntity.ImageListEntity imageInfo : mXFBaseInfoVOEntity.imageList) {
                BaseHouseImagesList.BaseHouseImages imagesInfo = new BaseHouseImagesList.BaseHouseImages();
                imagesInfo.setType(imageInfo.type);
                imagesInfo.setHttpsUrl(imageInfo.url);
                imagesInfo.setUrl(imageInfo.url);
                imagesInfo.setName(imageInfo.typeName);
                imagesInfo.setPhotoType(PhotoType.IMAGE);
                imagesList.add(imagesInfo);
            }
        }

        if (imagesList.size() > 0) {
            imageAdapter.notifyDataSetChanged();
            // Reset to the first page so the "1/N" counter matches the pager after new data.
            imgViewPage.scrollToPosition(0);
            // A single image gets no counter. INVISIBLE keeps its space in the layout.
            if (imagesList.size() <= 1) {
                if (imgCount != null) {
                    imgCount.setVisibility(View.INVISIBLE);
                }
            } else {
                if (imgCount != null) {
                    imgCount.setVisibility(View.VISIBLE);
                    // N counts VR and photo pages together. For example, 2 VR entries and 5 photos
                    // give "1/7".
                    imgCount.setText("1/" + imagesList.size());
                }
            }
            if (imgHouse != null && imgViewPage != null) {
                imgHouse.setVisibility(View.GONE);
                imgViewPage.setVisibility(View.VISIBLE);
            }
        } else {
            // With no VR and no photos, the pager is hidden and the placeholder picture is shown
            // instead.
            if (imgHouse != null && imgViewPage != null) {
                imgHouse.setVisibility(View.VISIBLE);
                imgHouse.setBackgroundResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MIDDLE);
                imgViewPage.setVisibility(View.GONE);
                imgCount.setVisibility(View.GONE);
            }
        }
    }

}
