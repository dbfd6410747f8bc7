package com.ralravik.lyj.searchhouse.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.GyroscopeManager;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;
import com.ralravik.lyj.searchhouse.view.PhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    private List<View> xfDetailLayouts = new ArrayList<>();//用来保存滑动的view，用来计算当前显示的view布局得坐标

    private PositionAndZoomScrollview mPSvContainer;//整个滑动的scroview
    private int mCurrentScroll = 0;
    private View lyDetailTuijianView, lyDetailDealView, lyDetailPayView, lyDetailBuildingView, lyDetailHouseTypeView, lyDetailArroundView, lyDetailAdvantageView, lyDetailBasicView, lyDetailDontaiView, lyDetailDianpingView;
    private DetailBrowse detailBrowse = new DetailBrowse();

    private LoopRecyclerViewPager imgViewPage;
    private RecyleVedioPictureAdapter imageAdapter;//顶部ViewPager adapter
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    private PhotoTypeLayout mPhotoTypeLayout;
    private TextView imgCount;//顶部小图片数字

    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();//顶部viewpage(包括视频,VR)集合
    private View lyTitle;//顶部标题布局
    private FrameLayout lyTopPic;//顶部viewpage布局
    private View vTitleLine;
    private FrameLayout imgShadow;

    private ImageView ivReturn;
    private ImageView ivConfirm;
    private ImageView ivImgShare;
    private ImageView mIvCompare;

    private String houseId;
    private ImageView mIvCollection;
    private XFDetailEntity mXFBaseInfoVOEntity;

    private boolean collected = false;
    private FrameLayout mNoDataFLayout;
    private ErrorViewUtil errorViewUtil;


    private boolean isScrolling = false;

    private MagicIndicator mMagicIndicatorTop;
    private List<String> tabTopTitles = new ArrayList<>();
    private GyroscopeManager gyroscopeManager;

    private View lyTopTabLayout;//如果tab标签多于两个标签就出现

    /**
     * Builds the picture pager, the scroll-driven title bar and tab sync, and the error view, then
     * starts the first detail request.
     */
    private void initData() {
        // Must run after the views are bound, since the adapter and listeners use imgViewPage,
        // mPhotoTypeLayout and mPSvContainer directly.
        imageAdapter = new RecyleVedioPictureAdapter(mContext, imgViewPage, imagesList, 1, gyroscopeManager, mMyAnimationDrawable);
        imageAdapter.setVrDaiKanBtnListener(new MyVrDaiKanBtnListener());
        imageAdapter.setStatisticParam("", houseId);
        // The cover is set only when frontUrl is non-empty, with the image config suffix appended
        // to the URL.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.frontUrl)) {
            imageAdapter.setCoverUrl(mXFBaseInfoVOEntity.baseInfo.frontUrl + HouseUtil.getImageConfig(this));
        }
        LinearLayoutManager linerM = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imgViewPage.setLayoutManager(linerM);
        imgViewPage.setTriggerOffset(0.01f);
        imgViewPage.setFlingFactor(0.15f);
        imgViewPage.setAdapter(imageAdapter);
        imgViewPage.setHasFixedSize(true);
        imgViewPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (imagesList != null && imagesList.size() > 0) {
                    // The pager loops, so the actual position in imagesList is used rather than
                    // the adapter position. Example: position 2 of 5 items shows "3/5".
                    int currentPosition = imgViewPage.getActualCurrentPosition();
                    imgCount.setText(String.format("%d/%d", (currentPosition + 1), imagesList.size() + 0));
                    // The photo type selector is synced only while it is visible; it is
                    // highlighted from the type of the current item.
                    if (mPhotoTypeLayout.getVisibility() == View.VISIBLE) {
                        BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(currentPosition);
                        //设置选择
                        mPhotoTypeLayout.changeState(baseHouseImages.getPhotoType());
                    }
                }
            }
        });
        mPhotoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PhotoType photoType) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("fhId", houseId);
                params.put("houseType", "3");
                if (photoType == PhotoType.VR) {
                    params.put("type", "VR");
                } else if (photoType == PhotoType.VIDEO) {
                    params.put("type", "视频");
                } else if (photoType == PhotoType.IMAGE) {
                    params.put("type", "图片");
                } else {//户型
                    params.put("type", "户型");
                }
                StatisticUtil.onSpecialEvent("A16731648", params);
                //直接选择相关定位
                for (int i = 0; i < imagesList.size(); i++) {
                    if (photoType == imagesList.get(i).getPhotoType()) {
                        imgViewPage.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        mPSvContainer.setOnScrollListener(new PositionAndZoomScrollview.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //埋点
                if (!detailBrowse.isModeBrowse(1))
                    browse(lyDetailBasicView, 1);
                if (!detailBrowse.isModeBrowse(2))
                    browse(lyDetailHouseTypeView, 2);
                if (!detailBrowse.isModeBrowse(4))
                    browse(lyDetailAdvantageView, 4);
                if (!detailBrowse.isModeBrowse(5))
                    browse(lyDetailArroundView, 5);
                if (!detailBrowse.isModeBrowse(6))
                    browse(lyDetailBuildingView, 6);
                if (!detailBrowse.isModeBrowse(7))
                    browse(lyDetailPayView, 7);
                if (!detailBrowse.isModeBrowse(8))
                    browse(lyDetailDealView, 8);
                if (!detailBrowse.isModeBrowse(9))
                    browse(lyDetailTuijianView, 9);
                if (!detailBrowse.isModeBrowse(10))
                    browse(lyDetailDontaiView, 10);
                if (!detailBrowse.isModeBrowse(11))
                    browse(lyDetailDianpingView, 11);

                // Keeps the latest vertical offset from the scroll callback.
                mCurrentScroll = t;
                isScrolling = true;
                //顶部tab跟随滑动位置切换
                for (int i = 0; i < xfDetailLayouts.size(); i++) {
                    // Picks the first section whose bottom edge is still below the title bar plus
                    // a 40dp margin, so the top tab follows the section being read. Example:
                    // bottom 1200px, scrollY 900, title 150px, 40dp = 120px at density 3 gives 30
                    // > 0, so that tab is selected.
                    if (xfDetailLayouts.get(i).getBottom() - mPSvContainer.getScrollY() - lyTitle.getHeight() - DeviceUtil.dip2px(BaseApplication.getInstance(), 40) > 0) {
                        // isScrolling was set to true just above, so within this listener the tab
                        // is always moved.
                        if (isScrolling) {
                            mMagicIndicatorTop.onPageSelected(i);
                            mMagicIndicatorTop.onPageScrolled(i, 0, 0);
                        }
                        break;
                    }
                }
                if (lyTopPic != null) {
                    // The title bar has three states by scroll offset: past the picture bottom it
                    // is opaque; within one title height of it, white with dark icons; otherwise
                    // transparent over the pictures with white icons and a shadow.
                    if (t >= lyTopPic.getBottom()) {
                        // This runs on every scroll event while the pictures are scrolled off
                        // screen, not once.
                        isNeedShowCollectionTip();
                        // The floating tab strip is shown only when there are more than two tab
                        // titles.
                        if (tabTopTitles.size() > 2) {
                            lyTopTabLayout.setVisibility(View.VISIBLE);
                        } else {
                            lyTopTabLayout.setVisibility(View.GONE);
                        }
                        lyTitle.setBackgroundResource(R.color.C3);
                        ivReturn.setImageResource(R.mipmap.black_return);//后退键
                        ivConfirm.setImageResource(R.mipmap.common_whitebg_forward_normal_xf);
                        ivImgShare.setImageResource(R.mipmap.common_whitebg_message_normal_xf);

                        mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_balck);
                        // A logged-out user always sees the not-collected icon, whatever
                        // privateInfo holds.
                        if (UserInfoUtil.isLogin(XFHouseDetailsActivity.this)) {
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                            }
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);//未登录显示未收藏状态
                        }

                        // Re-initialises the status bar only when dark font is not yet set, so
                        // scroll events do not rebuild it each time.
                        if (!ImmersionBar.with(XFHouseDetailsActivity.this).getBarParams().darkFont) {
                            ImmersionBar.with(XFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                        }
                    } else {
                        lyTopTabLayout.setVisibility(View.GONE);

                        if (t >= lyTopPic.getBottom() - lyTitle.getHeight()) {
                            vTitleLine.setVisibility(View.GONE);
                            imgShadow.setVisibility(View.GONE);

                            ivReturn.setImageResource(R.mipmap.black_return);//后退键
                            ivConfirm.setImageResource(R.mipmap.common_whitebg_forward_normal_xf);
                            ivImgShare.setImageResource(R.mipmap.common_whitebg_message_normal_xf);
                            //对比 收藏icon
                            mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_balck);
                            if (UserInfoUtil.isLogin(XFHouseDetailsActivity.this)) {
                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.collected) {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                                } else {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                                }
                            } else {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);//未登录显示未收藏状态
                            }

                            lyTitle.setBackgroundResource(R.color.white);
                        } else {
                            vTitleLine.setVisibility(View.GONE);
                            imgShadow.setVisibility(View.VISIBLE);

                            ivReturn.setImageResource(R.mipmap.white_return);//后退键
                            ivConfirm.setImageResource(R.mipmap.common_forward_normal_xf);
                            ivImgShare.setImageResource(R.mipmap.common_message_normal_xf);
                            //对比 收藏icon
                            mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_new);
                            if (UserInfoUtil.isLogin(XFHouseDetailsActivity.this)) {
                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.collected) {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                                } else {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                                }
                            } else {
                                mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);//未登录显示未收藏状态
                            }
                            lyTitle.setBackgroundResource(R.color.trans);
                        }

                        if (ImmersionBar.with(XFHouseDetailsActivity.this).getBarParams().darkFont) {
                            ImmersionBar.with(XFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                        }
                    }
                }

            }
        });
        // Retry from the error view shows loading again before requesting the detail.
        errorViewUtil = new ErrorViewUtil(this, mNoDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (errorViewUtil != null) {
                    errorViewUtil.onShowLoading();
                }
                // Repeated taps issue repeated requests; nothing here blocks a second one.
                getXFDetail();
            }
        });

        // Puts the title bar in its transparent, over-picture state before any scroll happens; an
        // exception here is swallowed so loading still starts.
        try {
            vTitleLine.setVisibility(View.GONE);

            ivReturn.setImageResource(R.mipmap.white_return);//后退键
            ivConfirm.setImageResource(R.mipmap.common_forward_normal_xf);
            ivImgShare.setImageResource(R.mipmap.common_message_normal_xf);
            //对比 收藏icon
            mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_new);
            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
            mIvCollection.setVisibility(View.VISIBLE);
            lyTitle.setBackgroundResource(R.color.trans);
            ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false)
                    .statusBarColor(R.color.trans).init();
        } catch (Exception e) {

        }


        //1、免责声明
        refreshMianzeShenming();

        // Loading is shown before the request so the page is not blank while it runs.
        errorViewUtil.onShowLoading();
        //2、请求详情
        getXFDetail();
        // Runs right after the request is issued, without waiting for its result.
        initQuestionListView();
    }
}
