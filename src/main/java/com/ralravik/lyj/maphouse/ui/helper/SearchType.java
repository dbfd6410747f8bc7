/*
 * Integer codes for how a map search started: by filter, by tapping a marker or by moving the map;
 * FindZFHouse passes SEARCH_CLICK for every marker tap.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 找房类型方式的枚举展示
 */
public class SearchType {

    // 筛选找房
    public static final int SEARCH_FILTER = 1;
    // 点击找房
    public static final int SEARCH_CLICK = 2;
    // 移动找房
    public static final int SEARCH_MOVE = 3;

    @IntDef({SEARCH_FILTER, SEARCH_CLICK, SEARCH_MOVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapSearchType {
    }
}
