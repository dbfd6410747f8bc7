/*
 * Location provider for the chat UI: requestLocation opens the map picker only when the device has
 * an enabled location provider, and otherwise shows a dialog that offers the system location
 * settings. openMap shows a given point on the same map activity, passing the coordinates and
 * address as intent extras.
 */
package com.ralravik.lyj.chat.session;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.ui.activity.BaiduMapActivity;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.util.log.LogUtil;

public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(final Context context, Callback callback) {
        // When location is off, the callback is never passed on or invoked, so the caller gets no
        // result until it asks again.
        if (!isLocationEnable(context)) {
            final EasyAlertDialog alertDialog = new EasyAlertDialog(context);
            alertDialog.setMessage("位置服务未开启");
            // The dialog text says location service is off, and the buttons are Cancel and
            // Settings; each click is reported to DSAgent before the dialog is dismissed.
            alertDialog.addNegativeButton("取消", -99999999, -100000000,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    alertDialog.dismiss();
                }
            });
            alertDialog.addPositiveButton("设置", -99999999, -100000000,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    alertDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // If no activity handles the settings intent, or starting it fails, the
                    // exception is logged instead of propagating, so the dialog still closes
                    // cleanly.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e("LOC", "start ACTION_LOCATION_SOURCE_SETTINGS error");
                    }
                }
            });
            alertDialog.show();
        } else {
            BaiduMapActivity.start(context, callback);
        }
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        // The extra keys "longitude", "latitude" and "address" are the contract with
        // BaiduMapActivity, so renaming one side breaks the map display.
        Intent intent=new Intent(context,BaiduMapActivity.class);
        intent.putExtra("longitude",longitude);
        intent.putExtra("latitude",latitude);
        intent.putExtra("address",address);
        context.startActivity(intent);
    }

    /**
     * 是否支持获取地理位置(获取位置服务是否开启)
     */
    public static boolean isLocationEnable(Context context) {
        LocationManager myLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
        criteria.setAltitudeRequired(false);        // 不要求海拔
        criteria.setBearingRequired(false);          // 不要求方位
        criteria.setCostAllowed(false);              // 不允许有花费
        // Passing true limits the result to enabled providers, and getBestProvider returns null
        // when none fits, so the method returns false; the loose criteria let any enabled provider
        // count.
        String provider = myLocationManager.getBestProvider(criteria, true);
        return !TextUtils.isEmpty(provider);
    }
}
