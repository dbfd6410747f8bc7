// Stand-in for sharing into the IM SDK's chat: that SDK is not available here, so the share reports that it is unsupported.
package com.belrario.mobile.share.handler;

import android.content.Context;
import android.widget.Toast;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * 分享到站内聊天（类型 8）
 */
public class ImHandler extends BaseHandler {

    public ImHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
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
    public void share() {
        Toast.makeText(mContext, "暂不支持分享到聊天", Toast.LENGTH_SHORT).show();
        notifyError(8, "暂不支持分享到聊天");
    }
}
