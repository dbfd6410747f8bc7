package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TagGroup;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.listener.VrDaiKanBtnListener;
import java.util.List;
import java.util.Locale;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * New-home detail screen. When the listing is sold out it can also show a card for a recommended
 * project, and VR callbacks open a VR viewing screen.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    /**
     * Last VR URL passed to MyVrDaiKanBtnListener. Each callback overwrites it before it is used.
     */
    private String mVrUrl;

    //插图
    private ImageView mIvXfPic;

    //楼盘名称
    private TextView mTvXfLp;


    //均价
    private TextView mTvXfPrice;

    //厅室区域信息
    private LinearLayout mTvXfContent;

    //标签
    private TagGroup mLlXfTag;

    //VR
    private ImageView mIvXfVr;
    private TextView mTvXfVr;
    //VR 动画
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    //房源信息
    private XFDetailEntity mXFBaseInfoVOEntity;

    private TextView mTvXfPriceHead;

    //单价单位
    private TextView mTvXfPriceDesc;

    //单套总价
    private TextView mTvXfFirstPay;

    private View lyDetailBasicView;

    //售罄时的推荐楼盘
    private RelativeLayout lyRecommendLp;

    //推荐楼盘动画图标
    private ImageView ivRecommendIm;

    private ImageView ivZcjs;
    private ConstraintLayout mLyListDiscount;
    private TextView mTvListDiscount;
    private TextView tvEsfSubwayDistance;

    /**
     * Fills the recommendation card, but only when the sale status is exactly "售罄" and recommendXf
     * holds JSON that parses to an XFEntity. Otherwise nothing is touched and the card keeps its
     * current visibility.
     */
    private void refreshSellOutLp() {
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.saleStatus)
                && mXFBaseInfoVOEntity.baseInfo.saleStatus.equals("售罄") && !TextUtils.isEmpty(mXFBaseInfoVOEntity.recommendXf)) {
            XFEntity recommendXfInfo = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
            if (recommendXfInfo != null) {

                lyRecommendLp.setVisibility(View.VISIBLE);

                // Pulses the icon from 80% to 100% size around its centre. Each leg lasts 700 ms
                // and reverses endlessly, so the icon never snaps back between cycles.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(700);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
                scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                scaleAnimation.setInterpolator(new AccelerateInterpolator());
                ivRecommendIm.startAnimation(scaleAnimation);

                lyDetailBasicView.setPadding(0, 0, 0, 0);
                // Cleared first so repeated calls do not stack old entries into the info row.
                mTvXfContent.removeAllViews();
                if (!TextUtils.isEmpty(recommendXfInfo.districtName)) {
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(recommendXfInfo.districtName);
                    mTvXfContent.addView(view);
                }
                // A 1x7 dp divider is added only when something already precedes it, so the row
                // never starts with a divider.
                if (mTvXfContent.getChildCount() > 0) {
                    View view = new View(mContext);
                    view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                    params.leftMargin = DimensionUtil.dpToPx(5);
                    params.rightMargin = DimensionUtil.dpToPx(5);
                    view.setLayoutParams(params);
                    mTvXfContent.addView(view);
                }
                if (!TextUtils.isEmpty(recommendXfInfo.placeName)) {
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(recommendXfInfo.placeName);
                    mTvXfContent.addView(view);
                }

                // Area reads "min-max m²" when both bounds are positive, or the single positive
                // bound. When both are 0 the string stays empty and no area entry or divider is
                // added.
                String area = "";
                if (recommendXfInfo.minArea > 0 && recommendXfInfo.maxArea > 0)
                    area = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(recommendXfInfo.minArea), HouseUtil.formantDot(recommendXfInfo.maxArea));
                else if (recommendXfInfo.minArea > 0)
                    area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(recommendXfInfo.minArea));
                else if (recommendXfInfo.maxArea > 0)
                    area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(recommendXfInfo.maxArea));
                if (!TextUtils.isEmpty(area)) {
                    if (mTvXfContent.getChildCount() > 0) {
                        View view = new View(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                        params.leftMargin = DimensionUtil.dpToPx(5);
                        params.rightMargin = DimensionUtil.dpToPx(5);
                        view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                        view.setLayoutParams(params);
                        mTvXfContent.addView(view);
                    }
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(area);
                    mTvXfContent.addView(view);
                }
                // For example, rooms 2..4 give "2-4房" and 3..3 give "3房". The string always ends
                // in "房", so it is never empty.
                String houseType;
                if (recommendXfInfo.minRoom != recommendXfInfo.maxRoom)
                    houseType = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(recommendXfInfo.minRoom), HouseUtil.formantDot(recommendXfInfo.maxRoom));
                else
                    houseType = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(recommendXfInfo.minRoom));
                if (!TextUtils.isEmpty(houseType)) {
                    if (mTvXfContent.getChildCount() > 0) {
                        View view = new View(mContext);
                        view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                        params.leftMargin = DimensionUtil.dpToPx(5);
                        params.rightMargin = DimensionUtil.dpToPx(5);
                        view.setLayoutParams(params);
                        mTvXfContent.addView(view);
                    }
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(houseType);
                    view.setSingleLine();
                    view.setEllipsize(TextUtils.TruncateAt.END);
                    mTvXfContent.addView(view);
                }

                // The image config suffix is appended only when frontUrl is present. Otherwise an
                // empty URL is passed and the two resource images are handed to the displayer.
                String url = "";
                if (!TextUtils.isEmpty(recommendXfInfo.frontUrl))
                    url = recommendXfInfo.frontUrl + HouseUtil.getImageConfig(mContext);
                PictureDisplayerUtil.displayCirclePic(url, mIvXfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);

                StringBuilder stringBuilder = new StringBuilder();
                // The alias is the main title and falls back to name. The other names go after it
                // in full-width brackets.
                String aliasName;
                if (!TextUtils.isEmpty(recommendXfInfo.alias))
                    aliasName = recommendXfInfo.alias;
                else
                    aliasName = recommendXfInfo.name;
                int aliasNameLength = aliasName.length();
                stringBuilder.append(aliasName);

                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(recommendXfInfo.name)) {
                    sb.append(recommendXfInfo.name);
                    sb.append("，");
                }
                if (!TextUtils.isEmpty(recommendXfInfo.alias2)) {
                    sb.append(recommendXfInfo.alias2);
                    sb.append("，");
                }
                if (!TextUtils.isEmpty(recommendXfInfo.alias3)) {
                    sb.append(recommendXfInfo.alias3);
                    sb.append("，");
                }
                // deleteCharAt drops the trailing "，", so name "A" and alias2 "B" give "（A，B）".
                if (TextUtil.isValidate(sb.toString())) {
                    String otherNameBuilder = "（" + sb.deleteCharAt(sb.length() - 1).toString() + "）";
                    int otherNameLength = otherNameBuilder.length();
                    stringBuilder.append(otherNameBuilder);
                }

                SpannableStringBuilder mNewName = new SpannableStringBuilder(stringBuilder.toString());
                // The bold span covers exactly the alias characters. The 12sp span starts right
                // after them and covers the bracketed names.
                mNewName.setSpan(new StyleSpan(Typeface.BOLD), 0, aliasNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNewName.setSpan(new AbsoluteSizeSpan(16, true), 0, aliasNameLength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNewName.setSpan(new AbsoluteSizeSpan(12, true), aliasNameLength, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvXfLp.setText(mNewName);
                mTvXfLp.setSingleLine(true);
                mTvXfLp.setEllipsize(TextUtils.TruncateAt.END);

                if (!TextUtils.isEmpty(recommendXfInfo.carTag)) {
                    ivZcjs.setVisibility(View.VISIBLE);
                    ivZcjs.setImageResource(R.mipmap.config_zcjs);
                } else {
                    ivZcjs.setVisibility(View.GONE);
                }

                // An average price of 0 means it is not set. "待定" is shown at 14dp and the "元/㎡"
                // unit is hidden. A real price uses 16dp and shows the unit.
                if (recommendXfInfo.avgPrice == 0) {
                    mTvXfPrice.setText("待定");
                    mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    mTvXfPriceDesc.setVisibility(View.GONE);
                    mTvXfPriceHead.setVisibility(View.GONE);
                } else {
                    mTvXfPriceDesc.setVisibility(View.VISIBLE);
                    mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    mTvXfPriceHead.setVisibility(View.GONE);
                    mTvXfPrice.setText(HouseUtil.formantDot(recommendXfInfo.avgPrice));
                    mTvXfPriceDesc.setText("元/㎡");
                }

                //单套总价
                if (recommendXfInfo.minAllPrice > 0 && recommendXfInfo.maxAllPrice > 0) {
                    mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(recommendXfInfo.minAllPrice), HouseUtil.formantDot(recommendXfInfo.maxAllPrice)));
                    mTvXfFirstPay.setVisibility(View.VISIBLE);
                } else if (recommendXfInfo.minAllPrice > 0) {
                    mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(recommendXfInfo.minAllPrice)));
                    mTvXfFirstPay.setVisibility(View.VISIBLE);
                } else if (recommendXfInfo.maxAllPrice > 0) {
                    mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(recommendXfInfo.maxAllPrice)));
                    mTvXfFirstPay.setVisibility(View.VISIBLE);
                } else {
                    mTvXfFirstPay.setVisibility(View.GONE);
                }

                String tags = "";
                mLlXfTag.removeAllViews();
                // Projects in the user's current city show their own tags. Projects in other
                // cities get a leading "<cityName>楼盘" tag. For example, "a@b" becomes "X楼盘@a@b"
                // for city X.
                if (AppSettingUtil.getCityNo(mContext).equals(recommendXfInfo.cityCode)) {
                    tags = recommendXfInfo.tags;
                } else if (TextUtil.isValidate(recommendXfInfo.tags)) {
                    tags = recommendXfInfo.cityName + "楼盘" + "@" + recommendXfInfo.tags;
                } else {
                    tags = recommendXfInfo.cityName + "楼盘";
                }
                if (TextUtils.isEmpty(tags)) {
                    mLlXfTag.setVisibility(View.GONE);
                } else {
                    // Tags are "@"-separated. A string made only of "@" splits to an empty array,
                    // so the length check is what hides the group in that case.
                    String[] strArr = tags.split("@");
                    if (strArr != null && strArr.length > 0) {
                        mLlXfTag.setVisibility(View.VISIBLE);
                        HouseUtil.setLargeListTag(XFHouseDetailsActivity.this, strArr, mLlXfTag, 1, 3);
                        // Padding is reapplied to every tag view after setLargeListTag builds
                        // them: 5 dp left and right, 1 dp top and bottom.
                        for (int i = 0; i < mLlXfTag.getChildCount(); i++) {
                            View mChlidView = mLlXfTag.getChildAt(i);
                            if (null != mChlidView) {
                                mChlidView.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1), DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                            }
                        }
                    } else {
                        mLlXfTag.setVisibility(View.GONE);
                    }
                }
                //推荐理由
                if (!TextUtils.isEmpty(recommendXfInfo.recommendReason)) {
                    mLyListDiscount.setVisibility(View.VISIBLE);
                    mTvListDiscount.setText(recommendXfInfo.recommendReason);
                } else {
                    mLyListDiscount.setVisibility(View.GONE);
                }
                //新房动态
                if (!TextUtils.isEmpty(recommendXfInfo.xfXmDynamic)) {
                    tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                    tvEsfSubwayDistance.setText(recommendXfInfo.xfXmDynamic);
                } else {
                    tvEsfSubwayDistance.setVisibility(View.GONE);
                }
                //VR看房
                if (recommendXfInfo.isVrHouse) {
                    // The animated VR icon is used when the animator exists. Otherwise the
                    // drawable is set as a plain background.
                    if (mMyAnimationDrawable != null) {
                        mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, mIvXfVr, null, null);
                    } else {
                        mIvXfVr.setBackgroundResource(R.drawable.list_vr_anim);
                    }
                    mIvXfVr.setVisibility(View.VISIBLE);
                    mTvXfVr.setVisibility(View.VISIBLE);
                } else {
                    mIvXfVr.setVisibility(View.GONE);
                    mTvXfVr.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Forwards VR actions from the VR viewing button to this screen, passing along the current
     * detail entity and getMap().
     */
    class MyVrDaiKanBtnListener implements VrDaiKanBtnListener {

        @Override
        public void onVrClick(String vrUrl) {
            mVrUrl = vrUrl;
            // The URL decides which VR activity opens. URLs containing this host go to
            // VrDaiKanActivity, and all others go to VrDaiKanFor123Activity.
            if (mVrUrl.contains("beyond.3dnest.cn")) {
                VrDaiKanActivity.startActivityXF(XFHouseDetailsActivity.this, mXFBaseInfoVOEntity, getMap(), false, mVrUrl);
            } else {
                VrDaiKanFor123Activity.startActivityXF(XFHouseDetailsActivity.this, mXFBaseInfoVOEntity, getMap(), false, mVrUrl);
            }
        }

        @Override
        public void onItemListener(String vrUrl) {
            // The URL is stored before vrDaikan() is called.
            mVrUrl = vrUrl;
            vrDaikan();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


}
