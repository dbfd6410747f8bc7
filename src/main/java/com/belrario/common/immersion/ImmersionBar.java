/*
 * Keeps one ImmersionBar per Activity in a static map. with() returns the existing instance or
 * creates one, the fluent setters store values in its BarParams, and init() applies them to the
 * window and to the content root. Setters change nothing on screen by themselves, so call them
 * first and then init(). Settings stay across init() calls until destroy() removes the entry;
 * after that, with() starts again from the defaults.
 */
package com.belrario.common.immersion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 沉浸式状态栏：颜色、字体深浅、内容是否避开状态栏、软键盘模式。
 * 每个 Activity 一个实例，参数一直保留到 destroy()。
 */
public class ImmersionBar {

    /**
     * Keyed by the Activity itself. with() and destroy() lock on the map.
     */
    private static final Map<Activity, ImmersionBar> mImmersionBars = new HashMap<>();

    private final Activity mActivity;
    private final BarParams mBarParams = new BarParams();

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity不能为null");
        }
        synchronized (mImmersionBars) {
            ImmersionBar immersionBar = mImmersionBars.get(activity);
            if (immersionBar == null) {
                immersionBar = new ImmersionBar(activity);
                mImmersionBars.put(activity, immersionBar);
            }
            return immersionBar;
        }
    }

    public BarParams getBarParams() {
        return mBarParams;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        // Takes a color resource id and resolves it right away, so the stored value is an ARGB
        // int.
        mBarParams.statusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    public ImmersionBar statusBarAlpha(float statusBarAlpha) {
        mBarParams.statusBarAlpha = statusBarAlpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mBarParams.darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mBarParams.fits = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mBarParams.keyboardEnable = enable;
        return this;
    }

    public ImmersionBar keyboardMode(int keyboardMode) {
        mBarParams.keyboardMode = keyboardMode;
        return this;
    }

    /**
     * 按当前参数设置状态栏
     */
    public void init() {
        Window window = mActivity.getWindow();
        // Clearing translucent status and enabling system bar backgrounds is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN puts content behind the status bar. The root's fitsSystemWindows then
        // decides whether the content is padded down.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Dark status bar icons exist only from Android M; on older versions, darkFont has no
        // effect.
        if (mBarParams.darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.setStatusBarColor(blend(mBarParams.statusBarColor, Color.BLACK, mBarParams.statusBarAlpha));

        // Only the first child of the content frame is changed. If setContentView has not run yet
        // there is no child, and the fits setting is skipped.
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mBarParams.fits);
            // Requests a new insets pass so the new fits value applies without waiting for a
            // layout change.
            root.requestApplyInsets();
        }
        if (mBarParams.keyboardEnable) {
            window.setSoftInputMode(mBarParams.keyboardMode);
        }
    }

    /**
     * 页面销毁时释放
     */
    public void destroy() {
        synchronized (mImmersionBars) {
            mImmersionBars.remove(mActivity);
        }
    }

    private static int blend(int color, int overlay, float ratio) {
        // Blends each ARGB channel linearly toward the overlay by ratio. For example, transparent
        // against black at 0.5 gives alpha (int)(0*0.5+255*0.5)=127 with RGB 0, a half-dark bar.
        // White at 0.2 gives alpha 255 and RGB 204.
        float inverse = 1 - ratio;
        int a = (int) (Color.alpha(color) * inverse + Color.alpha(overlay) * ratio);
        int r = (int) (Color.red(color) * inverse + Color.red(overlay) * ratio);
        int g = (int) (Color.green(color) * inverse + Color.green(overlay) * ratio);
        int b = (int) (Color.blue(color) * inverse + Color.blue(overlay) * ratio);
        return Color.argb(a, r, g, b);
    }
}
