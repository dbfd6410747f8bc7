/*
 * Helper activity for WeChat sharing that waits for the SDK result as a broadcast. onCreate
 * registers a receiver for ACTION_WX_RESP, which BaseWXEntryActivity sends with the SDK error
 * code. The receiver maps that code onto the app-wide share listener and onto the base callbacks,
 * which finish the activity. onResume closes the activity if it returns to the front without a
 * result, and onDestroy unregisters the receiver.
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
import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxAssistActivity extends BaseAssistActivity {

    /**
     * The action and extra names must match what BaseWXEntryActivity puts into its share
     * broadcast.
     */
    public static final String ACTION_WX_RESP = "com.belrario.mobile.share.action.wx";
    public static final String EXTRA_WX_RESULT = "wxResult";
    public static final String EXTRA_WX_CODE = "wxCode";

    /**
     * True until the first onResume, which follows creation before any reply could arrive.
     */
    private boolean isFirst = true;

    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing extra reads as -1, which matches none of the listed cases, so it is
            // reported through the default error branch.
            switch (intent.getIntExtra(EXTRA_WX_RESULT, -1)) {
                case BaseResp.ErrCode.ERR_OK:
                    // The outside listener is called first with the share type; then the base
                    // onComplete sets hasResult and finishes.
                    Share.getInstance().getOnShareListener().onComplete(mShareType, "");
                    onComplete("");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Share.getInstance().getOnShareListener().onCancel(mShareType, "");
                    onCancel("");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Only the local onError gets a message; the outside listener gets an empty
                    // string in every error branch.
                    Share.getInstance().getOnShareListener().onError(mShareType, "");
                    onError("发送被拒绝");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    Share.getInstance().getOnShareListener().onError(mShareType, "");
                    onError("不支持错误");
                    break;
                default:
                    Share.getInstance().getOnShareListener().onError(mShareType, "");
                    onError("发送返回");
                    break;
            }
        }
    };

    public static void start(Activity activity, ShareInfo shareInfo, int shareType) {
        Intent intent = new Intent(activity, WxAssistActivity.class);
        intent.putExtra(KEY_SHARE_INFO, shareInfo);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IntentFilter mFilter = new IntentFilter(ACTION_WX_RESP);
            // From API 33 on, a receiver registered this way needs an export flag.
            // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts, which fits the
            // package-scoped intent BaseWXEntryActivity sends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mResultReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mResultReceiver, mFilter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次onResume跳过；之后回到前台时若仍未收到微信回调的结果，则直接结束
        if (isFirst) {
            isFirst = false;
            return;
        }

        // hasResult being true means a callback has already called finish.
        if (hasResult)
            return;
        // The activity came back to the front without the receiver firing, so it closes without
        // calling any listener.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If registration failed in onCreate, unregistering throws IllegalArgumentException;
            // the catch lets destruction carry on.
            unregisterReceiver(mResultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
