/*
 * Splash screen that can show an ad image, passed as a HomeBannerEntity under "data" and already
 * downloaded, with a countdown on a skip label before it opens MainActivity. onCreate starts the
 * handler countdown and sizes the ad view. When the image, scaled to the screen width, leaves at
 * least 50dp of height free, the logo strip shows below the image and the top skip label is
 * hidden. The countdown ending, a skip tap and an ad tap all go through toMainActivity, which
 * removes pending ticks. An ad tap may also open the ad's target.
 */
package com.garraro.android.butler.ui.home.activity;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.imageloader.GlideApp;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BitmapUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.OkHttpDownloadUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Seconds shown on the skip labels. Traced through the handler, the labels read 3, 2, 1 and 0,
     * and after the tick that shows 0, time becomes -1 and toMainActivity runs.
     */
    private int time = 3;
    private ImageView mIvAd;
    private RelativeLayout mActivityMain;
    private TextView mTvSkip;
    private RelativeLayout mRlLogo;
    private ImageView mIvLogo;
    private TextView mTvSkipLogo;

    private HomeBannerEntity mHomeBannerEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The message is posted to the main looper and handled only after onCreate returns, so the
        // skip labels are already bound when the first tick runs.
        mHandler.sendEmptyMessage(0);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mHomeBannerEntity = getIntent().getExtras().getParcelable("data");
        }

        mActivityMain = (RelativeLayout) findViewById(R.id.activity_main);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mIvAd = (ImageView) findViewById(R.id.iv_ad);

        mRlLogo = (RelativeLayout) findViewById(R.id.rl_logo);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvSkipLogo = (TextView) findViewById(R.id.tv_skip_logo);

        if (mHomeBannerEntity != null) {
            try {
                // Looks up the image in the "download" directory by the file name taken from
                // picPath. A missing file, a file that is not an image, or any exception skips
                // straight to MainActivity.
                File file = new File(OkHttpDownloadUtil.get().getExistDir("download"), OkHttpDownloadUtil.get().getNameFromUrl(mHomeBannerEntity.picPath));
                if (file.exists()) {
                    if (BitmapUtil.isImage(file)) {
                        String path = file.getAbsolutePath();
                        int[] dimensions = BitmapUtil.getImageWidthHeight(path);
                        // Example: screen width 1080 and image 1080x1600 give a height of 1600. If
                        // the free height is 1700px and 50dp is 150px, then 1700 - 1600 = 100 <
                        // 150, so the ad fills the screen with CENTER_CROP and the logo strip
                        // stays as laid out.
                        int imageViewHeight = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) * dimensions[1] / dimensions[0];
                        int actualHeight = DeviceUtil.getScreenHeight(BaseApplication.getInstance()) - DeviceUtil.getDimensionPixelSize(BaseApplication.getInstance()) - DeviceUtil.getStatusBarHeight(BaseApplication.getInstance());
                        if (actualHeight - imageViewHeight >= DeviceUtil.dpToPx(BaseApplication.getInstance(), 50)) {
                            mRlLogo.setVisibility(View.VISIBLE);
                            mTvSkip.setVisibility(View.GONE);
                            mIvAd.getLayoutParams().height = imageViewHeight;
                            mIvAd.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            mIvAd.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            mIvAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        // A GIF is loaded through Glide at its original size. Any other image is
                        // decoded directly from the file path.
                        if (mHomeBannerEntity.picPath.endsWith("gif")) {
                            GlideApp.with(BaseApplication.getInstance()).load(Uri.fromFile(file)).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(mIvAd);
                        } else {
                            mIvAd.setImageDrawable(BitmapDrawable.createFromPath(path));
                        }
                    } else {
                        //跳过引导页
                        toMainActivity();
                    }
                } else {
                    //跳过引导页
                    toMainActivity();
                }
            } catch (Exception e) {
                //跳过引导页
                toMainActivity();
            }
        }

        // Both skip labels and both ad areas share onClick.
        mTvSkip.setOnClickListener(this);
        mTvSkipLogo.setOnClickListener(this);
        mIvAd.setOnClickListener(this);
        mRlLogo.setOnClickListener(this);
    }

    /**
     * Handler bound to the main looper. Each tick updates both skip labels, because which one is
     * visible depends on the ad layout chosen in onCreate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTvSkip.setText(String.format("跳过 %s", time));
            mTvSkipLogo.setText(String.format("跳过 %s", time));
            time--;
            if (time > -1) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                toMainActivity();
            }

        }
    };


    /**
     * Removes queued ticks so that the countdown cannot call this again. It then records through
     * AppSettingUtil that the welcome screen was shown, and opens MainActivity with the launching
     * intent passed along.
     */
    public void toMainActivity() {
        mHandler.removeCallbacksAndMessages(null);
        AppSettingUtil.setShowWelcome(WelcomeActivity.this);
        IntentUtil.gotoAlphaActivity(this, MainActivity.class, new Bundle(), getIntent());
    }

    @Override
    protected void onDestroy() {
        // Clears queued ticks so the countdown cannot navigate after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mIvAd = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_skip || v.getId() == R.id.tv_skip_logo) {
            StatisticUtil.onSpecialEvent("A71992832");
            toMainActivity();
        } else if (v.getId() == R.id.iv_ad || v.getId() == R.id.rl_logo) {
            // An ad with a link is logged, then MainActivity is opened. After that, a link
            // containing "commend" opens the smart house-finding route; otherwise a non-empty
            // toMini opens the mini program, with isOnLineRelease choosing the flag; otherwise the
            // link opens as a web page. An ad without a link only opens MainActivity and, if
            // toMini is set, the mini program.
            if (mHomeBannerEntity != null && !TextUtils.isEmpty(mHomeBannerEntity.link)) {
                Map<String, String> map = new HashMap<>();
                map.put("adId", mHomeBannerEntity.id + "");
                map.put("adTitle", mHomeBannerEntity.name);
                map.put("adLink", mHomeBannerEntity.link);

                StatisticUtil.onSpecialEvent("A20501504", map);

                toMainActivity();
                if (mHomeBannerEntity.link.contains("commend")) {//打开智能选房界面
                    ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
                } else if (!TextUtils.isEmpty(mHomeBannerEntity.toMini)) {
                    if (CommonUtils.isOnLineRelease()) {
                        CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, true);
                    } else {
                        CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, false);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mHomeBannerEntity.link);
                    bundle.putString("title", mHomeBannerEntity.name);
                    CommonH5Activity.start(this, bundle, true);
                }
            } else {
                toMainActivity();
                if (mHomeBannerEntity != null && !TextUtils.isEmpty(mHomeBannerEntity.toMini)) {
                    if (CommonUtils.isOnLineRelease()) {
                        CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, true);
                    } else {
                        CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, false);
                    }
                }
            }
        }
    }

}
