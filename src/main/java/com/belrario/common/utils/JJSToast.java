/*
 * Builds a custom toast view in code and shows it through a Toast. The view is a vertical layout
 * with a translucent dark rounded background and an optional icon above white centred text, all
 * created from the application context. The factory methods differ only in icon and gravity.
 * show() then places the toast, adding a sixth of the screen height to the offset whenever the
 * gravity is not exactly CENTER.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的提示：深色圆角背景、白色文字，可带图标
 */
public class JJSToast {

    private final Toast mToast;
    /**
     * Kept so show() can choose between centred placement and the shifted top placement.
     */
    private final int gravity;

    private JJSToast(Context context, CharSequence text, int iconRes, int duration, int gravity) {
        Context appContext = context.getApplicationContext();
        this.gravity = gravity;
        // Padding unit of 12dp in pixels. Horizontal padding is twice this (24dp) and vertical
        // padding once.
        int padding = DeviceUtil.dip2px(appContext, 12);

        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(DeviceUtil.dip2px(appContext, 6));
        layout.setBackground(background);

        // An iconRes of 0 means no icon, since 0 is never a valid resource id.
        if (iconRes != 0) {
            ImageView icon = new ImageView(appContext);
            icon.setImageResource(iconRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DeviceUtil.dip2px(appContext, 8);
            layout.addView(icon, params);
        }
        TextView textView = new TextView(appContext);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        // Null or empty text becomes an empty string.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        layout.addView(textView);

        mToast = new Toast(appContext);
        mToast.setView(layout);
        // duration 为毫秒：超过 2 秒用长提示
        mToast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * @param type     提示类型
     * @param duration 显示时长（毫秒）
     */
    public static JJSToast makeText(Context context, String text, int type, int duration) {
        return new JJSToast(context, text, 0, duration, Gravity.CENTER);
    }

    /**
     * @param iconRes 文字上方的图标
     */
    public static JJSToast makeTextWithIcon(Context context, String text, int iconRes, int duration) {
        return new JJSToast(context, text, iconRes, duration, Gravity.CENTER);
    }

    /**
     * 地图页的提示，显示在屏幕上方
     */
    public static JJSToast makeMapText(Context context, String text, int duration) {
        return new JJSToast(context, text, 0, duration, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * @param yOffset 相对显示位置的纵向偏移（px）
     */
    public void show(int yOffset) {
        // Example: with top gravity, a 1920px screen and yOffset 20, the offset becomes 20 +
        // 1920/6 = 340. With CENTER it stays 20. The division truncates.
        mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? yOffset : yOffset + DeviceUtil.getScreenHeight(mToast.getView().getContext()) / 6);
        mToast.show();
    }
}
