/*
 * Adds nothing of its own: each constructor passes its arguments unchanged to the matching
 * NewTypeErrorViewUtil constructor, so all behaviour comes from that class.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 异常/空数据/加载界面，即 NewTypeErrorViewUtil
 */
public class ErrorViewUtil extends NewTypeErrorViewUtil {

    public ErrorViewUtil(Context context, FrameLayout fragmeLlayout) {
        super(context, fragmeLlayout);
    }

    public ErrorViewUtil(Context context, FrameLayout fragmeLlayout, View.OnClickListener onClickListener) {
        super(context, fragmeLlayout, onClickListener);
    }

    public ErrorViewUtil(Context mContext, FrameLayout fragmeLlayout, View loadingView, View.OnClickListener onClickListener) {
        super(mContext, fragmeLlayout, loadingView, onClickListener);
    }
}
