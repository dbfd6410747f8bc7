/*
 * Hooks a TabLayout so that each tab selection is reported through DSAgent.recordClick as a click
 * on the layout, with the tab's position and text.
 */
package com.belrario.mobile.datastatistics.utils;

import android.support.design.widget.TabLayout;

import com.belrario.mobile.datastatistics.DSAgent;

/**
 * 把 TabLayout 的标签选中记为点击
 */
public class TabLayoutOnClickerUtils {

    public static void initTabListener(final TabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only fresh selections are recorded, because reselecting fires onTabReselected,
                // which does nothing. A null tab text becomes an empty string.
                DSAgent.recordClick(tabLayout, String.valueOf(tab.getPosition()),
                        tab.getText() == null ? "" : tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
