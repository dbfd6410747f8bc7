/*
 * Registers a page-change listener on the ViewPager that passes each scroll, selection and
 * scroll-state event unchanged to the given MagicIndicator. Each call adds a new listener, so
 * binding the same pair twice delivers every event twice.
 */
package com.belrario.uilibrary.magicIndicator;

import android.support.v4.view.ViewPager;

/**
 * 让 MagicIndicator 跟随 ViewPager
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
