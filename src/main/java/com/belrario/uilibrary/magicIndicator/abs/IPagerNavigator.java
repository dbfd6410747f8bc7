/*
 * Callbacks a MagicIndicator forwards to its content, plus hooks for being attached to or detached
 * from it and for a data refresh.
 */
package com.belrario.uilibrary.magicIndicator.abs;

/**
 * MagicIndicator 的内容：接收 ViewPager 的滚动和选中
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 被放进 MagicIndicator 时调用
     */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
