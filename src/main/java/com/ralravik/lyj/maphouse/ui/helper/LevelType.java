/*
 * Integer display levels 1 to 4 for the map; FindZFHouse compares mCurrentLevelType and each
 * marker's levelType extra against them to decide what a tap loads.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 级别的枚举展示
 */
public class LevelType {

    // 第一级
    public static final int FIRST_LEVEL = 1;
    // 第二级
    public static final int SECOND_LEVEL = 2;
    // 第三级
    public static final int THIRD_LEVEL = 3;
    // 第四级
    public static final int FOURTH_LEVEL = 4;

    @IntDef({FIRST_LEVEL, SECOND_LEVEL, THIRD_LEVEL,FOURTH_LEVEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapLevelType {
    }
}
