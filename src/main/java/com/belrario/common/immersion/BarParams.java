/*
 * Mutable status bar settings that ImmersionBar's fluent setters fill and init() applies. The
 * defaults give a transparent bar with no dark font, content laid out behind the bar, and the
 * keyboard mode left alone.
 */
package com.belrario.common.immersion;

import android.graphics.Color;
import android.view.WindowManager;

/**
 * 状态栏设置参数，随 ImmersionBar 按页面保存
 */
public class BarParams {
    /**
     * 状态栏颜色
     */
    public int statusBarColor = Color.TRANSPARENT;
    /**
     * 状态栏上叠加黑色的透明度，0 为不叠加，1 为全黑
     */
    public float statusBarAlpha = 0.0f;
    /**
     * 状态栏字体是否为深色
     */
    public boolean darkFont = false;
    /**
     * 内容是否避开状态栏
     */
    public boolean fits = false;
    /**
     * 是否按软键盘调整布局
     */
    public boolean keyboardEnable = false;
    /**
     * Applied only when keyboardEnable is true; otherwise the window's mode is left as it is.
     */
    public int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
}
