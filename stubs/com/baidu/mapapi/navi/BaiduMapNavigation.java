// Stand-in for the Baidu map SDK's navigation: hands the route to an installed map app through a baidumap:// intent, when one is installed.
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

    /** Opens the route in the installed map app; false when no app takes it. */
    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        if (option == null || context == null || option.endPoint == null) {
            return false;
        }
        Uri.Builder uri = Uri.parse("baidumap://map/direction").buildUpon();
        if (option.startPoint != null) {
            uri.appendQueryParameter("origin", place(option.startPoint, option.startName));
        }
        uri.appendQueryParameter("destination", place(option.endPoint, option.endName));
        uri.appendQueryParameter("mode", "driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void finish(Context context) {
        // the map app runs on its own: nothing of it is held here
    }

    private static String place(LatLng point, String name) {
        String place = "latlng:" + point.latitude + "," + point.longitude;
        return name == null ? place : place + "|name:" + name;
    }
}
