package com.ralravik.lyj.searchhouse.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TagGroup;
import com.belrario.uilibrary.common.MarqueeView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.TipsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import pub.devrel.easypermissions.EasyPermissions;

public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener,
        LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    private int mCurrentScroll = 0;
    private TipsUtil tipsUtil = null;

    private TagGroup mEsHouseDetailTag;
    private XFDetailEntity mXFBaseInfoVOEntity;
    private FrameLayout lyTopPic;
    private TextView mTvBasicOpenDate;
    private TextView mTvBasicAddress;   //楼盘地址
    private TextView mTvBasicKaiFaShang;    //开发商
    private TextView mTvBasicKaiFaShangMore;    //查看更多
    private TextView mXfTxtTitle;
    private TextView tvAlias;
    private TextView mXfHouseType;      //楼盘地址左边显示的类别
    private TextView mXfBasicSingalPrice;
    private TextView mXfBasicTotalPrice;
    private TextView mXfBasicHouseType;
    private TextView mXfBasicBuildingArea;
    private ImageView mIvCollection;

    private TextView mTvRenQiBangDan;   //人气榜单
    private View lyDetailBangDan;   //人气榜单布局容器
    private TextView mTvBasicRemindOpen;    //开盘提醒
    private TextView mTvBasicRemindPrice;   //降价提醒
    private RelativeLayout mLyDiscountViewpager;
    private TextView mTvDiscountViewpagerEnter; //咨询入口
    private MarqueeView mMarqueeView;       //轮播优惠
    private View lyTitle;
    private TextView tvXfYuShouXKZ;
    private boolean isMarqueeViewStop = false;  //标记轮播优惠是否停止

    private void refreshBasicInfo() {
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
            //设置title
            XFDetailEntity.BaseInfoEntity xFDetailEntity = mXFBaseInfoVOEntity.baseInfo;
            // tgName is used as the title when present, otherwise name.
            String title = "";
            if (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName)) {
                title = mXFBaseInfoVOEntity.baseInfo.tgName;
            } else {
                title = mXFBaseInfoVOEntity.baseInfo.name;
            }
            mXfTxtTitle.setText(title);
            //设置别名
            StringBuilder mXFAliasNames = new StringBuilder();
            if (TextUtil.isValidate(xFDetailEntity.name)) {
                mXFAliasNames.append(xFDetailEntity.name + "，");
            }
            if (TextUtil.isValidate(xFDetailEntity.tgName2)) {
                mXFAliasNames.append(xFDetailEntity.tgName2 + "，");
            }
            if (TextUtil.isValidate(xFDetailEntity.tgName3)) {
                mXFAliasNames.append(xFDetailEntity.tgName3 + "，");
            }
            if (TextUtil.isValidate(mXFAliasNames.toString())) {
                tvAlias.setVisibility(View.VISIBLE);
                // Each accepted alias is appended with a trailing full-width comma, and this
                // removes the last one. For example, name "A" and tgName2 "B" build "A，B，", which
                // is shown as "别名：A，B". The alias line is hidden when the builder stays empty.
                tvAlias.setText("别名：" + mXFAliasNames.deleteCharAt(mXFAliasNames.length() - 1).toString());
            } else {
                tvAlias.setVisibility(View.GONE);
            }
            mXfHouseType.setText(xFDetailEntity.proType);       //设置楼盘地址左边显示的类别
            mXfBasicSingalPrice.setText(StringUtils.getXFDetailString(xFDetailEntity.avgPrice));
            mXfBasicTotalPrice.setText(StringUtils.getXFDetailString(xFDetailEntity.totalPrice));
            //户型
            mXfBasicHouseType.setText(StringUtils.getXFDetailString(xFDetailEntity.layoutNumber));
            StringBuilder houseAreaStringBuffer = new StringBuilder();
            // Only positive areas are shown. Both give the "min-max" range followed by m², one
            // alone is shown by itself, and neither leaves an empty string for getXFDetailString.
            if (xFDetailEntity.minArea > 0 && xFDetailEntity.maxArea > 0) {
                houseAreaStringBuffer.append(
                        String.format(Locale.CHINA, "%s-%sm²",
                                HouseUtil.formantDot(xFDetailEntity.minArea),
                                HouseUtil.formantDot(xFDetailEntity.maxArea)));
            } else if (xFDetailEntity.minArea > 0) {
                houseAreaStringBuffer.append(
                        String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xFDetailEntity.minArea)));
            } else if (xFDetailEntity.maxArea > 0) {
                houseAreaStringBuffer.append(
                        String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xFDetailEntity.maxArea)));
            }
            mXfBasicBuildingArea.setText(StringUtils.getXFDetailString(houseAreaStringBuffer.toString()));
            //设置标签栏
            if (xFDetailEntity.features != null) {
                if (!TextUtils.isEmpty(xFDetailEntity.carTag)) {
                    // Both tags are inserted at index 0, so saleStatus ends up first and carTag
                    // second. This matches the order used when features is null. The inserts
                    // change the entity's own features list.
                    xFDetailEntity.features.add(0, xFDetailEntity.carTag);
                }
                if (!TextUtils.isEmpty(xFDetailEntity.saleStatus)) {
                    xFDetailEntity.features.add(0, xFDetailEntity.saleStatus);
                }
                String[] strings = new String[xFDetailEntity.features.size()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = xFDetailEntity.features.get(i);
                }
                // An empty features list with no saleStatus or carTag skips removeAllViews, so
                // tags already in the group stay on screen.
                if (strings.length > 0) {
                    mEsHouseDetailTag.removeAllViews();
                    HouseUtil.setLargeListTagMore(mContext, strings, 10, mEsHouseDetailTag, 1, 3);
                }
            } else if (!TextUtils.isEmpty(xFDetailEntity.saleStatus)) {
                mEsHouseDetailTag.removeAllViews();
                if (!TextUtils.isEmpty(xFDetailEntity.carTag)) {
                    HouseUtil.setLargeListTagMore(mContext, new String[]{xFDetailEntity.saleStatus, xFDetailEntity.carTag}, 10, mEsHouseDetailTag, 1, 3);
                } else {
                    HouseUtil.setLargeListTagMore(mContext, new String[]{xFDetailEntity.saleStatus}, 10, mEsHouseDetailTag, 1, 3);
                }
            } else if (!TextUtils.isEmpty(xFDetailEntity.carTag)) {
                mEsHouseDetailTag.removeAllViews();
                HouseUtil.setLargeListTagMore(mContext, new String[]{xFDetailEntity.carTag}, 10, mEsHouseDetailTag, 1, 3);
            }
            mTvBasicOpenDate.setText(StringUtils.getXFDetailString(xFDetailEntity.openDate));
            //楼盘地址
            StringBuilder xfAddress = new StringBuilder();
            if (TextUtil.isValidate(xFDetailEntity.cityName)) {
                xfAddress.append(xFDetailEntity.cityName);
            }
            if (TextUtil.isValidate(xFDetailEntity.areaName)) {
                xfAddress.append(xFDetailEntity.areaName);
            }
            if (TextUtil.isValidate(xFDetailEntity.address)) {
                xfAddress.append(xFDetailEntity.address);
            }
            mTvBasicAddress.setText(StringUtils.getXFDetailString(xfAddress.toString()));
            //开发商
            mTvBasicKaiFaShang.setText(StringUtils.getXFDetailString(xFDetailEntity.devCompany));
            // The "查看更多" link appears under the same condition that shows the pre-sale licence
            // text below.
            if (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleStr)
                    && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleImage)) {
                mTvBasicKaiFaShangMore.setVisibility(View.VISIBLE);
            } else {
                mTvBasicKaiFaShangMore.setVisibility(View.GONE);
            }
            //设置人气榜单
            if (!TextUtils.isEmpty(mXFBaseInfoVOEntity.rankStr)) {
                mTvRenQiBangDan.setText(mXFBaseInfoVOEntity.rankStr);
                lyDetailBangDan.setVisibility(View.VISIBLE);
            } else {
                lyDetailBangDan.setVisibility(View.GONE);
            }
            //待售，在售
            if ("在售".equals(mXFBaseInfoVOEntity.baseInfo.saleStatus)) {
                mTvBasicRemindOpen.setVisibility(View.GONE);
                mTvBasicRemindPrice.setVisibility(View.VISIBLE);
            } else if ("待售".equals(mXFBaseInfoVOEntity.baseInfo.saleStatus)) {
                mTvBasicRemindOpen.setVisibility(View.VISIBLE);
                mTvBasicRemindPrice.setVisibility(View.GONE);
            } else {
                mTvBasicRemindOpen.setVisibility(View.GONE);
                mTvBasicRemindPrice.setVisibility(View.GONE);
            }
            //收藏图标处理
            if (mXFBaseInfoVOEntity.privateInfo.collected) {
                if (mIvCollection != null) {
                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                }
            } else {
                if (mIvCollection != null) {
                    if (mCurrentScroll > 0) {
                        // With the top picture's bottom at 600 and a title height of 150, a scroll
                        // of 450 or more uses the bg icon. Any positive scroll below that uses the
                        // def icon.
                        if (mCurrentScroll >= (lyTopPic.getBottom() - lyTitle.getHeight())) {
                            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        }
                    } else {
                        // A scroll of zero or less also uses the bg icon.
                        mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                    }
                }
            }
            // 预售许可证
            String preSaleStr = mXFBaseInfoVOEntity.baseInfo.preSaleStr;
            if (!TextUtils.isEmpty(preSaleStr)
                    && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleImage)) {
                // Because preSaleStr starts with the prefix, indexOf returns 0 here. Only the text
                // after the prefix is wrapped in #3D5688, and Html.fromHtml renders it. A space is
                // added after the colon. For example, "查看预售许可证:X" is shown as "查看预售许可证: " followed
                // by X in colour.
                if (preSaleStr.startsWith("查看预售许可证:")) {
                    preSaleStr = "查看预售许可证: <font color=\"#3D5688\">"
                            + preSaleStr.substring(preSaleStr.indexOf("查看预售许可证:") + "查看预售许可证:".length())
                            + "</font>";
                    tvXfYuShouXKZ.setText(Html.fromHtml(preSaleStr));
                } else {
                    tvXfYuShouXKZ.setText(preSaleStr);
                }
            } else {
                tvXfYuShouXKZ.setText("暂无预售许可证");
            }
        }
    }

    /**
     * 优惠轮播
     */
    private void refreshDiscountViewPager(List<XFDetailEntity.DiscountListEntity> discountListEntityList) {
        // The list always holds exactly one entry, either the first discount or a made-up
        // down-payment line. It is final because the view listener reads it by position.
        final List<XFDetailEntity.DiscountListEntity> listEntities = new ArrayList<>();
        if (discountListEntityList != null && discountListEntityList.size() > 0) {
            mTvDiscountViewpagerEnter.setText("立即咨询");
            listEntities.add(discountListEntityList.get(0));
        } else {
            mTvDiscountViewpagerEnter.setText("询问月供");
            XFDetailEntity.DiscountListEntity discountListEntity = new XFDetailEntity.DiscountListEntity();
            // When firstPay is empty, "-万" is used, so the line reads "首付约-万起".
            discountListEntity.content = String.format("首付约%s起",
                    TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.firstPay) ? "-万" : mXFBaseInfoVOEntity.baseInfo.firstPay);
            discountListEntity.title = "月供及税费请点击咨询";
            listEntities.add(discountListEntity);
        }
        mMarqueeView.setOnGetViewListener(new MarqueeView.OnGetViewListener() {
            @Override
            public View getView(int position) {
                // The layout is inflated without a parent, so the marquee attaches it itself.
                View view = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_marquee, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
                XFDetailEntity.DiscountListEntity discountListEntity = listEntities.get(position);
                tvTitle.setText(discountListEntity.content);
                tvSubTitle.setText(discountListEntity.title);
                return view;
            }
        });
        mMarqueeView.startWithList(listEntities, R.anim.anim_bottom_in, R.anim.anim_top_out);
        mLyDiscountViewpager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //轮播图开始动画
        if (isMarqueeViewStop) {
            mMarqueeView.startFlipping();
            isMarqueeViewStop = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //轮播图停止动画
        mMarqueeView.stopFlipping();
        // onStart checks this flag to know the marquee has to be restarted.
        isMarqueeViewStop = true;
        if (tipsUtil != null) {
            // The tips handler is closed whenever the page leaves the foreground.
            tipsUtil.closeHandler();
        }
    }
}
