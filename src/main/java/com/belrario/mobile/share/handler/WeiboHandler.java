/*
 * Uses the intent flow of AppIntentShareHandler with share type 5, restricted to the package
 * below. Its app name appears in the not-installed toast and error.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * 分享到新浪微博（经系统分享交给其应用）
 */
public class WeiboHandler extends AppIntentShareHandler {

    public WeiboHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    protected int getShareType() {
        return 5;
    }

    @Override
    protected String getPackageName() {
        return "com.sina.weibo";
    }

    @Override
    protected String getAppName() {
        return "微博";
    }
}
