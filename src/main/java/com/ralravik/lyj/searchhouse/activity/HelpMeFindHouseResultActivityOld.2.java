package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Result page that shows the submitted find-house criteria and the matching listings, with one top
 * tab each for esf, xf and zf.
 */
public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity
        implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {
    protected NewTypeErrorViewUtil errorViewUtil;
    //标题
    private TextView mTextInfo1, mTextInfo6;
    private MagicIndicator mIndicatorTop;
    private ImageView mIvBgTitle;
    private TextView mTvInfo1, mTvInfo2, mTvInfo3, mTvInfo4, mTvInfo5, mTvInfo6, mTvInfo7, mTvInfo9;
    private TextView tvEsfTip, tvZfTip;
    private TextView tvTopDy;
    private MidBlackTextView mTvCity;
    //提交的找房参数
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    /**
     * Only the value 1 turns on the ticket checks that decide tab redirects and tips.
     */
    private int fromType = 0;

    /**
     * Each type keeps a view list and a data list side by side. Both are cleared together whenever
     * the criteria are refreshed.
     */
    private List<View> esfViews = new ArrayList<View>();
    private List<ESFEntity> esfDatas = new ArrayList<ESFEntity>();
    private List<View> xfViews = new ArrayList<View>();
    private List<XFEntity> xfDatas = new ArrayList<XFEntity>();
    private List<View> zfViews = new ArrayList<View>();
    private List<ZFEntity> zfDatas = new ArrayList<ZFEntity>();

    //标题Indicator
    private void initIndicator() {
        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mIndicatorTop.setNavigator(mCommonNavigator);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTopTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(HelpMeFindHouseResultActivityOld.this);
                commonPagerTitleView.setContentView(LayoutInflater.from(HelpMeFindHouseResultActivityOld.this).inflate(R.layout.searchhouse_zhaofang_item_top_tab, null));
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                final View vLine = commonPagerTitleView.findViewById(R.id.v_indector);
                titleText.setText(tabTopTitles[index]);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#E03236"));
                        vLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        vLine.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Selection is pushed to the navigator by hand so that
                        // onSelected/onDeselected recolour the titles and toggle their underline.
                        mCommonNavigator.onPageSelected(index);

                        // The type is set after clearing, so the cleared entity always carries the
                        // newly tapped tab's type.
                        mHelpMeFindHouseCommitEntity.clearInfo(false);
                        // Tab index maps to type as 0 = esf, 1 = xf, anything else = zf. This must
                        // stay in step with the order of tabTopTitles and with the reverse mapping
                        // in refreshUIByParam.
                        mHelpMeFindHouseCommitEntity.type = (index == 0) ? "esf" : ((index == 1) ? "xf" : "zf");
                        // For fromType 1, an esf or zf tab whose ticket is missing or whose status
                        // is not 1 leaves this page for the main page. The xf tab is never sent
                        // away by this check.
                        if (isCommonCity) {
                            // 二手房/租房的券不可用时直接进入找房首页
                            if (fromType == 1 && index != 1 &&
                                    ((index == 0 && (esfTicket == null || esfTicket.status != 1))
                                            || (index == 2 && (zfTicket == null || zfTicket.status != 1)))) {
                                Bundle bundle = new Bundle();
                                bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                bundle.putInt("fromType", fromType);
                                IntentUtil.gotoActivityNoAnim(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                finish();
                            } else {
                                //如果已有缓存则直接显示最新缓存数据
                                String cacheResult = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type);
                                if (!TextUtils.isEmpty(cacheResult)) {
                                    // The whole entity is replaced by the cached one, so the
                                    // fields cleared above come back from the cache, including
                                    // type.
                                    mHelpMeFindHouseCommitEntity = JSON.parseObject(cacheResult, HelpMeFindHouseCommitEntity.class);
                                    refreshUIByParam();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                    bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                    bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                    bundle.putInt("fromType", fromType);
                                    IntentUtil.gotoActivityNoAnim(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                    finish();
                                }
                            }
                        } else {
                            // In a non-common city, switching tabs only swaps the header image.
                            // Nothing is reloaded, although the entity's type has already been
                            // changed above.
                            if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
                            } else if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
                                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
                            } else {
                                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_xf_bg);
                            }
                        }

                        // A tip is hidden once the user taps the tab it points to. Tips are only
                        // shown again in refreshUIByParam.
                        if (fromType == 1) {
                            if (index == 2 && tvZfTip.getVisibility() == View.VISIBLE) {
                                tvZfTip.setVisibility(View.GONE);
                            }

                            if (index == 0 && tvEsfTip.getVisibility() == View.VISIBLE) {
                                tvEsfTip.setVisibility(View.GONE);
                            }
                        }

                        // The top action is hidden for rentals, matching the rule in
                        // refreshUIByParam.
                        if (index == 2) {
                            tvTopDy.setVisibility(View.GONE);
                        } else {
                            tvTopDy.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared indicator is drawn. Each title shows its own selection through its
                // colour and underline view.
                return null;
            }
        };
        mCommonNavigator.setAdapter(adapter);
    }

    private void refreshUIByParam() {
        if (mHelpMeFindHouseCommitEntity != null) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            mTvCity.setText(mHelpMeFindHouseCommitEntity.cityName);
            // Any type other than esf or xf selects tab 2, but then none of the request branches
            // below match, so no list is loaded.
            mIndicatorTop.onPageSelected("esf".equals(mHelpMeFindHouseCommitEntity.type) ? 0 :
                    ("xf".equals(mHelpMeFindHouseCommitEntity.type) ? 1 : 2));
            // Reset to visible first, because only the zf branch hides it. Otherwise a previous zf
            // state would stick.
            tvTopDy.setVisibility(View.VISIBLE);
            if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                tvTopDy.setVisibility(View.GONE);
                try {
                    // Rent prices carry a unit on both ends, for example "1000元" and "2000元" give
                    // "1000-2000元". If minPriceStr or maxPriceStr is missing, the exception is
                    // swallowed and the old text stays.
                    mTvInfo1.setText(mHelpMeFindHouseCommitEntity.minPriceStr.replace("元", "") + "-" + mHelpMeFindHouseCommitEntity.maxPriceStr);
                } catch (Exception e) {
                }
                mTextInfo1.setText("预算：");
                mTextInfo6.setText("居室：");
                //居室
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfTypeShowStr)) {
                    mTvInfo6.setText(mHelpMeFindHouseCommitEntity.zfTypeShowStr);
                } else {
                    mTvInfo6.setText("不限");
                }
                //面积
                String mianjistr = mHelpMeFindHouseCommitEntity.mianJiZfShowStr;
                // Symbols are turned into words at the bounds, for example "≤30㎡" becomes "30㎡以下".
                // The rental lower bound is 30㎡, while sales use 50㎡.
                if (!TextUtils.isEmpty(mianjistr) && mianjistr.contains("≤30㎡")) {
                    mianjistr = mianjistr.replace("≤30㎡", "30㎡以下");
                }
                if (!TextUtils.isEmpty(mianjistr) && mianjistr.contains("≥200㎡")) {
                    mianjistr = mianjistr.replace("≥200㎡", "200㎡以上");
                }
                mTvInfo4.setText(mianjistr);
                //特色
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureShowStr)) {
                    mTvInfo7.setText(mHelpMeFindHouseCommitEntity.zfFeatureShowStr);
                } else {
                    mTvInfo7.setText("暂无");
                }
                //房源状态
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateShowStr)) {
                    mTvInfo5.setText(mHelpMeFindHouseCommitEntity.zfHouseStateShowStr);
                } else {
                    mTvInfo5.setText("暂无");
                }
            } else {
                try {
                    // Sale prices are in 万, for example "100万" and "200万" give "100-200万". If a
                    // price string is missing, the old text stays.
                    mTvInfo1.setText(mHelpMeFindHouseCommitEntity.minPriceStr.replace("万", "") + "-" + mHelpMeFindHouseCommitEntity.maxPriceStr);
                } catch (Exception e) {
                }
                // ysType 1 means the budget is a down payment; any other value labels it as a
                // total price.
                if (mHelpMeFindHouseCommitEntity.ysType == 1) {
                    mTextInfo1.setText("首付：");
                } else {
                    mTextInfo1.setText("总价：");
                }
                //成数
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.chengshuShowStr)) {
                    // The label is only rewritten when a value exists. With no value, only the
                    // content shows "暂无".
                    mTextInfo6.setText("成数：");
                    mTvInfo6.setText(mHelpMeFindHouseCommitEntity.chengshuShowStr);
                } else {
                    mTvInfo6.setText("暂无");
                }
                //居室
                mTvInfo3.setText(mHelpMeFindHouseCommitEntity.juShiShowStr);
                //面积
                String mianjiStr = mHelpMeFindHouseCommitEntity.mianJiShowStr;
                if (!TextUtils.isEmpty(mianjiStr) && mianjiStr.contains("≤50㎡")) {
                    mianjiStr = mianjiStr.replace("≤50㎡", "50㎡以下");
                }
                if (!TextUtils.isEmpty(mianjiStr) && mianjiStr.contains("≥200㎡")) {
                    mianjiStr = mianjiStr.replace("≥200㎡", "200㎡以上");
                }
                mTvInfo4.setText(mianjiStr);
                //偏好
                mTvInfo5.setText(mHelpMeFindHouseCommitEntity.pianHaoShowStr);
                //需求
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandShowStr)) {
                    mTvInfo7.setText(mHelpMeFindHouseCommitEntity.demandShowStr);
                } else {
                    mTvInfo7.setText("暂无");
                }
                //备注
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr)) {
                    mTvInfo9.setText(mHelpMeFindHouseCommitEntity.beizhuShowStr);
                } else {
                    mTvInfo9.setText("暂无");
                }
            }
            //区域板块
            mTvInfo2.setText(mHelpMeFindHouseCommitEntity.areaShowStr);

            showInfoViewToAll(false);

            //对已加载出来的楼盘数据进行初始化
            esfDatas.clear();
            esfViews.clear();
            xfDatas.clear();
            xfViews.clear();
            zfDatas.clear();
            zfViews.clear();
            if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
                // For fromType 1, a tip appears on each other tab whose ticket is missing or whose
                // status is not 1. Rentals are never checked against their own ticket here.
                if (fromType == 1 && (zfTicket == null || zfTicket.status != 1)) {
                    tvZfTip.setVisibility(View.VISIBLE);
                }
                requestESFList();
            } else if ("xf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_xf_bg);
                if (fromType == 1) {
                    if (esfTicket == null || esfTicket.status != 1) {
                        tvEsfTip.setVisibility(View.VISIBLE);
                    }

                    if (zfTicket == null || zfTicket.status != 1) {
                        tvZfTip.setVisibility(View.VISIBLE);
                    }
                }

                requestXFList();
            } else if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
                if (fromType == 1 && (esfTicket == null || esfTicket.status != 1)) {
                    tvEsfTip.setVisibility(View.VISIBLE);
                }
                requestZFList();
            }
        }
    }
}
