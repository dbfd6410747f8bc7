/*
 * Helper activity for WeChat login that turns the SDK's broadcast result into listener calls.
 * start passes only a type, and BaseAssistActivity then calls the handler's login. The SDK reply
 * comes back from BaseWXEntryActivity as a broadcast on this class's action, and on success the
 * receiver passes the auth code on. There is no onResume check, so the activity stays until a
 * callback finishes it. onDestroy releases the handler and unregisters the receiver.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.belrario.mobile.share.Share;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxLoginAssistActivity extends BaseAssistActivity {

    /**
     * BaseWXEntryActivity sends every response under both this action and the share action, so
     * this receiver also sees share replies while it is registered.
     */
    public static final String ACTION_WX_RESP = "com.belrario.mobile.login.action.wx";
    public static final String EXTRA_WX_RESULT = "wxResult";
    public static final String EXTRA_WX_CODE = "wxCode";

    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no share listener set, the broadcast is dropped and nothing finishes the
            // activity.
            if (intent == null || Share.getInstance().getOnShareListener() == null) {
                return;
            }
            int result = intent.getIntExtra(EXTRA_WX_RESULT, -1);
            // This is null when the response carried no code, for example a failed or non-auth
            // response.
            String code = intent.getStringExtra(EXTRA_WX_CODE);
            switch (result) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only the success branch passes the code on. For example, errCode 0 with code
                    // "abc" leads to onComplete(type, "abc") on the listener and onComplete("")
                    // locally.
                    Share.getInstance().getOnShareListener().onComplete(mShareType, code);
                    onComplete("");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Share.getInstance().getOnShareListener().onCancel(mShareType, "");
                    onCancel("");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Share.getInstance().getOnShareListener().onError(mShareType, "");
                    onError("登录被拒绝");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    Share.getInstance().getOnShareListener().onError(mShareType, "");
                    onError("不支持错误");
                    break;
                default:
                    Share.getInstance().getOnShareListener().onError(mShareType, "");
                    // Any other code, including a missing extra read as -1, is reported as an
                    // error.
                    onError("取消登录");
                    break;
            }
        }
    };


    public static void start(Activity activity, int shareType) {
        Intent intent = new Intent(activity, WxLoginAssistActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IntentFilter mFilter = new IntentFilter(ACTION_WX_RESP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Same export rule as in the share helper: from API 33 on, only this app's
                // broadcasts are accepted.
                registerReceiver(mResultReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mResultReceiver, mFilter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release() runs the handler's cleanup; for WxLoginHandle that clears its activity and
        // listener and detaches the SDK API.
        release();
        try {
            unregisterReceiver(mResultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
