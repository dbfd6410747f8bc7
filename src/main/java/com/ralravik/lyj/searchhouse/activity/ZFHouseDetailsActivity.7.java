package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.TrafficEntity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;
import java.util.List;
import java.util.Locale;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Rental house detail screen; the view fields are filled from mZfBaseInfoVOEntity, and isShopXZL
 * switches the header to the shop or office title.
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener,
        EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    LoopRecyclerViewPager mViewPage;
    TextView mIvHouseDetailsMapLabel;
    TextView mEsHouseDetailsTxtTitle;
    TextView mEsHouseDetailTxtImgCount;
    TextView mEsHouseDetailTxtAddress;
    TextView mTvZfDetailTongQinLeftTitle;
    TextView mTvZfDetailTongQinLeftContent;
    TextView mTvZfDetailsHouseType;
    TextView mTvZfDetailsBuildArea;
    TextView mTvZfDetailsUseType;
    TextView mTvZfDetailsHouseFloor;
    TextView mTvZfDetailsHouseForward;
    TextView mTvZfDetailsXiaoqu;
    TextView mTvZfDetailGreen;
    TextView mTvZfDetailComName;
    TextView mHousePrice;
    TextView mHousePriceEnd;
    TextView mTvZfPriceType;
    ImageView mIvHouseDetailsMap;
    RelativeLayout mRlXfDetailsMap;
    ImageView top_img_pic;
    View mTvTitle1;
    ImageView mIvCollection;
    private View lyMapInfo;
    private Context mContext;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private DetailBrowse detailBrowse = new DetailBrowse();
    TextView mTvTitle;
    TextView labelHousePriceCompare;
    TextView tvComparePriceHouse;
    LinearLayout lyComparePriceHouse;
    TextView tvComparePriceLow;
    TextView tvComparePriceHigh;
    TextView tvComparePriceBottomTitle;
    TextView tvComparePriceBottomTip;
    TextView tvComparePriceBottomBtn;
    private boolean isShopXZL = false;

    /**
     * Fills the header, price, layout facts and price comparison from mZfBaseInfoVOEntity; does
     * nothing when it is null. When lookBigPic is false, a single cover image replaces the pager
     * and the image count is hidden.
     */
    private void setZfHouseInfo(boolean lookBigPic) {
        if (mZfBaseInfoVOEntity == null) {
            return;
        }
        initConsultingView();
        if (!lookBigPic) {
            mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
            top_img_pic.setVisibility(View.VISIBLE);
            mViewPage.setVisibility(View.GONE);
            // The image config suffix from HouseUtil is appended directly to the cover URL.
            PictureDisplayerUtil.display(mZfBaseInfoVOEntity.zf.imageUrl + HouseUtil.getImageConfig(this), top_img_pic, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
        }
        // The selected icon is only set here, never cleared, so an uncollected house keeps
        // whatever icon the view already has.
        if (mZfBaseInfoVOEntity.zf != null && mZfBaseInfoVOEntity.zf.collected) {
            mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
        }
        // * 标题信息
        // * 标题=（整/合租）·小区名称+室（n室）+朝向（南北向）
        if (!isShopXZL) {
            ZFEntity zf = mZfBaseInfoVOEntity.zf;
            StringBuilder houseTitle = new StringBuilder();
            if (zf.jointRent == 1) {
                houseTitle.append("整租·");
            } else if (zf.jointRent == 2) {
                houseTitle.append("合租·");
            }
            houseTitle.append(zf.comName);
            // The room/hall part is added when either count is nonzero, so room 2 and parlor 0
            // still gives "2室0厅".
            if (zf.room != 0 || zf.parlor != 0) {
                houseTitle.append(String.format(Locale.CHINA, "%d室%d厅", zf.room, zf.parlor));
            }
            if (TextUtil.isValidate(zf.orientation)) {
                houseTitle.append("-");
                houseTitle.append(zf.orientation);
            }
            if (mEsHouseDetailsTxtTitle != null) {
                mEsHouseDetailsTxtTitle.setText(houseTitle.toString());
            }
        } else {
            // 商铺写字楼的title显示
            if (mZfBaseInfoVOEntity.zf.title != null && !"".equals(mZfBaseInfoVOEntity.zf.title)) {
                if (mEsHouseDetailsTxtTitle != null) {
                    mEsHouseDetailsTxtTitle.setText(mZfBaseInfoVOEntity.zf.title);
                }
            } else {
                // 显示无名盘
                if (mEsHouseDetailsTxtTitle != null) {
                    mEsHouseDetailsTxtTitle.setText(getString(R.string.have_no_data));
                }
            }
        }
        // The top bar title always shows the community name, whatever the header title is.
        mTvTitle.setText(mZfBaseInfoVOEntity.zf.comName);

        //租金
        if (mZfBaseInfoVOEntity.zf.rentPrice > 0) {
            mHousePrice.setText(String.valueOf(HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice)));
            mHousePriceEnd.setText("元/月");
        } else {
            mHousePrice.setText(getString(R.string.have_no_price));
            mHousePriceEnd.setVisibility(View.GONE);
        }

        tagsList();
        //设置户型
        if (mZfBaseInfoVOEntity.zf.room > 0 && mZfBaseInfoVOEntity.zf.parlor > 0) {
            mTvZfDetailsHouseType.setText(String.valueOf(mZfBaseInfoVOEntity.zf.room)
                    + "室" + mZfBaseInfoVOEntity.zf.parlor + "厅");
        } else if (mZfBaseInfoVOEntity.zf.room > 0 && mZfBaseInfoVOEntity.zf.parlor <= 0) {
            mTvZfDetailsHouseType.setText(String.valueOf(mZfBaseInfoVOEntity.zf.room)
                    + "室" + "0" + "厅");
        } else if (mZfBaseInfoVOEntity.zf.room <= 0 && mZfBaseInfoVOEntity.zf.parlor > 0) {
            mTvZfDetailsHouseType.setText("0" + "室" + mZfBaseInfoVOEntity.zf.parlor
                    + "厅");
        } else if (mZfBaseInfoVOEntity.zf.room == 0 && mZfBaseInfoVOEntity.zf.parlor == 0) {
            mTvZfDetailsHouseType.setText(getResources().getString(R.string.have_no_data));
        } else {
            mTvZfDetailsHouseType.setText(getResources().getString(R.string.have_no_data));
        }

        if (mZfBaseInfoVOEntity.zf.buildingArea > 0) {
            StringBuffer zuiKongBuilAre = new StringBuffer().append(HouseUtil.formantDot((float) mZfBaseInfoVOEntity.zf.buildingArea))
                    .append("m²");
            mTvZfDetailsBuildArea.setText(zuiKongBuilAre.toString());
        } else {
            mTvZfDetailsBuildArea.setText(getResources().getString(R.string.have_no_data));
        }

        // 付款方式 payment
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.payment)) {
            mTvZfPriceType.setText(mZfBaseInfoVOEntity.zf.payment);
        } else {
            mTvZfPriceType.setText(getResources().getString(R.string.have_no_data));
        }

        //楼层
        String louCengStr = getLouCeng(mZfBaseInfoVOEntity.zf.layerHeight);
        int zuiKongGeng = 0;
        // A surfaceLayer of 0 is shown as "共0层".
        if (mZfBaseInfoVOEntity.zf.surfaceLayer != 0) {
            zuiKongGeng = mZfBaseInfoVOEntity.zf.surfaceLayer;
        }
        mTvZfDetailsHouseFloor.setText(String.format("%1$s/共%2$s层", louCengStr, String.valueOf(zuiKongGeng)));
        //朝向
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.orientation)) {
            mTvZfDetailsHouseForward.setText(mZfBaseInfoVOEntity.zf.orientation);
        } else {
            mTvZfDetailsHouseForward.setText(getString(R.string.have_no_data));
        }
        // 房屋用途 ui上显示的propertyType
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.propertyType)) {
            mTvZfDetailsUseType.setText(mZfBaseInfoVOEntity.zf.propertyType);
        } else {
            mTvZfDetailsUseType.setText(getResources().getString(R.string.have_no_data));
        }

        // 绿化率
        if (mTvZfDetailGreen != null) {
            if (mZfBaseInfoVOEntity.community != null && mZfBaseInfoVOEntity.community.greenRate > 0) {
                // A green rate of 50 or more gets the high-green-rate suffix; 0 or a missing
                // community shows have_no_data.
                if (mZfBaseInfoVOEntity.community.greenRate >= 50) {
                    mTvZfDetailGreen.setText(HouseUtil.formantDot(mZfBaseInfoVOEntity.community.greenRate) + "%(高绿化率)");
                } else {
                    mTvZfDetailGreen.setText(HouseUtil.formantDot(mZfBaseInfoVOEntity.community.greenRate) + "%");
                }
            } else {
                mTvZfDetailGreen.setText(getString(R.string.have_no_data));
            }
        }

        if (TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comName)) {
            mTvZfDetailComName.setText(getResources().getString(R.string.have_no_data));
        } else {
            String comNameAddress = String.format("%s (%s-%s)", mZfBaseInfoVOEntity.zf.comName,
                    mZfBaseInfoVOEntity.zf.areaName, mZfBaseInfoVOEntity.zf.placeName);
            mTvZfDetailComName.setText(comNameAddress);
        }
        // The label uses the room count as-is, so a house with no rooms reads "0 室".
        labelHousePriceCompare.setText(String.format("同小区 %d 室价格对比", mZfBaseInfoVOEntity.zf.room));
        // Prices of zero or below show as "-" so the comparison row never shows a zero rent.
        tvComparePriceHouse.setText(String.format("%s元/月", mZfBaseInfoVOEntity.zf.rentPrice > 0 ? HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice) : "-"));
        tvComparePriceLow.setText(String.format("%s元/月", mZfBaseInfoVOEntity.zf.sameComMinPrice > 0 ? HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.sameComMinPrice) : "-"));
        tvComparePriceHigh.setText(String.format("%s元/月", mZfBaseInfoVOEntity.zf.sameComMaxPrice > 0 ? HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.sameComMaxPrice) : "-"));
        // The marker slides across the screen width minus 115dp, placed by where the rent sits
        // between the same-community minimum and maximum. For example, min 3000, max 5000 and rent
        // 4000 give rate 0.5; on a 1080px screen at density 3, moveLen is 1080 - 345 = 735, so
        // leftMargin is 367.
        int moveLen = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 115);
        double priceDiff = mZfBaseInfoVOEntity.zf.sameComMaxPrice - mZfBaseInfoVOEntity.zf.sameComMinPrice;
        // The margin is only set when max is above min, which keeps the division away from zero;
        // otherwise the marker keeps its current margin.
        if (priceDiff > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lyComparePriceHouse.getLayoutParams();
            double rate = (mZfBaseInfoVOEntity.zf.rentPrice - mZfBaseInfoVOEntity.zf.sameComMinPrice) / priceDiff;
            layoutParams.leftMargin = (int) (rate * moveLen);
        }
        // When the rent is not above the same-community minimum (including both zero), the bottom
        // block shows the seven-day viewing count and a booking button instead of the price tip.
        if (!(mZfBaseInfoVOEntity.zf.rentPrice > mZfBaseInfoVOEntity.zf.sameComMinPrice)) {
            tvComparePriceBottomTitle.setText(String.format("近7天%d人看房", mZfBaseInfoVOEntity.dkCountSevenDay));
            tvComparePriceBottomTip.setVisibility(View.GONE);
            tvComparePriceBottomBtn.setText("立即预约");
        }
        // The browse record for mode 1 is sent only once, when detailBrowse has not yet seen that
        // mode.
        if (!detailBrowse.isModeBrowse(1)) {
            browse(mTvTitle1, 1);
        }
    }

    /**
     * 设置位置和周边信息
     */
    private void setLocationRimInfo() {
        // The map and location block is shown before the null check, so it stays visible even when
        // there is no data to fill it.
        lyMapInfo.setVisibility(View.VISIBLE);
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) {
            return;
        }
        // 小区名称

        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comName)) {
            mTvZfDetailsXiaoqu.setText((getString(R.string.have_no_data).isEmpty() ? mZfBaseInfoVOEntity.zf.comName : mZfBaseInfoVOEntity.zf.comName));
        } else {
            mTvZfDetailsXiaoqu.setText((getString(R.string.have_no_data)));
        }

        // 小区地址
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comAddress)) {
            mEsHouseDetailTxtAddress.setText(mZfBaseInfoVOEntity.zf.comAddress);
        } else {
            mEsHouseDetailTxtAddress.setText(getResources().getString(R.string.have_no_data));
        }
        // 小区地址截图
        double latitude = mZfBaseInfoVOEntity.zf.latitude;
        double longitude = mZfBaseInfoVOEntity.zf.longitude;
        // The map is hidden only when both coordinates are 0 and there is no address; either one
        // is enough to request the picture.
        if (latitude == 0 && longitude == 0 && TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comAddress)) {
            mRlXfDetailsMap.setVisibility(View.GONE);
        } else {
            mRlXfDetailsMap.setVisibility(View.VISIBLE);
            int screenWidth = DeviceUtil.getScreenWidth(getBaseContext());
            // The map keeps a 375:175 width-to-height ratio, e.g. a 1080px-wide screen gives a
            // 504px-tall map.
            int height = screenWidth * 175 / 375;
            mRlXfDetailsMap.getLayoutParams().height = height;
            mIvHouseDetailsMapLabel.setText(mZfBaseInfoVOEntity.zf.comName);
            PictureDisplayerUtil.display(HouseUtil.getDetailsMapPicUrl(mZfBaseInfoVOEntity.zf.latitude, mZfBaseInfoVOEntity.zf.longitude, mZfBaseInfoVOEntity.zf.comAddress), mIvHouseDetailsMap);
        }
        // lLayoutMetroCon is only shown when metro rows exist and is hidden otherwise.
        LinearLayout lLayoutMetroCon = (LinearLayout) findViewById(R.id.lLayout_metro_con);

        // 统勤 ---有数据
        if (mZfBaseInfoVOEntity.community != null && mZfBaseInfoVOEntity.community.metrosNearby != null
                && mZfBaseInfoVOEntity.community.metrosNearby.size() > 0) {
            ListView metroListView = (ListView) findViewById(R.id.listView_subway);
            List<TrafficEntity> listSubramfic = mZfBaseInfoVOEntity.community.metrosNearby;
            // 最多展示3条地铁信息
            if (listSubramfic.size() > 3) listSubramfic = listSubramfic.subList(0, 3);
            // The list is non-empty here, so the first entry is always present and used as the
            // headline.
            TrafficEntity subway = listSubramfic.get(0);
            // If building either line throws, the location title is set again and the content
            // falls back to "暂无信息".
            try {
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.community.areaName, mZfBaseInfoVOEntity.community.placeName));
                mTvZfDetailTongQinLeftContent.setText(String.format("距%s%d米",
                        subway.lineName + subway.name, subway.distance));
            } catch (Exception e) {
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.community.areaName, mZfBaseInfoVOEntity.community.placeName));
                mTvZfDetailTongQinLeftContent.setText("暂无信息");
            }

            metroListView.setAdapter(new CommonAdapter<TrafficEntity>(this, listSubramfic,
                    R.layout.searchhouse_item_xq_subway_listview) {
                @Override
                public void onItemOnClick(TrafficEntity trafficEntity, int position) {
                }

                @Override
                public void convert(View convertView, ComViewHolder holder, TrafficEntity trafficEntity, int position) {
                    if (trafficEntity != null) {
                        TextView tv_line_name = (TextView) holder.getView(R.id.tv_line_name);
                        TextView tv_line_distance = (TextView) holder.getView(R.id.tv_line_distance);
                        //地铁线路颜色固定为#333333
                        tv_line_name.setTextColor(Color.parseColor("#333333"));
                        tv_line_name.setText(trafficEntity.lineName + trafficEntity.name);
                        tv_line_distance.setText(trafficEntity.distance + "m");
                    }
                }
            });
            lLayoutMetroCon.setVisibility(View.VISIBLE);

        } else {
            // 统勤 ---无数据
            try {
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.community.areaName, mZfBaseInfoVOEntity.community.placeName));
                mTvZfDetailTongQinLeftContent.setText("暂无信息");
            } catch (Exception e) {
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.community.areaName, mZfBaseInfoVOEntity.community.placeName));
                mTvZfDetailTongQinLeftContent.setText("暂无信息");
            }
            if (lLayoutMetroCon != null) {
                lLayoutMetroCon.setVisibility(View.GONE);
            }
        }
    }
}
