/*
 * Fills an empty-state panel. It makes the container visible, then shows each text view with its
 * string or hides it when the string is empty, and shows the image for a drawable resource id or
 * hides it when the id is not positive.
 */
package com.garraro.android.butler.ui.user.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoDataUtils {

    public static void setNoDataView(Context context, String title, String subTitle, String brief, Integer imgId, LinearLayout container, TextView tvTitle, TextView tvSubTitle, TextView tvBrief, ImageView ivImg) {
        container.setVisibility(View.VISIBLE);
        if (TextUtil.isEmpty(title)) {
            // INVISIBLE rather than GONE keeps the view's space, so the other views do not shift
            // when a field is missing.
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (TextUtil.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.INVISIBLE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        }
        if (TextUtil.isEmpty(brief)) {
            tvBrief.setVisibility(View.INVISIBLE);
        } else {
            tvBrief.setVisibility(View.VISIBLE);
            tvBrief.setText(brief);
        }
        // Zero or a negative id means no image, so 0 hides the view, while a positive id is
        // resolved through ContextCompat.
        if (imgId <= 0) {
            ivImg.setVisibility(View.INVISIBLE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(context, imgId);
            ivImg.setImageDrawable(drawable);
        }
    }
}
