/*
 * Callback contract for an indicator drawn under the titles: it receives pager scroll, selection
 * and state events, plus the title positions that the indicators shown need before they draw
 * anything.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs;

import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 导航条的指示器
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 标题布局完成后给出各标题的位置
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
