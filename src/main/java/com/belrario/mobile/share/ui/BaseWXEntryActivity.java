/*
 * Receives callbacks from the WeChat SDK and turns each response into in-app broadcasts. onCreate
 * and onNewIntent both pass the launching intent to handleIntent, which calls back into onResp.
 * onResp copies the error code, plus the login code for an auth response, into two intents: one
 * with WxAssistActivity's action and one with WxLoginAssistActivity's. It sends both and then
 * finishes. Whichever assist activity has its receiver registered picks up its own action.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrario.mobile.share.Share;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxApi; // 跟微信的交互

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, Share.getConfiguration().getWeixinAppId(), true);
        if (mWxApi.isWXAppInstalled()) {
            mWxApi.registerApp(Share.getConfiguration().getWeixinAppId());
        }
        try {
            // Exceptions from handleIntent here are printed and swallowed, so the activity still
            // finishes creation.
            mWxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before that intent is
        // handled.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    // 微信发送请求到app的回调
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // app发送请求给微信后，处理返回结果的回调，结果以广播转发给分享和登录页面
    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent();
        intent.setAction(WxAssistActivity.ACTION_WX_RESP);
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra(WxAssistActivity.EXTRA_WX_RESULT, baseResp.errCode);
        if (baseResp != null) {
            try {
                // The cast succeeds only for a SendAuth.Resp. For any other response it throws
                // ClassCastException, which the empty catch swallows, so that broadcast carries
                // only the result code.
                if (!TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)) {
                    intent.putExtra(WxAssistActivity.EXTRA_WX_CODE, ((SendAuth.Resp) baseResp).code);
                }
            } catch (Exception e) {
            }
        }
        sendBroadcast(intent);

        // The same response goes out again under the login action. Every response therefore
        // reaches both receivers, whether it came from a share or from a login.
        intent = new Intent();
        intent.setAction(WxLoginAssistActivity.ACTION_WX_RESP);
        intent.setPackage(getPackageName());
        intent.putExtra(WxLoginAssistActivity.EXTRA_WX_RESULT, baseResp.errCode);
        if (baseResp != null) {
            try {
                if (!TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)) {
                    intent.putExtra(WxLoginAssistActivity.EXTRA_WX_CODE, ((SendAuth.Resp) baseResp).code);
                }
            } catch (Exception e) {
            }
        }
        sendBroadcast(intent);
        finish();
    }


}
