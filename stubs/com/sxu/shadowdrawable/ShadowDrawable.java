// Stand-in for ShadowDrawable: sets a plain rounded background of the given colour, without the drawn shadow.
package com.sxu.shadowdrawable;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShadowDrawable {

    public static void setShadowDrawable(View view, int shapeRadius, int bgColor, int offsetX, int offsetY, int shadowRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(shapeRadius);
        view.setBackground(drawable);
    }
}
