/*
 * Fills one card of a route list with a travel summary for a walking, biking, driving or transit
 * route line. For each route type, updateUI turns the duration in seconds and the distance in
 * meters into short text, and sets the card's width and margins from its adapter position within
 * count items. Transit cards instead show the line titles joined by arrow images in the title.
 * Their content line shows the time, the number of stations passed and the total walking distance.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.MyImageSpan;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.ralravik.lyj.searchhouse.R;

public class MapTongQinLineViewHolder extends Holder<Object> {

    private TextView mTvName;
    private TextView mTvContent;
    private LinearLayout mLyContent;
    /**
     * The total number of cards, which decides whether this card gets the first, last, middle or
     * single-card width and margins.
     */
    private int count;

    public MapTongQinLineViewHolder(View itemView, int count) {
        super(itemView);
        this.count = count;
    }

    @Override
    protected void initView(View rootView) {
        mTvName = (TextView) rootView.findViewById(R.id.tv_title);
        mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
        mLyContent = (LinearLayout) rootView.findViewById(R.id.ly_content);
    }

    @Override
    public void updateUI(Object data) {
        // The shadow is applied on every update, before the size is set.
        CommonUtils.setShadowDrawable(mLyContent, 2, "#26000000", 5, 0, 0);
        // With several cards, the first card is 300dp with an 11dp left margin, the last is 300dp
        // with an 11dp right margin, and the middle cards are 290dp with no margins. A single card
        // is 300dp with 11dp left and 5dp right margins.
        if (count > 1) {
            if (getAdapterPosition() == 0) {
                itemView.getLayoutParams().width = DeviceUtil.dip2px(BaseApplication.getInstance(), 300);
                ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 11);
                ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 0);
            } else if (getAdapterPosition() == (count - 1)) {
                itemView.getLayoutParams().width = DeviceUtil.dip2px(BaseApplication.getInstance(), 300);
                ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 0);
                ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 11);
            } else {
                itemView.getLayoutParams().width = DeviceUtil.dip2px(BaseApplication.getInstance(), 290);
                ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 0);
                ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 0);
            }
        } else {
            itemView.getLayoutParams().width = DeviceUtil.dip2px(BaseApplication.getInstance(), 300);
            ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 11);
            ((LinearLayout.LayoutParams) mLyContent.getLayoutParams()).rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 5);
        }
        // The route type picks the formatting; data of any other type sets no text, so the views
        // keep what they held before.
        if (data instanceof WalkingRouteLine) {
            WalkingRouteLine walkingRouteLine = (WalkingRouteLine) data;
            int seconds = walkingRouteLine.getDuration();
            // Example: 5000 s gives hour 1 and (5000 % 3600) / 60 = 23, so "1小时23分钟"; under an
            // hour only the minutes are shown, for example 59 s gives "0分钟".
            int hour = seconds / 3600;
            String timeStr = "";
            if (hour == 0) {
                timeStr = seconds / 60 + "分钟";
            } else if (hour < 24) {
                timeStr = hour + "小时" + (seconds % 3600) / 60 + "分钟";
            } else {
                // Walking and biking split 24 hours or more into days. Example: 90000 s gives days
                // 1, hour 1 and minutes 0, so "1天1小时0分钟".
                int days = seconds / (3600 * 24);
                hour = (seconds % (3600 * 24)) / 3600;
                timeStr = days + "天" + hour + "小时" + (seconds % 3600) / 60 + "分钟";
            }
            int distance = walkingRouteLine.getDistance();
            String distanceStr = "";
            // Under 1000 m the distance is shown in meters, for example "850米"; otherwise it is
            // shown in kilometers with one decimal, for example 2345 m gives "2.3公里".
            if (distance / 1000 == 0) {
                distanceStr = distance + "米";
            } else {
                Float f = distance / 1000f;
                String distance1 = String.format("%.1f", f);
                distanceStr = distance1 + "公里";
            }
            mTvName.setText(timeStr);
            mTvContent.setText(distanceStr);
        } else if (data instanceof BikingRouteLine) {
            BikingRouteLine bikingRouteLine = (BikingRouteLine) data;
            int seconds = bikingRouteLine.getDuration();
            int hour = seconds / 3600;

            String timeStr = "";
            if (hour == 0) {
                timeStr = seconds / 60 + "分钟";
            } else if (hour < 24) {
                // Biking uses exactly the same time and distance rules as walking.
                timeStr =hour + "小时" + (seconds % 3600) / 60 + "分钟";
            } else {
                int days = seconds / (3600 * 24);
                hour = (seconds % (3600 * 24)) / 3600;
                timeStr = days + "天" + hour + "小时" + (seconds % 3600) / 60 + "分钟";
            }
            int distance = bikingRouteLine.getDistance();
            String distanceStr = "";
            if (distance / 1000 == 0) {
                distanceStr = distance + "米";
            } else {
                Float f = distance / 1000f;
                String distance1 = String.format("%.1f", f);
                distanceStr = distance1 + "公里";
            }
            mTvName.setText(timeStr);
            mTvContent.setText(distanceStr);
        } else if (data instanceof DrivingRouteLine) {
            DrivingRouteLine drivingRouteLine = (DrivingRouteLine) data;
            int seconds = drivingRouteLine.getDuration();
            int hour = seconds / 3600;

            String timeStr = "";
            // Driving has no day case, so 90000 s shows as "25小时0分钟".
            if (hour == 0) {
                timeStr = seconds / 60 + "分钟";
            } else {
                timeStr = hour + "小时" + (seconds % 3600) / 60 + "分钟";
            }
            int distance = drivingRouteLine.getDistance();
            String distanceStr = "";
            if (distance / 1000 == 0) {
                distanceStr = distance + "米";
            } else {
                Float f = distance / 1000f;
                String distance1 = String.format("%.1f", f);
                distanceStr = distance1 + "公里";
            }
            int light = drivingRouteLine.getLightNum();
            mTvName.setText(timeStr);
            // The traffic light count is added after the distance only when it is above zero.
            if (light > 0) {
                mTvContent.setText(String.format("%s | %s个红绿灯", distanceStr, light));
            } else {
                mTvContent.setText(String.format("%s", distanceStr));
            }
        } else if (data instanceof TransitRouteLine) {
            TransitRouteLine transitRouteLine = (TransitRouteLine) data;
            int seconds = transitRouteLine.getDuration();
            int hour = seconds / 3600;
            String timeStr = "";
            if (hour == 0) {
                timeStr = seconds / 60 + "分钟";
            } else {
                timeStr = hour + "小时" + (seconds % 3600) / 60 + "分钟";
            }
            String busNo = "";
            int busStationNum = 0;
            SpannableStringBuilder style = new SpannableStringBuilder(busNo);
            int totalStep = transitRouteLine.getAllStep().size();
            int walkDistance = 0;
            int busCount = 0;
            // Each step that has vehicle info adds its passed stations and its title followed by a
            // space. Steps of walking type add their distance to walkDistance.
            for (int i = 0; i < totalStep; i++) {
                VehicleInfo vehicleInfo = transitRouteLine.getAllStep().get(i).getVehicleInfo();
                if (vehicleInfo != null) {
                    busStationNum += transitRouteLine.getAllStep().get(i).getVehicleInfo().getPassStationNum();
                    style.append(vehicleInfo.getTitle() + " ");
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_tongqin_arrow);
                    drawable.setBounds(0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 10), DeviceUtil.dip2px(BaseApplication.getInstance(), 10));
                    MyImageSpan imageSpan = new MyImageSpan(drawable);
                    // The span covers the space just written, so the arrow image takes the place
                    // of that separator space.
                    style.setSpan(imageSpan, style.length() - 1, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    busCount++;
                }
                if (transitRouteLine.getAllStep().get(i).getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                    walkDistance += transitRouteLine.getAllStep().get(i).getDistance();
                }

            }
            // drop the trailing arrow after the last line
            SpannableStringBuilder busNoStr = busCount > 0 ? style.delete(style.length() - 1, style.length()) : style;
            String walkDisStr = "";
            // Walking total uses the same meter and kilometer rule; a route with no walking steps
            // shows "0米".
            if (walkDistance / 1000 == 0) {
                walkDisStr = walkDistance + "米";
            } else {
                Float f = walkDistance / 1000f;
                String distance1 = String.format("%.1f", f);
                walkDisStr = distance1 + "公里";
            }
            mTvName.setText(busNoStr);
            // Example: "45分钟 | 12站 | 步行1.2公里"; the station count is the sum over all vehicle
            // steps.
            mTvContent.setText(String.format("%s | %s站 | 步行%s", timeStr, busStationNum + "", walkDisStr));
        }
    }
}
