/*
 * Base of each platform handler. Subclasses override share or login and implement the init and
 * release hooks. onActivityCreated stores the relay activity and its OnResultListener, which later
 * share code and result handling rely on. Each notify helper first tells the global
 * OnShareListener held by Share, then the relay page's listener, skipping whichever is null.
 */
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;

/**
 * 一个平台的分享或登录：中转页面创建后依次调用 share() 和 login()，
 * 分享类只实现 share，登录类只实现 login
 */
public abstract class BaseHandler {

    protected Context mContext;

    protected Activity mActivity;

    protected ShareInfo mShareInfo;

    protected OnResultListener mOnResultListener;

    public BaseHandler(Context context, ShareInfo shareInfo) {
        this.mContext = context;
        this.mShareInfo = shareInfo;
    }

    public abstract void init();

    public abstract void release();

    /**
     * The default is a no-op, which lets the relay page call both share and login on every
     * handler.
     */
    public void share() {
    }

    public void login() {
    }

    public void logout() {
    }

    /**
     * 中转页面已创建
     */
    public void onActivityCreated(Activity activity, OnResultListener onResultListener) {
        // Replaces any earlier activity and listener; the release implementations clear both.
        this.mActivity = activity;
        this.mOnResultListener = onResultListener;
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
    }

    /**
     * 同时通知调用方和中转页面
     */
    protected void notifyError(int shareType, String msg) {
        // Looked up on every call rather than cached, so a listener set or cleared on Share after
        // this handler was made is still used.
        OnShareListener listener = Share.getInstance().getOnShareListener();
        if (listener != null) {
            listener.onError(shareType, msg);
        }
        if (mOnResultListener != null) {
            mOnResultListener.onError(msg);
        }
    }

    protected void notifyComplete(int shareType, String msg) {
        OnShareListener listener = Share.getInstance().getOnShareListener();
        if (listener != null) {
            listener.onComplete(shareType, msg);
        }
        if (mOnResultListener != null) {
            mOnResultListener.onComplete(msg);
        }
    }

    protected void notifyCancel(int shareType, String msg) {
        OnShareListener listener = Share.getInstance().getOnShareListener();
        if (listener != null) {
            listener.onCancel(shareType, msg);
        }
        if (mOnResultListener != null) {
            mOnResultListener.onCancel(msg);
        }
    }
}
