/*
 * Activity base that keeps itself as mContext once created and offers two helpers: a
 * notification-permission prompt after a follow, and login entry points that both route to the
 * half-screen login page by router path.
 */
package com.belrario.common.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belrario.common.constant.Consts;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.manager.NotificationTipManage;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext stays null until onCreate runs, so subclasses should read it only afterwards.
        mContext = this;
    }

    /**
     * 关注后提醒打开通知栏权限：通知关闭且当天未提醒过时弹出（isFindNumber为true时当天第二次关注才弹出）
     */
    public void showFocusNotifiView(boolean isFindNumber) {
        if (NotificationTipManage.notificationFocusTip(this, isFindNumber)) {
            // Confirming opens the system notification settings through toSetting; cancelling does
            // nothing.
            NotificationTipManage.showFocusDialog(this, new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    NotificationTipManage.toSetting(BaseActivity.this);
                }

                @Override
                public void onClean() {
                }
            }, "开启通知", "打开通知，及时获取关注房源的降价、成交等动态");
        }
    }

    /**
     * 一键登录。一键登录服务在此不可用，改走半屏登录（来源和房源id由Consts传入）
     */
    public void startOneLogin() {
        // The login source and house id are read from static Consts fields at call time, so they
        // must be set before calling.
        ArouteGoActivityUtil.goToActivityByBottomAnim("/login/halfmain", this, Consts.comefromWhere, Consts.loginHouseId);
    }

    /**
     * 带参数的一键登录。一键登录服务在此不可用，改走半屏登录
     */
    public void startOneLoginWithBundle(Bundle bundle) {
        ArouteGoActivityUtil.goToActivityWithBundle("/login/halfmain", bundle);
    }
}
