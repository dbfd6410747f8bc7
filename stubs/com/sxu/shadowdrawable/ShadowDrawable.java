// Stand-in for ShadowDrawable: sets a white background with rounded corners and draws the given shadow colour only
// around it, as a plain edge (no blur) a quarter of the shadow radius wide, moved by the offsets.
package com.sxu.shadowdrawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class ShadowDrawable {

    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        int edge = Math.max(1, shadowRadius / 4);
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(shadowColor);
        shadow.setCornerRadius(shapeRadius + edge);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(shapeRadius);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shadow, card});
        drawable.setLayerInset(1, edge - offsetX, edge - offsetY, edge + offsetX, edge + offsetY);
        view.setBackground(drawable);
    }
}
