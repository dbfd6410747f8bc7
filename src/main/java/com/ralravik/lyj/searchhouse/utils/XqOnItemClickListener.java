/*
 * Callback for a click on a view bound to a TopSearchDisEntity, passing both the clicked view and
 * its data.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.view.View;

import com.belrario.common.houseinfo.entity.TopSearchDisEntity;

/**
 * 条目点击事件回调
 */
public interface XqOnItemClickListener {
    void onViewClick(View v, TopSearchDisEntity data);
}
