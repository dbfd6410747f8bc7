/*
 * Shows one school on a Baidu map, read from the Parcelable "data" extra. onCreate binds the views
 * and configures the map: zoom between 12 and 19, starting at 16, with rotation, overlooking and
 * compass turned off. It then centres the map on the school and adds a marker labelled with its
 * name. The map view is paused, resumed and destroyed along with the activity. Tapping a marker
 * that carries an extra-info bundle opens XQDetailsActivity with that bundle. creatComMarker
 * builds a price label view in units of 万.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.XXDetailsResult;

/**
 * Handles taps on markers of its own map; it is registered as the listener in initMapConfig.
 */
public class SchoolMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {
    private ImageView mIvReturn;
    private TextView mTvTitle;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Null when the intent has no "data" extra; initMapLocatino then adds no marker, and the map
     * keeps its default centre.
     */
    private XXDetailsResult.XXInfo xxInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_school_map);

        xxInfo = getIntent().getParcelableExtra("data");

        initView();
        // Order matters: initMapConfig sets mBaiduMap, which initMapLocatino uses.
        initMapConfig();
        initMapLocatino();
        showComMarker();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes lifecycle calls on so the map view pauses and resumes with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Removes the overlays added to the map.
        mBaiduMap.clear();
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mMapView = (MapView) findViewById(R.id.mv_map_main);

        mTvTitle.setText("学校地图");

        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });
    }

    //初始化地图配置
    private void initMapConfig() {
        mBaiduMap = mMapView.getMap();
        // Zoom is held between 12 and 19; the start level of 16 lies inside that range.
        mBaiduMap.setMaxAndMinZoomLevel(19, 12);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mMapView.showZoomControls(false);//隐藏百度地图logo下面的缩放按钮
        mMapView.showScaleControl(false);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);     //旋转
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//俯视

        mBaiduMap.getUiSettings().setCompassEnabled(false);//不允许显示指南针

        mBaiduMap.setOnMarkerClickListener(this);
    }

    //显示学校覆盖物
    private void initMapLocatino() {
        // Any exception while building the marker ends the method, leaving the map as
        // initMapConfig set it.
        try {
            if (xxInfo != null && xxInfo.schoolDetailVo != null) {
                // LatLng takes latitude first, so lat and lng are passed in that order.
                LatLng baiduLatLng = new LatLng(xxInfo.schoolDetailVo.lat, xxInfo.schoolDetailVo.lng);

                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(baiduLatLng);
                mBaiduMap.animateMapStatus(msu);
                // Applied at once while the move to the school animates. It cuts that move short,
                // so it sets the school as centre too, and the map ends centred on it at level 17.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(baiduLatLng, 17));

                //学校覆盖物
                View markViewSchool = LayoutInflater.from(this).inflate(R.layout.searchhouse_school_map_marker, null);
                ((TextView) markViewSchool.findViewById(R.id.tv_map_label)).setText(xxInfo.schoolDetailVo.name);

                // Renders the inflated layout, which shows the school's name, into the marker's
                // image.
                BitmapDescriptor bitmapSchool = BitmapDescriptorFactory.fromView(markViewSchool);

                // The school marker gets zIndex 9 and is draggable; no extra-info bundle is
                // attached to it here.
                MarkerOptions optionSchool = new MarkerOptions()
                        .position(baiduLatLng)
                        .icon(bitmapSchool)
                        .zIndex(9)
                        .draggable(true);

                if (optionSchool != null) {
                    mBaiduMap.addOverlay(optionSchool);
                }
            }
        } catch (Exception e) {
        }
    }


    //小区覆盖物初始化
    private void showComMarker() {

    }

    //定义返回小区覆盖物view
    private View creatComMarker(Context context, String priceUnit, double price) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(R.drawable.bg_school_map_com);

        TextView infoTv = new TextView(context);
        infoTv.setTextSize((float) DeviceUtil.pxToSp(context, 12));
        // Price is shown in units of 万 (ten thousand). For example, a price of 3500000 passes 350
        // to HouseUtil.formantDot, and its text is shown after priceUnit and a space, followed by
        // "万 ".
        infoTv.setText(priceUnit + " " + String.format("%s万 ", HouseUtil.formantDot(price / 10000)));
        LinearLayout.LayoutParams layoutParamsTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoTv.setLayoutParams(layoutParamsTv);
        infoTv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        infoTv.setGravity(Gravity.CENTER_HORIZONTAL);
        infoTv.setPadding(DeviceUtil.dpToPx(10), DeviceUtil.dpToPx(6), DeviceUtil.dpToPx(10), DeviceUtil.dpToPx(8));
        ll.addView(infoTv);
        return ll;
    }

    //点击小区覆盖物，跳转小区详情
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                // Only markers that carry an extra-info bundle navigate; that bundle is passed to
                // XQDetailsActivity as it is.
                IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);

            }
        }
        // Returning true consumes the tap for every marker, including one without a bundle.
        return true;
    }
}
