/*
 * Base class for activities that need location. After super.onCreate, it builds mLocClient with
 * GPS on, address info, bd09ll coordinates and a 1000 ms scan span. It neither starts the client
 * nor registers a listener.
 */
package com.garraro.android.butler.ui.base;

import android.os.Bundle;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrario.common.base.ui.BaseActivity;

/**
 * 需要定位的页面基类: onCreate中创建定位客户端(bd09ll坐标, 带地址信息),
 * 子类注册定位回调并决定何时请求定位, 在onDestroy中注销回调并停止定位
 */
public class BaseLocateActivity extends BaseActivity {

    protected LocationClient mLocClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLocation();
    }

    private void initLocation() {
        // Called before the client is constructed, so the privacy-consent flag is already set when
        // the client is created.
        LocationClient.setAgreePrivacy(true);
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setIsNeedAddress(true);// 需要城市等地址信息
        option.setCoorType("bd09ll");// 设置定位结果类型
        // A 1000 ms span asks for repeated fixes while the client runs, which is why listeners
        // such as LocationListener must cope with more than one fix.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
    }
}
