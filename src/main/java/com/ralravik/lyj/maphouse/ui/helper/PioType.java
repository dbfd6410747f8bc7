/*
 * Integer codes for the two nearby-search modes, with a source-only IntDef so lint limits ints
 * annotated MyPioType to 1 or 2.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 周边找房类型
 */

public class PioType {
    // 沿某地铁站找房
    public static final int PIO_SUBWAY = 2;
    // 以自己为中心周边找房
    public static final int PIO_AROUND = 1;

    @IntDef({PIO_AROUND, PIO_SUBWAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MyPioType {
    }
}
