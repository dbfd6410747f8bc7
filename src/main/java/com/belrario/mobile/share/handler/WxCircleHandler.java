/*
 * Reuses the whole friend-share flow and changes only two things: the share type reported to
 * listeners, 2, and the timeline scene set on each request.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;

import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享到微信朋友圈
 */
public class WxCircleHandler extends WxFriendsHandler {

    public WxCircleHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    protected int getShareType() {
        return 2;
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}
