package com.belrario.uilibrary.bottomSheet;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 自定义布局接口
 */
public interface CustomListener {
    /**
     * @param v       布局
     * @param fragment dialogfragment,方便处控制弹框的显示隐藏
     */
    void customLayout(View v, DialogFragment fragment);
}
