/*
 * Routing provider that reports the total count of unread push messages for a context.
 */
package com.belrario.common.callback;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppRedDotCallback extends IProvider {
    /**
     * 获取所有未读推送消息数
     */
    int getUnreadJpushMsgCountTotal(Context context);
}
