package com.belrario.common.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belrario.common.constant.Consts;
import com.belrario.common.utils.ArouteGoActivityUtil;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 一键登录。一键登录服务在此不可用，改走半屏登录（来源和房源id由Consts传入）
     */
    public void startOneLogin() {
        ArouteGoActivityUtil.goToActivityByBottomAnim("/login/halfmain", this, Consts.comefromWhere, Consts.loginHouseId);
    }

    /**
     * 带参数的一键登录。一键登录服务在此不可用，改走半屏登录
     */
    public void startOneLoginWithBundle(Bundle bundle) {
        ArouteGoActivityUtil.goToActivityWithBundle("/login/halfmain", bundle);
    }
}
