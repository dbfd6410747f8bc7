/*
 * Extends a pager title with four getters that report its content bounds, so an indicator can size
 * itself to the text instead of the whole title.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs;

/**
 * 能给出内容（文字）范围的标题，指示器可按内容宽度绘制
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
