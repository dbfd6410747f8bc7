/*
 * Keeps one shared instance that routes share, login and logout requests by numeric type. For each
 * request it checks the static configuration, builds a handler for the type, calls its init,
 * remembers it together with the caller's listener and then starts the matching assist activity.
 * Share types are 1 to 5 and 8, login types 10 to 12; any other number yields no handler and the
 * call returns early. init must run before share or login, and getCurrentHandler and
 * getOnShareListener expose the current handler and listener to other code.
 */
package com.belrario.mobile.share;

import android.app.Activity;
import android.util.Log;

import com.belrario.mobile.share.handler.BaseHandler;
import com.belrario.mobile.share.handler.ImHandler;
import com.belrario.mobile.share.handler.QQLoginHandler;
import com.belrario.mobile.share.handler.QqHandler;
import com.belrario.mobile.share.handler.QzoneHandler;
import com.belrario.mobile.share.handler.WeiBoLoginHandler;
import com.belrario.mobile.share.handler.WeiboHandler;
import com.belrario.mobile.share.handler.WxCircleHandler;
import com.belrario.mobile.share.handler.WxFriendsHandler;
import com.belrario.mobile.share.handler.WxLoginHandle;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.ImAssistActivity;
import com.belrario.mobile.share.ui.QqAssistActivity;
import com.belrario.mobile.share.ui.WeiboAssistActivity;
import com.belrario.mobile.share.ui.WxAssistActivity;
import com.belrario.mobile.share.ui.WxLoginAssistActivity;

public class Share {
    private final String TAG = getClass().getSimpleName();
    private BaseHandler mCurrentHandler;
    /**
     * Listener of the latest share or login that found a handler; it is replaced only when a
     * handler is built.
     */
    private OnShareListener mOnShareListener;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile Share instance;

    /**
     * Static and set only once, by the first init that passes every check.
     */
    private static ShareConfig configuration;

    public static Share getInstance() {
        if (instance == null) {
            synchronized (Share.class) {
                if (instance == null) {
                    instance = new Share();
                }
            }
        }
        return instance;
    }

    /** Returns configuration */
    public static ShareConfig getConfiguration() {
        return configuration;
    }

    /**
     * Every required field is checked first, so a bad configuration throws even when one is
     * already stored. Only the first valid configuration is kept; later calls pass the checks, log
     * and leave it unchanged.
     */
    public synchronized void init(ShareConfig configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("没有配置文件");
        } else if (configuration.getContext() == null) {
            throw new IllegalArgumentException("没有传入context");
        } else if (configuration.getAppId() == null) {
            throw new IllegalArgumentException("没有传入qq的appId");
        } else if (configuration.getWeixinAppId() == null) {
            throw new IllegalArgumentException("没有传入微信AppId");
        } else if (configuration.getWeiboAppKey() == null) {
            throw new IllegalArgumentException("没有传入微博appKey");
        }
        if (Share.configuration == null) {
            Log.d(TAG, "初始化配置文件");
            Share.configuration = configuration;
        } else {
            Log.d(TAG, "重写配置文件");
        }

    }


    /**
     * Throws IllegalArgumentException before init. Example: type 3 builds a QqHandler, inits it
     * and starts QqAssistActivity with type 3.
     */
    public void share(Activity mAttachActivity, int shareType, ShareInfo mShareInfo, OnShareListener mOnShareListener) {
        if (configuration == null) {
            throw new IllegalArgumentException("请先初始化配置文件");
        }
        // The previous handler is released before being replaced, except when the new type is 1 or
        // 2, where it is replaced without a release.
        if (mCurrentHandler != null) {
            if (shareType != 1 && shareType != 2) {
                mCurrentHandler.release();
            }
        }
        mCurrentHandler = getHandler(mAttachActivity, shareType, mShareInfo);
        // For an unknown type the field is left null and the listener stays the previous one.
        if (mCurrentHandler == null) {
            return;
        }
        mCurrentHandler.init();
        this.mOnShareListener = mOnShareListener;

        // Types 1 and 2 go to one assist activity, as do 3 and 4; the activity receives the type
        // to tell them apart.
        switch (shareType) {
            case 1:
            case 2:
                WxAssistActivity.start(mAttachActivity, mShareInfo, shareType);
                break;
            case 3:
            case 4:
                QqAssistActivity.start(mAttachActivity, mShareInfo, shareType);
                break;
            case 5:
                WeiboAssistActivity.start(mAttachActivity, mShareInfo, shareType);
                break;
            case 8:
                ImAssistActivity.start(mAttachActivity, mShareInfo, shareType);
                break;
        }
    }


    /**
     * 登录
     */
    public void login(Activity mAttachActivity, int shareType, OnShareListener mOnShareListener) {
        if (configuration == null) {
            throw new IllegalArgumentException("请先初始化配置文件");
        }
        // Unlike share, login always releases the previous handler.
        if (mCurrentHandler != null) {
            mCurrentHandler.release();
        }
        mCurrentHandler = getLoginHandler(mAttachActivity, shareType);
        if (mCurrentHandler == null) {
            return;
        }
        mCurrentHandler.init();
        this.mOnShareListener = mOnShareListener;


        switch (shareType) {
            case 10:
                WxLoginAssistActivity.start(mAttachActivity, shareType);
                break;
            case 11:
                QqAssistActivity.start(mAttachActivity, shareType);
                break;
            case 12:
                WeiboAssistActivity.start(mAttachActivity, shareType);
                break;
        }
    }


    /**
     * Does no configuration check, and replaces the current handler without releasing the previous
     * one or changing the listener; the new handler is inited and then asked to log out.
     */
    public void logout(Activity mAttachActivity, int shareType) {
        mCurrentHandler = getLoginHandler(mAttachActivity, shareType);
        if (mCurrentHandler == null) {
            return;
        }
        mCurrentHandler.init();
        mCurrentHandler.logout();
    }


    /**
     * create currentHandler
     */
    private BaseHandler getHandler(Activity mAttachActivity, int shareType, ShareInfo mShareInfo) {
        // Returns null for any type without a case, e.g. 6, 7 or a login type.
        BaseHandler handler = null;
        switch (shareType) {
            case 1:
                handler = new WxFriendsHandler(mAttachActivity, mShareInfo);
                break;
            case 2:
                handler = new WxCircleHandler(mAttachActivity, mShareInfo);
                break;
            case 3:
                handler = new QqHandler(mAttachActivity, mShareInfo);
                break;
            case 4:
                handler = new QzoneHandler(mAttachActivity, mShareInfo);
                break;
            case 5:
                handler = new WeiboHandler(mAttachActivity, mShareInfo);
                break;
            case 8:
                handler = new ImHandler(mAttachActivity, mShareInfo);
                break;
        }

        return handler;
    }


    private BaseHandler getLoginHandler(Activity mAttachActivity, int shareType) {
        // Returns null for any type other than 10, 11 and 12.
        BaseHandler handler = null;
        switch (shareType) {
            case 10:
                handler = new WxLoginHandle(mAttachActivity);
                break;
            case 11:
                handler = new QQLoginHandler(mAttachActivity);
                break;
            case 12:
                handler = new WeiBoLoginHandler(mAttachActivity);
                break;
        }

        return handler;
    }


    public BaseHandler getCurrentHandler() {
        return mCurrentHandler;
    }

    public OnShareListener getOnShareListener() {
        return mOnShareListener;
    }
}
