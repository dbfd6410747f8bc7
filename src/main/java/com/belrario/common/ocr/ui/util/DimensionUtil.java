/*
 * Converts dp to pixels with the system display density, truncating the result: 16dp at density
 * 2.75 gives 44, and 15dp gives 41.
 */
package com.belrario.common.ocr.ui.util;

import android.content.res.Resources;

public class DimensionUtil {

    /**
     * dp 转 px，按系统屏幕密度
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
