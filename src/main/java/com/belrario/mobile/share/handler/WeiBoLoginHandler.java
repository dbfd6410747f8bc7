// Stand-in for the Weibo login SDK: no Weibo SDK is available, so login reports that it is unsupported.
package com.belrario.mobile.share.handler;

import android.content.Context;
import android.widget.Toast;

/**
 * 微博登录（类型 12）
 */
public class WeiBoLoginHandler extends BaseHandler {

    public WeiBoLoginHandler(Context context) {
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
        Toast.makeText(mContext, "暂不支持微博登录", Toast.LENGTH_SHORT).show();
        notifyError(12, "暂不支持微博登录");
    }
}
