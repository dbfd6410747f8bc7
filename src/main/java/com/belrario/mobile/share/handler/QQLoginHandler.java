// Stand-in for the QQ login SDK: no QQ SDK is available, so login reports that it is unsupported.
package com.belrario.mobile.share.handler;

import android.content.Context;
import android.widget.Toast;

/**
 * QQ 登录（类型 11）
 */
public class QQLoginHandler extends BaseHandler {

    public QQLoginHandler(Context context) {
        super(context, null);
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
    }

    @Override
    public void login() {
        Toast.makeText(mContext, "暂不支持QQ登录", Toast.LENGTH_SHORT).show();
        notifyError(11, "暂不支持QQ登录");
    }
}
