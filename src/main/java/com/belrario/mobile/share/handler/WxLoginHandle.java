/*
 * Starts a WeChat SDK authorization login for the assist activities. init creates the API object
 * from the configured app id and registers it only when the client app is installed. login sends a
 * SendAuth request and then returns, so this class never receives the reply itself. release clears
 * the activity and listener and detaches the API. init must run before login, because login does
 * nothing while mWxApi is null.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginHandle extends BaseHandler {

    /**
     * Stays null until init runs; login and release both check for null, so calling either one
     * before init skips the SDK work.
     */
    private IWXAPI mWxApi;

    public WxLoginHandle(Context context) {
        super(context, null);
    }

    @Override
    public void init() {
        // The third argument true asks the SDK to check the app signature when it talks to the
        // client app.
        mWxApi = WXAPIFactory.createWXAPI(this.mContext, Share.getConfiguration().getWeixinAppId(), true);
        if (mWxApi.isWXAppInstalled()) {
            mWxApi.registerApp(Share.getConfiguration().getWeixinAppId());
        }
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
        if (mWxApi != null) {
            mWxApi.detach();
        }
    }

    @Override
    public void login() {
        if (mWxApi != null) {
            if (!mWxApi.isWXAppInstalled()) {
                // When the client app is missing, the user sees a toast and the listener gets
                // onError with the same text, and no request is sent.
                Toast.makeText(mContext, "尚未安装微信或当前微信版本不支持登录", Toast.LENGTH_SHORT).show();
                if (mOnResultListener != null) {
                    mOnResultListener.onError("尚未安装微信或当前微信版本不支持登录");
                }
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // The return value of sendReq is ignored; the outcome only comes back later and
            // asynchronously.
            mWxApi.sendReq(req);
        }
    }

    @Override
    public void logout() {

    }

}
