/*
 * Creates a platform Toast from the given context's application context. The caller must still
 * call show(), and a null context throws.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统 Toast，以 Application 的 Context 创建，页面关闭后显示也不出错
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
