/*
 * Base for short-lived activities that give the current share or login handler an Activity to work
 * with. onCreate reads the ShareInfo and the type from the intent and fetches the handler from the
 * Share singleton. It attaches itself as both host and result listener, then calls share() and
 * login() in that order. With no handler it shows a toast and closes. Each result callback sets
 * hasResult and finishes; subclasses decide when release() runs.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.handler.BaseHandler;
import com.belrario.mobile.share.handler.OnResultListener;
import com.belrario.mobile.share.model.ShareInfo;

public class BaseAssistActivity extends Activity implements OnResultListener {

    /**
     * Intent extra keys shared by every subclass's start method and read back in getIntentInfo.
     */
    protected static final String KEY_SHARE_INFO = "shareInfo";
    protected static final String KEY_SHARE_TYPE = "shareType";

    protected ShareInfo mShareInfo;

    protected int mShareType;

    protected BaseHandler mBaseHandler;

    /**
     * Set by any of the three result callbacks, so a subclass can tell a flow that got a reply
     * from one the user left.
     */
    protected boolean hasResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentInfo();
        mBaseHandler = Share.getInstance().getCurrentHandler();
        if (mBaseHandler != null) {
            mBaseHandler.onActivityCreated(this, this);
            // Both methods are called unconditionally, so the handler itself decides which one
            // acts for the current request.
            mBaseHandler.share();
            mBaseHandler.login();
        } else {
            Toast.makeText(this, "调用失败请重试！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Closing with no animation matches the overridePendingTransition(0, 0) in the start
        // methods.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mBaseHandler.onActivityNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        // This does not release the handler; subclasses that need that call release() from their
        // own onDestroy.
        super.onDestroy();
    }

    protected void release() {
        if (mBaseHandler != null) {
            mBaseHandler.release();
        }
    }

    public void getIntentInfo() {
        Intent intent = getIntent();
        mShareInfo = intent.getParcelableExtra(KEY_SHARE_INFO);
        // A missing type falls back to 0, and a start without ShareInfo leaves mShareInfo null.
        mShareType = intent.getIntExtra(KEY_SHARE_TYPE, 0);
    }


    @Override
    public void onCancel(String t) {
        hasResult = true;
        finish();
    }

    @Override
    public void onComplete(String t) {
        hasResult = true;
        finish();
    }

    @Override
    public void onError(String t) {
        hasResult = true;
        finish();
    }
}
