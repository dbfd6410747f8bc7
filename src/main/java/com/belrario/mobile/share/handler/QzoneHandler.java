/*
 * Uses the intent flow of AppIntentShareHandler with share type 4, restricted to the package
 * below. Its app name appears in the not-installed toast and error.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * 分享到QQ空间（经系统分享交给其应用）
 */
public class QzoneHandler extends AppIntentShareHandler {

    public QzoneHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    protected int getShareType() {
        return 4;
    }

    @Override
    protected String getPackageName() {
        return "com.qzone";
    }

    @Override
    protected String getAppName() {
        return "QQ空间";
    }
}
