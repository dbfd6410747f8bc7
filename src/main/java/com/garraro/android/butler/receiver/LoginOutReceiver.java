/*
 * Broadcast receiver that, on one specific action, clears the stored login info. When the
 * isShowTip extra is true, it first shows a login-expired toast and opens the /home/main route.
 */
package com.garraro.android.butler.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;

public class LoginOutReceiver extends BroadcastReceiver {
    public LoginOutReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ralravik.lyj.action.LoginOutReceiver".equals(intent.getAction())) {
            if (intent.getBooleanExtra("isShowTip",false)) {
                CommonUtil.toast(context,"登录信息已过期，请重新登录",2);
                ArouteGoActivityUtil.goToActivity("/home/main");
            }
            // Runs for every matching broadcast; a missing isShowTip extra defaults to false,
            // which gives a silent cleanup.
            CommonUtil.cleanLoginInfo();
        }
    }
}
