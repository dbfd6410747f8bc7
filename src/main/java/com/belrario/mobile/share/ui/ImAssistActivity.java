/*
 * Helper activity for the Im flow. start packs the ShareInfo and the type into the intent for
 * BaseAssistActivity. onActivityResult forwards each result to the current handler with this
 * activity as listener, and onDestroy releases the handler.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;

import com.belrario.mobile.share.model.ShareInfo;

public class ImAssistActivity extends BaseAssistActivity {

    public static void start(Activity activity, ShareInfo shareInfo, int shareType) {
        Intent intent = new Intent(activity, ImAssistActivity.class);
        intent.putExtra(KEY_SHARE_INFO, shareInfo);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result regardless of requestCode, so the handler must decide whether the
        // result is its own.
        mBaseHandler.onActivityResult(this, requestCode, resultCode, data, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

}
