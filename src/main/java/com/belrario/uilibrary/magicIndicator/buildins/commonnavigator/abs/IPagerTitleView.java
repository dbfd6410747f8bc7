/*
 * Callback contract for one title: it receives selection changes and the leave or enter progress
 * while the pager scrolls between two pages, with the index and total count each time.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs;

/**
 * 导航条中的一个标题
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * 离开中的标题，leavePercent 为 0..1
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 进入中的标题，enterPercent 为 0..1
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
