/*
 * Builds and updates the Baidu map markers for a house-listing map, and manages the overlays shown
 * at each zoom level. Callers map the current MapStatus to level 1, 2 or 3 with getCurrentType or
 * getGuanZhuanMapCurrentType, and call the matching remove method to drop the markers of other
 * levels. They then add views from the get…MarkerView builders. Level-three markers are built
 * empty and filled later by the set…ThirdMarkerViewInfo methods, which rely on that layout. Marker
 * payloads travel in each Marker's extra Bundle and are read back by the getDistrictMapEntity,
 * getMapGuanZhuEntity and getMapLevelType helpers. A single static main-thread Handler drives the
 * auto-hiding count tip, and destroy cancels it.
 */
package com.ralravik.lyj.maphouse.utils;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.TextViewUtils;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.entity.MapGuanZhuEntity;

import java.util.Iterator;
import java.util.List;

public class MapUtil {

    /**
     * Shared by every toast call and bound to the main looper, so the delayed hide runs on the UI
     * thread no matter which thread posts it. Because it is static, a pending Runnable (and the
     * TextView it captures) outlives any one screen until it runs or destroy is called.
     */
    private static Handler showTipHandler = new Handler(Looper.getMainLooper());

    /**
     * Inflates the first-level bubble for a district or block. Entities of type 3 or 4 show their
     * name field and all others show areaName, with null falling back to an empty string. For ESF,
     * a type 4 entity shows its house count while any other shows the average price formatted by
     * HouseUtil with a 万 suffix. For ZF, counts of 10000 or more are divided by 10000 to one
     * decimal, so 12345 gives "1.2万套", and smaller counts print as whole numbers. Every other
     * source type shows the count with 个. Checked markers get the yellow circle background instead
     * of the default image.
     */
    public static View getFirstMarkerView(Context ctx, DistrictMapEntity districtOrBlock, HouseSourceType type, boolean checked) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.map_layout_level_first, null, false);
        TextView tvMapLevelName = linearLayout.findViewById(R.id.tv_map_level_name);
        if (districtOrBlock.type == 3 || districtOrBlock.type == 4) {
            tvMapLevelName.setText(districtOrBlock.name != null ? districtOrBlock.name : "");
        } else {
            tvMapLevelName.setText(districtOrBlock.areaName != null ? districtOrBlock.areaName : "");
        }
        TextView tvMapLevelCount = linearLayout.findViewById(R.id.tv_map_level_count);
        TextUtil.setBoldText(tvMapLevelName);
        TextUtil.setBoldText(tvMapLevelCount);
        switch (type) {
            case ESF:
                if (districtOrBlock.type == 4) {
                    tvMapLevelCount.setText(String.format("%d套", districtOrBlock.houseTotal));
                } else {
                    tvMapLevelCount.setText(String.format("%s万", HouseUtil.formantOneDot(districtOrBlock.avgPrice)));
                }
                break;
            case ZF:
                if (districtOrBlock.houseTotal >= 10000) {
                    tvMapLevelCount.setText(String.format("%1.1f万套", 1.0 * districtOrBlock.houseTotal / 10000));
                } else {
                    tvMapLevelCount.setText(String.format("%d套", districtOrBlock.houseTotal));
                }
                break;
            default:
                tvMapLevelCount.setText(String.format("%d个", districtOrBlock.houseTotal));
                break;
        }
        if (checked) {
            linearLayout.setBackgroundResource(R.drawable.map_bg_circle_yellow);
        } else {
            linearLayout.setBackgroundResource(R.mipmap.map_bg_level_first);
        }
        return linearLayout;
    }

    /**
     * Reuses the first-level layout for the second level, but the title always comes from
     * placeName. ESF always shows the formatted average price, with no count branch. ZF keeps the
     * same 10000 split as the first level, for example 9999 gives "9999套" and 10000 gives "1.0万套".
     * Other types print the count followed by 新盘.
     */
    public static View getSecondMarkerView(Context ctx, DistrictMapEntity cityOrDistrict, HouseSourceType type, boolean checked) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.map_layout_level_first, null, false);
        TextView tvMapLevelName = linearLayout.findViewById(R.id.tv_map_level_name);
        tvMapLevelName.setText(cityOrDistrict.placeName == null ? "" : cityOrDistrict.placeName);
        TextView tvMapLevelCount = linearLayout.findViewById(R.id.tv_map_level_count);
        TextUtil.setBoldText(tvMapLevelName);
        TextUtil.setBoldText(tvMapLevelCount);
        switch (type) {
            case ESF:
                    tvMapLevelCount.setText(String.format("%s万", HouseUtil.formantOneDot(cityOrDistrict.avgPrice)));
                break;
            case ZF:
                if (cityOrDistrict.houseTotal >= 10000) {
                    tvMapLevelCount.setText(String.format("%1.1f万套", 1.0 * cityOrDistrict.houseTotal / 10000));
                } else {
                    tvMapLevelCount.setText(String.format("%d套", cityOrDistrict.houseTotal));
                }
                break;
            default:
                tvMapLevelCount.setText(String.format("%d新盘", cityOrDistrict.houseTotal));
                break;
        }
        if (checked) {
            linearLayout.setBackgroundResource(R.drawable.map_bg_circle_yellow);
        } else {
            linearLayout.setBackgroundResource(R.mipmap.map_bg_level_first);
        }
        return linearLayout;
    }

    /**
     * Creates an empty level-three container: a vertical LinearLayout with exactly one bold,
     * wrap-content TextView at child index 0. setThirdMarkerViewInfo casts the view to
     * LinearLayout and reads getChildAt(0) as a TextView, so changing this structure breaks that
     * method.
     */
    public static View getThirdMarkerView(Context ctx, HouseSourceType type) {
        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setGravity(gravity);

        TextView textView = new TextView(ctx);
        TextViewUtils.setBoldText(textView);
        // pxToSp converts 11 px to sp and setTextSize interprets its argument as sp, so the
        // rendered size works out to about 11 px on any density.
        textView.setTextSize(DeviceUtil.pxToSp(ctx, 11));
        //设置TextView的布局
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        textView.setGravity(gravity);
        textView.setPadding(DeviceUtil.dpToPx(12), DeviceUtil.dpToPx(4), DeviceUtil.dpToPx(12), DeviceUtil.dpToPx(4));
        linearLayout.addView(textView);
        TextUtil.setBoldText(textView);
        return linearLayout;
    }

    /**
     * Fills a view built by getThirdMarkerView. Checked markers always get the yellow background
     * and the full label. Unchecked markers get the red background, and their label depends on
     * zoom: at 50 or below they show the full label, and above 50 only the name. For ESF the full
     * label is the name, the average price when it is positive, and the count in brackets; for
     * example avgPrice 0 gives just the name and the count. NEWXF and YSL show a price per square
     * metre, or a price-pending note when avgPrice is not positive. Other types show name and
     * count only.
     */
    public static void setThirdMarkerViewInfo(View view, DistrictMapEntity districtMapEntity, HouseSourceType type, boolean checked, int zoom) {
        LinearLayout linearLayout;
        TextView textView;
        switch (type) {
            case ESF:
                linearLayout = (LinearLayout) view;
                textView = (TextView) linearLayout.getChildAt(0);
                if(checked){
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_yellow_down);
                    // The label text is built by string concatenation and passed through
                    // Html.fromHtml, so any markup characters inside name are interpreted rather
                    // than shown literally.
                    if (districtMapEntity.avgPrice > 0) {
                        textView.setText(Html.fromHtml(districtMapEntity.name + " " + String.format("%s万 ", HouseUtil.formantOneDot(districtMapEntity.avgPrice)) + "（" + districtMapEntity.houseTotal + "套）"));
                    } else {
                        textView.setText(Html.fromHtml(districtMapEntity.name + " （" + districtMapEntity.houseTotal + "套）"));
                    }
                }else{
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_red_down);
                    if (zoom <= 50) {
                        if (districtMapEntity.avgPrice > 0) {
                            textView.setText(Html.fromHtml(districtMapEntity.name + " " + String.format("%s万 ", HouseUtil.formantOneDot(districtMapEntity.avgPrice)) + "（" + districtMapEntity.houseTotal + "套）"));
                        } else {
                            textView.setText(Html.fromHtml(districtMapEntity.name + " （" + districtMapEntity.houseTotal + "套）"));
                        }
                    }else{
                        textView.setText(districtMapEntity.name);
                    }
                }
                break;
            case NEWXF:
            case YSL:
                linearLayout = (LinearLayout) view;
                textView = (TextView) linearLayout.getChildAt(0);
                if (checked) {
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_yellow_down);
                    if (districtMapEntity.avgPrice > 0) {
                        textView.setText(Html.fromHtml(districtMapEntity.name + " " + String.format("%s元/㎡", HouseUtil.formantOneDot(districtMapEntity.avgPrice))));
                    } else {
                        textView.setText(Html.fromHtml(districtMapEntity.name + " （价格待定）"));
                    }
                } else {
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_red_down);
                    if (zoom <= 50) {
                        if (districtMapEntity.avgPrice > 0) {
                            textView.setText(Html.fromHtml(districtMapEntity.name + " " + String.format("%s元/㎡", HouseUtil.formantOneDot(districtMapEntity.avgPrice))));
                        } else {
                            textView.setText(Html.fromHtml(districtMapEntity.name + " （价格待定）"));
                        }
                    } else {
                        textView.setText(districtMapEntity.name);
                    }
                }
                break;
            default:
                linearLayout = (LinearLayout) view;
                // Only this branch resets the orientation. It is already vertical when the view
                // comes from getThirdMarkerView, so the call only matters for views built some
                // other way.
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                textView = (TextView) linearLayout.getChildAt(0);
                if(checked){
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_yellow_down);
                    textView.setText(Html.fromHtml(districtMapEntity.name + " （" + districtMapEntity.houseTotal + "套）"));
                }else{
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_red_down);
                    if (zoom <= 50) {
                        textView.setText(Html.fromHtml(districtMapEntity.name + " （" + districtMapEntity.houseTotal + "套）"));
                    }else{
                        textView.setText(districtMapEntity.name);
                    }
                }
                break;
        }
    }

    /**
     * Reads the DistrictMapEntity that was stored as a Parcelable under "houseEntity" in the
     * marker's extra Bundle. It returns null when the marker, its Bundle or that entry is missing,
     * so callers must null-check before use.
     */
    public static DistrictMapEntity getDistrictMapEntity(Marker marker){
        if (marker == null) {
            return null;
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return  null;
        }
        DistrictMapEntity entity = bundle.getParcelable("houseEntity");
        if (entity == null) {
            return null;
        } else {
            return entity;
        }
    }

    /**
     * Same lookup as getDistrictMapEntity, but for the MapGuanZhuEntity stored under the
     * "houseData" key. It returns null on any missing link.
     */
    public static MapGuanZhuEntity getMapGuanZhuEntity(Marker marker){
        if (marker == null) {
            return null;
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return  null;
        }
        MapGuanZhuEntity entity = bundle.getParcelable("houseData");
        if (entity == null) {
            return null;
        } else {
            return entity;
        }
    }

    /**
     * Returns the level stored under "levelType" in the marker's extras. When the marker, the
     * Bundle or the key is missing it returns 1, so markers without extras are treated as
     * first-level.
     */
    public static int getMapLevelType(Marker marker){
        if (marker == null) {
            return 1;
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return  1;
        }
        return bundle.getInt("levelType", 1);
    }
    /**
     * Shows a count tip in tv and schedules it to slide away after 3 s. The count is wrapped in an
     * HTML font tag, so Html.fromHtml renders it red. NEWXF and YSL count projects and every other
     * type counts listings.
     */
    public static void toast(final TextView tv,long val, HouseSourceType type) {
        tv.setVisibility(View.VISIBLE);
        String tips;
        switch (type) {
            case NEWXF:
            case YSL:
                tips = String.format("%s%d%s","可视范围内共<font color=\"#E03026\">", val, "</font>个楼盘");
                break;
            default:
                tips = String.format("%s%d%s","可视范围内共<font color=\"#E03026\">", val, "</font>套房源");
                break;
        }
        tv.setText(Html.fromHtml(tips));
        // Clears any hide still pending from an earlier call, so rapid repeated calls restart the
        // 3000 ms timer rather than hiding the tip early.
        showTipHandler.removeCallbacksAndMessages(null);
        showTipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Slides the tip right by its own width over 300 ms. Once the slide ends, the tip
                // is hidden and then moved back.
                tv.animate().translationX(tv.getWidth()).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        tv.setVisibility(View.GONE);
                        // The listener is cleared before the reset animation is queued on the same
                        // animator. Otherwise the 10 ms translation back to 0 would fire
                        // onAnimationEnd again and repeat the hide logic.
                        tv.animate().setListener(null);
                        tv.animate().translationX(0).setDuration(10);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }
        }, 3000);
    }

    /**
     * Drops every queued callback on the shared handler, so no delayed hide runs against a
     * TextView whose screen is gone. Call it when the map screen is torn down.
     */
    public static void destroy() {
        if (showTipHandler != null) {
            showTipHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 根据地图状态，获取当前的层级
     * @param status
     * @return
     */
    public static int getCurrentType(MapStatus status){
        // The bounds are half-open: zoom 13.99 gives 1, 14.0 and 16.99 give 2, and 17.0 or more
        // gives 3.
        int type = 1;
        float zoom =status.zoom;
        if ( zoom < 14) {    //缩放比例小于14，第一层级
            type = 1;
        } else if (zoom >= 14 && zoom < 17) {   //14到17之间，第二层级
            type = 2;
        } else {    //不小于17，第三层级
            type = 3;
        }
        return type;
    }

    /**
     * 关注地图根据地图状态获取当前的层级
     * @param status
     * @return
     */
    public static int getGuanZhuanMapCurrentType(MapStatus status){
        // Uses the same half-open scheme with lower cut-offs: 10.99 gives 1, 11.0 and 13.99 give
        // 2, and 14.0 gives 3.
        int type = 1;
        float zoom =status.zoom;
        if ( zoom < 11) {    //缩放比例小于11，第一层级
            type = 1;
        } else if (zoom >= 11 && zoom < 14) {   //11到14之间，第二层级
            type = 2;
        } else {    //不小于14，第三层级
            type = 3;
        }

        return type;
    }

    /**
     * 获取地图中心点经纬度
     * @param mapView
     * @return
     */
    public static LatLng getCenterPointLocation(Context ctx, BaiduMap mapView){
        // The centre is taken from the full display size, not from the map view's own bounds. It
        // matches the visible map centre only when the map fills the screen.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        Point outSize = new Point();
        display.getSize(outSize);
        int screenWidth = outSize.x;
        int screenHeight = outSize.y;
        Point point = new Point(screenWidth/2,screenHeight/2);
        LatLng location = null;
        // When there is no map or projection yet, it falls back to the current city's coordinates
        // from AppSettingUtil. If no city is recorded it returns (0, 0), so callers never receive
        // null.
        if (mapView != null && mapView.getProjection() != null) {
            location = mapView.getProjection().fromScreenLocation(point);
        } else {
            CitySelectionRecord record = AppSettingUtil.getCurrentCity();
            if (record != null) {
                location = new LatLng(record.getLat(), record.getLng());
            } else {
                location = new LatLng(0, 0);
            }
        }
        return location;
    }

    /**
     * Animates the map so that target ends up above the screen centre. The new centre is the point
     * half of distanceDP below the target in screen pixels, for example distanceDP 301 moves the
     * centre 150 px down, since integer division drops the remainder. No conversion from dp to
     * pixels is done. The method does nothing when the map or its projection is absent.
     */
    public static void moveToCenterPointLocation(Context ctx, BaiduMap mapView, LatLng target, int distanceDP) {
        if (mapView != null && mapView.getProjection() != null) {
            Projection projection = mapView.getProjection();
           Point targetPoint = projection.toScreenLocation(target);
            Point centerPoint = new Point(targetPoint.x, targetPoint.y + distanceDP / 2);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(projection.fromScreenLocation(centerPoint));
            mapView.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    /**
     * 判断是否需要重新请求数据
     * @param currentLatLng 当前获取请求的经纬度
     * @param targetLatLng  目标经纬度
     * @param oldType 上次展示层级
     */
    public static boolean isNeedRequestData( LatLng currentLatLng, LatLng targetLatLng, int oldType) {
        // Distances come from DistanceUtil in metres. At level 3, two points 800 m apart return
        // true, while at level 2 the same pair returns false. Any level other than 2 or 3,
        // including 1, never triggers a new request.
        switch (oldType) {
            case 2: {//距离大于3km,重新请求
                double distance = DistanceUtil.getDistance(currentLatLng, targetLatLng);
                if (distance > 3000) {
                    return true;
                }
                break;
            }
            case 3: {//距离大于500m,重新请求
                double distance = DistanceUtil.getDistance(currentLatLng, targetLatLng);
                if (distance > 500) {
                    return true;
                }
                break;
            }
            default:
                return false;
        }
        return false;
    }

    /**
     * 第一层级移除其他层级覆盖物
     * @param baiduMap
     */
    public static void firstLevelRemoveOtherMarkers(BaiduMap baiduMap){
        // clear() removes every overlay on the map, but the marker lists that callers keep are not
        // emptied here, so those lists still hold references to markers that have already been
        // removed.
        if (baiduMap != null){
            baiduMap.clear();
        }
    }

    /**
     * 第二层级移除第一层级全部覆盖物，第二层级覆盖物在地图可视区域之外的部分
     * @param firstLevelMarkers 第一层级覆盖物
     * @param secondLevelMarkers 第二层级覆盖物
     * @param thirdLevelMarkers 第三层级覆盖物
     * @param baiduMap
     */
    public static void secondLevelRemoveOtherMarkers(List<Marker> firstLevelMarkers, List<Marker> secondLevelMarkers, List<Marker> thirdLevelMarkers,BaiduMap baiduMap){
        // Each marker is removed from the map before its list is cleared. Clearing the list alone
        // would leave the overlay drawn.
        if (firstLevelMarkers.size() > 0) {
            for (Marker marker : firstLevelMarkers) {
                marker.remove();
            }
            firstLevelMarkers.clear();
        }
        if (thirdLevelMarkers.size() > 0) {
            for (Marker marker : thirdLevelMarkers) {
                marker.remove();
            }
            thirdLevelMarkers.clear();
        }
        //移除屏幕范围外的第二层级覆盖物
        LatLngBounds bounds = baiduMap.getMapStatus().bound;
        if (secondLevelMarkers.size() > 0) {
            // An explicit Iterator is used so markers outside the bounds can be dropped while
            // looping. Calling List.remove inside a for-each would throw
            // ConcurrentModificationException.
            for (Iterator<Marker> iterator = secondLevelMarkers.iterator(); iterator.hasNext();) {
                Marker marker = iterator.next();
                if (!bounds.contains(marker.getPosition())) {
                    marker.remove();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 第三层级移除第一、第二层级覆盖物
     * @param firstLevelMarkers
     * @param secondLevelMarkers
     * @param thirdLevelMarkers
     * @param baiduMap
     */
    public static void thirdLevelRemoveOtherMarkers(List<Marker> firstLevelMarkers, List<Marker> secondLevelMarkers, List<Marker> thirdLevelMarkers,BaiduMap baiduMap){
        // Clears the first and second levels only. Third-level markers stay on the map and in
        // their list, so they are kept across moves within level three.
        if (firstLevelMarkers.size() > 0) {
            for (Marker marker : firstLevelMarkers) {
                marker.remove();
            }
            firstLevelMarkers.clear();
        }
        if (secondLevelMarkers.size() > 0) {
            for (Marker marker : secondLevelMarkers) {
                marker.remove();
            }
            secondLevelMarkers.clear();
        }
    }

    /**
     * 第三层级全部移除
     * @param firstLevelMarkers
     * @param secondLevelMarkers
     * @param thirdLevelMarkers
     */
    public static void thirdLevelRemoveALLOtherMarkers(List<Marker> firstLevelMarkers, List<Marker> secondLevelMarkers, List<Marker> thirdLevelMarkers){
        // Unlike thirdLevelRemoveOtherMarkers, this one also removes and clears the third-level
        // list, which leaves the three lists empty with nothing drawn from them.
        if (firstLevelMarkers.size() > 0) {
            for (Marker marker : firstLevelMarkers) {
                marker.remove();
            }
            firstLevelMarkers.clear();
        }
        if (secondLevelMarkers.size() > 0) {
            for (Marker marker : secondLevelMarkers) {
                marker.remove();
            }
            secondLevelMarkers.clear();
        }
        if (thirdLevelMarkers.size() > 0) {
            for (Marker marker : thirdLevelMarkers) {
                marker.remove();
            }
            thirdLevelMarkers.clear();
        }
    }

    /**
     * Subway variant: takes only the first- and second-level lists, and removes and clears those
     * two the same way.
     */
    public static void thirdLevelRemoveOtherMarkersForSubway(List<Marker> firstLevelMarkers, List<Marker> secondLevelMarkers){
        if (firstLevelMarkers.size() > 0) {
            for (Marker marker : firstLevelMarkers) {
                marker.remove();
            }
            firstLevelMarkers.clear();
        }
        if (secondLevelMarkers.size() > 0) {
            for (Marker marker : secondLevelMarkers) {
                marker.remove();
            }
            secondLevelMarkers.clear();
        }

    }


    /**
     * 移除周边覆盖物
     *
     */
    public static void  removeAroundPoi(List<Overlay> overlays){
        // Removes each surrounding-POI overlay from the map and then empties the caller's list, so
        // the same list can be refilled for the next search.
        if (overlays.size() > 0) {
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            overlays.clear();
        }
    }

    /**
     * 获取半径
     * @param mapView
     * @return
     */
    public static double getRadius(BaiduMap mapView) {

        // Uses the application context and the full display width. The radius is half the ground
        // distance across the screen's horizontal midline.
        WindowManager wm = (WindowManager) (BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE));

        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        Point leftPoint = new Point(0,outSize.y / 2);
        Point rightPoint = new Point(outSize.x, outSize.y / 2);

        LatLng leftLatlng = null;
        LatLng rightLatLng = null;
        if (mapView != null && mapView.getProjection() != null) {
            Projection projection = mapView.getProjection();
            leftLatlng =  projection.fromScreenLocation(leftPoint);
            rightLatLng = projection.fromScreenLocation(rightPoint);
        } else {
            // With no map or projection it returns a fixed 3, in the same kilometre unit as the
            // computed result.
            return 3;
        }

        // The distance in metres is first truncated to a whole number through the long cast, then
        // turned into kilometres and halved. For example 5432.7 m becomes 5432, then 5.432 km, and
        // the result is 2.716.
        return Long.valueOf((long) DistanceUtil.getDistance(leftLatlng,rightLatLng)).doubleValue() / 1000 * 0.5;
    }

    /**
     * Looks up the subway record with this id through the greenDAO session and returns the first
     * match's Baidu alias. It returns an empty string for an empty id, for no match, or for a null
     * alias.
     */
    public static String getSubwayByID(String id) {
        if(TextUtils.isEmpty(id)){
            return "";
        }
        String subway = "";
        List<SubwayRecord> list = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(id)).list();
        if (list != null && list.size() > 0){
            SubwayRecord sr = list.get(0);
            subway =  sr.getBaiduAlias() != null ? sr.getBaiduAlias() : "";
        }
        return subway;
    }

    /**
     * First-level bubble for the followed-listings map. The city name gets 市 appended when it does
     * not already contain it, so "广州" becomes "广州市". An empty name shows "未知". ESF and ZF show the
     * amount with 套, and other types show it with 个.
     */
    public static View getGuanZhuFirstMarkerView(Context ctx, MapGuanZhuEntity districtOrBlock, HouseSourceType type, boolean checked) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.map_guanzhu_layout_level_first, null, false);
        TextView tvMapLevelName = (TextView) linearLayout.findViewById(R.id.tv_map_level_name);
        if(!TextUtils.isEmpty(districtOrBlock.cityName)){
            String cityName = districtOrBlock.cityName;
            if(!cityName.contains("市")){
                cityName = cityName +"市";
            }
            tvMapLevelName.setText(cityName);
        }else{
            tvMapLevelName.setText("未知");
        }
        TextView tvMapLevelCount = (TextView) linearLayout.findViewById(R.id.tv_map_level_count);
        TextUtil.setBoldText(tvMapLevelName);
        TextUtil.setBoldText(tvMapLevelCount);
        switch (type) {
            case ESF:
            case ZF:
                tvMapLevelCount.setText(String.format("%d套", districtOrBlock.amount));
                break;
            default:
                tvMapLevelCount.setText(String.format("%d个", districtOrBlock.amount));
                break;
        }
        if (checked) {
            linearLayout.setBackgroundResource(R.drawable.map_bg_circle_yellow);
        } else {
            linearLayout.setBackgroundResource(R.mipmap.map_bg_level_first);
        }
        return linearLayout;
    }

    /**
     * Second-level marker built from a FrameLayout that holds both a count TextView and an
     * ImageView, only one of which is shown. YSL and XQ swap the count for their own icon, and
     * every other type shows the raw amount as text.
     */
    public static View getGuanZhuSecondMarkerView(Context ctx, MapGuanZhuEntity cityOrDistrict, HouseSourceType type, boolean checked) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.map_guanzhu_layout_level_second, null, false);
        TextView tvMapLevelCount = (TextView) frameLayout.findViewById(R.id.tv_map_level_count);
        ImageView ivMapLevelCount = (ImageView) frameLayout.findViewById(R.id.iv_map_level_count);
        TextUtil.setBoldText(tvMapLevelCount);
        switch (type) {
            case YSL:
                tvMapLevelCount.setVisibility(View.GONE);
                ivMapLevelCount.setVisibility(View.VISIBLE);
                ivMapLevelCount.setImageResource(R.mipmap.icon_map_guanzhu_xf_marker);
                break;
            case XQ:
                tvMapLevelCount.setVisibility(View.GONE);
                ivMapLevelCount.setVisibility(View.VISIBLE);
                ivMapLevelCount.setImageResource(R.mipmap.icon_map_guanzhu_xq_marker);
                break;
            default:
                tvMapLevelCount.setText(String.valueOf(cityOrDistrict.amount));
                tvMapLevelCount.setVisibility(View.VISIBLE);
                ivMapLevelCount.setVisibility(View.GONE);
                break;
        }
        return frameLayout;
    }


    /**
     * Builds the same single-TextView container as getThirdMarkerView.
     * setGuanZhuThirdMarkerViewInfo relies on the view being a LinearLayout with that TextView at
     * index 0.
     */
    public static View getGuanZhuThirdMarkerView(Context ctx, HouseSourceType type) {
        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setGravity(gravity);

        TextView textView = new TextView(ctx);
        TextViewUtils.setBoldText(textView);
        textView.setTextSize(DeviceUtil.pxToSp(ctx, 11));
        //设置TextView的布局
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        textView.setGravity(gravity);
        textView.setPadding(DeviceUtil.dpToPx(12), DeviceUtil.dpToPx(4), DeviceUtil.dpToPx(12), DeviceUtil.dpToPx(4));
        linearLayout.addView(textView);
        TextUtil.setBoldText(textView);
        return linearLayout;
    }

    /**
     * Fills a followed-map level-three view. The checked flag only picks the yellow or red
     * background, and unlike setThirdMarkerViewInfo there is no zoom-dependent short label. YSL
     * and XQ show comName followed by avgUnitPrice exactly as stored, or a price-pending note when
     * it is empty.
     */
    public static void setGuanZhuThirdMarkerViewInfo(View view, MapGuanZhuEntity districtMapEntity, HouseSourceType type, boolean checked) {
        LinearLayout linearLayout;
        TextView textView;
        switch (type) {
            case YSL:
            case XQ:
                linearLayout = (LinearLayout) view;
                textView = (TextView) linearLayout.getChildAt(0);
                if (checked) {
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_yellow_down);
                } else {
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_red_down);
                }
                if (!TextUtils.isEmpty(districtMapEntity.avgUnitPrice)) {
                    textView.setText(Html.fromHtml(districtMapEntity.comName + " " + districtMapEntity.avgUnitPrice));
                } else {
                    textView.setText(Html.fromHtml(districtMapEntity.comName + " （价格待定）"));
                }
                break;
            default:
                linearLayout = (LinearLayout) view;
                textView = (TextView) linearLayout.getChildAt(0);
                // In the default branch the followed count is the size of the data list, and a
                // null list counts as 0. For example three entries give "关注（3套）", appended after
                // the price when avgUnitPrice is present.
                int size = 0;
                if(districtMapEntity.data != null){
                    size = districtMapEntity.data.size();
                }
                if (checked) {
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_yellow_down);
                } else {
                    linearLayout.setBackgroundResource(R.drawable.bg_map_arround_red_down);
                }
                if (!TextUtils.isEmpty(districtMapEntity.avgUnitPrice)) {
                    textView.setText(Html.fromHtml(districtMapEntity.comName + " " + districtMapEntity.avgUnitPrice+" 关注（" + size + "套）"));
                } else {
                    textView.setText(Html.fromHtml(districtMapEntity.comName + " 关注（" + size + "套）"));
                }
                break;
        }
    }
}
