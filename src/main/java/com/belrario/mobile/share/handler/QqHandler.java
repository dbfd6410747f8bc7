/*
 * Uses the intent flow of AppIntentShareHandler with share type 3, restricted to the package
 * below. Its app name appears in the not-installed toast and error.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * 分享给QQ好友（经系统分享交给其应用）
 */
public class QqHandler extends AppIntentShareHandler {

    public QqHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    protected int getShareType() {
        return 3;
    }

    @Override
    protected String getPackageName() {
        return "com.tencent.mobileqq";
    }

    @Override
    protected String getAppName() {
        return "QQ";
    }
}
