/*
 * Records, per integer mode, whether it has been browsed: init registers modes as unbrowsed,
 * setModeBrowse marks one, and any unregistered mode reads as browsed.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.util.SparseArray;

/**
 * desc   :浏览状态
 */
public class DetailBrowse {

    SparseArray<Boolean> isBrowseArray = new SparseArray<>();

    /**
     * 初始化各模式，默认均未浏览
     */
    public void init(int... mode) {
        isBrowseArray = new SparseArray<>();
        for (int key : mode) {
            isBrowseArray.append(key, false);
        }
    }

    /**
     * 是否为浏览模式
     */
    public boolean isModeBrowse(int mode) {
        // The default of true is what makes a mode never passed to init count as browsed.
        return isBrowseArray.get(mode, true);
    }

    /**
     * 设置浏览模式
     */
    public void setModeBrowse(int mode) {
        isBrowseArray.put(mode, true);
    }
}
