package com.ralravik.lyj.searchhouse.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ZfHouseTypeEntity;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;
import com.ralravik.lyj.searchhouse.utils.TipsUtil;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    ImageView mIvCollection, iv_confirm, ivImgShare, ivReturn;
    TextView mTvTitle, mTvTitle2, mTvTitle3, mTvTitle4, mTvTitle8, mTvTitle9;
    View mTvTitle1;
    PositionAndZoomScrollview mPSvContainer;
    LinearLayout mTvTitle7;
    LinearLayout rLayoutTitle;
    View vTitleLine;
    View imgShadow;
    FrameLayout frameLayout;
    FrameLayout errorFrameLayout;
    private ErrorViewUtil errorViewUtil;
    View lyBottomUserQuestion;
    private ZFEntity zfItemEntity;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private Context mContext;
    private DetailBrowse detailBrowse = new DetailBrowse();
    private List<ZfHouseTypeEntity> mTypeEntities;
    private RelativeLayout rlLeLeJuan;

    private int mCurrentScroll = 0;
    private boolean isMoreLoad = false;
    private TipsUtil tipsUtil = null;
    private View lyMapInfo;

    //底部问题布局是否隐藏
    private boolean isBottomQuestionLayoutHidden = false;

    /**
     * A message with what 0 closes the page, unless it is already finishing. Exceptions from
     * onBackPressed are swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //what 为 0 时关闭页面
            if (msg.what == 0) {
                if (isFinishing()) {
                    return;
                }
                try {
                    onBackPressed();
                } catch (Exception e) {
                }
            }
        }
    };
    private Handler houseHandler = new Handler();

    private void onInit() {
        setCanScroll(false);
        // Scrolling stays locked for the first 500 ms. The Runnable is posted on mHandler but runs
        // as a callback, so handleMessage and its what == 0 close path are never involved.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCanScroll(true);
            }
        }, 500);
        mTypeEntities = new ArrayList<>();
        // typeStrs and typeIconNal are read by the same index, so typeIconNal must be at least as
        // long as typeStrs.
        for (int i = 0; i < typeStrs.length; i++) {
            ZfHouseTypeEntity mEntity = new ZfHouseTypeEntity();
            mEntity.setIconId(typeIconNal[i]);
            mEntity.setContent(typeStrs[i]);
            mEntity.setCheck(false);
            mTypeEntities.add(mEntity);
        }
        // The retry button on the error view restarts the full load through getLoadingData.
        errorViewUtil = new ErrorViewUtil(this, errorFrameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                getLoadingData();
            }
        });
        //滑动状态监听接口
        mPSvContainer.setOnScrollStateChangedListener(new PositionAndZoomScrollview.OnScrollStateChangedListener() {
            @Override
            public void isScrolling(boolean isScrolling) {
                if (isScrolling) {
                    //底部问题布局隐藏
                    if (!isBottomQuestionLayoutHidden) {
                        isBottomQuestionLayoutHidden = true;
                        // The bottom margin goes from 0 to -55 dp, which slides the question
                        // layout below the bottom edge. It only moves while rlLeLeJuan is GONE;
                        // otherwise it keeps its margin.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DeviceUtil.dip2px(mContext, 55));
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (rlLeLeJuan.getVisibility() == View.GONE) {
                                    lyBottomUserQuestion.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams iv1LP = (LinearLayout.LayoutParams) lyBottomUserQuestion.getLayoutParams();
                                    iv1LP.bottomMargin = -((int) animation.getAnimatedValue());
                                    lyBottomUserQuestion.setLayoutParams(iv1LP);
                                }
                            }
                        });
                        valueAnimator.setInterpolator(new AccelerateInterpolator());
                        valueAnimator.setDuration(200).start();
                    }
                } else {
                    //底部问题布局显示
                    if (isBottomQuestionLayoutHidden) {
                        isBottomQuestionLayoutHidden = false;
                        // This is the reverse of the hide animation: the margin returns from -55
                        // dp to 0 over 200 ms.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(DeviceUtil.dip2px(mContext, 55), 0);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (rlLeLeJuan.getVisibility() == View.GONE) {
                                    lyBottomUserQuestion.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams iv1LP = (LinearLayout.LayoutParams) lyBottomUserQuestion.getLayoutParams();
                                    iv1LP.bottomMargin = -((int) animation.getAnimatedValue());
                                    lyBottomUserQuestion.setLayoutParams(iv1LP);
                                }
                            }
                        });
                        valueAnimator.setInterpolator(new AccelerateInterpolator());
                        valueAnimator.setDuration(200).start();
                    }
                }
            }
        });

        //滑动过程中不断回调
        mPSvContainer.setOnScrollListener(new PositionAndZoomScrollview.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, final int y, int oldx, int oldy) {
                // The scroll callback can fire before frameLayout is bound, and every threshold
                // below depends on it.
                if (frameLayout == null)
                    return;
                // Each section index is passed to browse only while detailBrowse does not yet
                // report it as browsed.
                if (!detailBrowse.isModeBrowse(1)) {
                    browse(mTvTitle1, 1);
                }
                if (!detailBrowse.isModeBrowse(2)) {
                    browse(mTvTitle2, 2);
                }
                if (!detailBrowse.isModeBrowse(3)) {
                    browse(mTvTitle3, 3);
                }
                if (!detailBrowse.isModeBrowse(4)) {
                    browse(mTvTitle4, 4);
                }
                if (!detailBrowse.isModeBrowse(7)) {
                    browse(mTvTitle7, 7);
                }

                if (!detailBrowse.isModeBrowse(8)) {
                    browse(mTvTitle8, 8);
                }
                if (!detailBrowse.isModeBrowse(9)) {
                    browse(mTvTitle9, 9);
                }
                mCurrentScroll = y;

                // Past the header bottom, the title bar is opaque with dark icons. The status bar
                // is only reinitialized when its font is not already dark.
                if (y >= frameLayout.getBottom()) {
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.C3);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    // The filled collection icon needs a logged-in user and a loaded zf detail.
                    // Anything else shows the unfilled icon.
                    if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                        if (mZfBaseInfoVOEntity.zf.collected) {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                        } else
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    } else {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    }
                    if (!ImmersionBar.with(ZFHouseDetailsActivity.this).getBarParams().darkFont) {
                        ImmersionBar.with(ZFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                    }

                    if (lyMapInfo.getVisibility() == View.VISIBLE) {
                        // getBottom() minus getHeight() is the map block's top edge. The tip fires
                        // once that top comes within the title bar height plus 10 dp of the
                        // viewport top. For example, top 1500, title bar 140 and 10 dp = 30 px
                        // give y >= 1330.
                        if (y >= lyMapInfo.getBottom() - lyMapInfo.getHeight() - rLayoutTitle.getHeight() - DeviceUtil.dip2px(mContext, 10)) {
                            if (AppSettingUtil.isZFShowCollectionTip(BaseApplication.getInstance())) {
                                // The setting is written inside the delayed task, before the tip
                                // is shown, so every later scroll checks the updated value.
                                houseHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppSettingUtil.setIsZFShowCollectionTip(BaseApplication.getInstance());
                                        ZFHouseDetailsActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The page may be closing by the time the 100 ms
                                                // delay ends, so the tip is only attached to a live
                                                // activity.
                                                if (!isFinishing() && mIvCollection != null) {
                                                    tipsUtil = new TipsUtil();
                                                    tipsUtil.showCollectionTip(mIvCollection, findViewById(R.id.house_collection_tip));
                                                }
                                            }
                                        });
                                    }
                                }, 100);
                            }
                        }
                    }
                } else {
                    // Title alpha is the fraction of the header scrolled past. For example, y =
                    // 300 with frameLayout bottom at 600 gives 0.5. This branch only runs while y
                    // is below that bottom, so a non-negative y stays under 1.
                    float alpha = (float) y / frameLayout.getBottom();

                    mTvTitle.setAlpha(alpha);
                    mTvTitle.setVisibility(View.GONE);
                    // Within one title bar height of the header bottom, the bar switches to white
                    // with dark icons before the header is fully scrolled away.
                    if (y >= frameLayout.getBottom() - rLayoutTitle.getHeight()) {
                        vTitleLine.setVisibility(View.VISIBLE);
                        imgShadow.setVisibility(View.GONE);
                        ivReturn.setImageResource(R.mipmap.black_return);
                        iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                        ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                        if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                            if (mZfBaseInfoVOEntity.zf.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        }
                        rLayoutTitle.setBackgroundResource(R.color.white);
                    } else {
                        // Over the header image, the bar is transparent with white icons and the
                        // shadow shown.
                        vTitleLine.setVisibility(View.GONE);
                        imgShadow.setVisibility(View.VISIBLE);
                        ivReturn.setImageResource(R.mipmap.white_return);
                        iv_confirm.setImageResource(R.mipmap.details_icon_share_white_new);
                        ivImgShare.setImageResource(R.mipmap.details_icon_message_white_new);
                        if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                            if (mZfBaseInfoVOEntity.zf.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else
                                mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        }
                        rLayoutTitle.setBackgroundResource(R.color.trans);
                    }
                    if (ImmersionBar.with(ZFHouseDetailsActivity.this).getBarParams().darkFont) {
                        ImmersionBar.with(ZFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                    }
                }
                if (isMoreLoad) {
                    // This detects the exact bottom of the scroll content: the visible height
                    // without padding plus scrollY equals the first child's height. For example,
                    // scrollY 1200 with height 800 and padding 0 matches a child of 2000. A
                    // scrollY of 0 is excluded, so short content never counts as reaching the end.
                    if (mPSvContainer.getScrollY() != 0 && (mPSvContainer.getScrollY() + mPSvContainer.getHeight() - mPSvContainer.getPaddingTop()
                            - mPSvContainer.getPaddingBottom() == mPSvContainer.getChildAt(0).getHeight())) {
                        if (NetUtils.isNetWorkConnected(ZFHouseDetailsActivity.this)) {
                            onErrorPage(true, false, "", false);
                        } else {
                            CommonUtils.toast(ZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                            onErrorPage(true, true, "网络开了小差，点击重新加载", false);

                        }

                    }
                }
            }
        });
        detailBrowse.init(1, 2, 3, 4, 5, 7);
        onInitView();
        // With an entity passed in, its data is shown at once using the transparent header style,
        // and then the full detail is requested. Without a network, the partial data stays visible
        // behind the error page.
        if (zfItemEntity != null) {
            mZfBaseInfoVOEntity = new NewZFHouseDetailsInfoResult.ZFDetail();
            mZfBaseInfoVOEntity.zf = zfItemEntity;
            vTitleLine.setVisibility(View.GONE);
            imgShadow.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            ivReturn.setImageResource(R.mipmap.white_return);
            iv_confirm.setImageResource(R.mipmap.details_icon_share_white_new);
            ivImgShare.setImageResource(R.mipmap.details_icon_message_white_new);
            // The alpha is 0, so the bar starts fully transparent over the header.
            rLayoutTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            if (UserInfoUtil.isLogin(this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && mZfBaseInfoVOEntity.zf.collected)
                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
            else
                mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
            ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();

            setZfHouseInfo(false);




            if (NetUtils.isNetWorkConnected(this)) {
                onErrorPage(true, false, "", false);
                onLoadZFHouseInfo(false);
            } else {
                CommonUtils.toast(this, "网络开了小差，请重试", 2);
                onErrorPage(true, true, "网络开了小差，点击重新加载", false);
            }
        } else {
            getLoadingData();
        }
    }

    /**
     * Both branches force the opaque dark-icon title bar, because no header image is shown yet.
     * When errorViewUtil is null the styling is skipped, but a connected device still loads.
     */
    private void getLoadingData() {
        if (NetUtils.isNetWorkConnected(this)) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
                try {
                    vTitleLine.setVisibility(View.VISIBLE);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                    ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                } catch (Exception e) {

                }
            }
            // The load runs whenever there is a network, even if the error view could not be
            // updated.
            onLoadZFHouseInfo(false);
        } else {
            if (errorViewUtil != null) {
                // The error view is given state 0 when there is no network.
                errorViewUtil.onUpdateView(0);
                try {
                    vTitleLine.setVisibility(View.VISIBLE);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                    ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                } catch (Exception e) {

                }
            }

        }
    }

}
