/*
 * Home list item with no fields that only marks the "more" module, code 100.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;

public class HomeModuleHouseMoreEntity extends HomeBaseEntity {

    @Override
    public int getIndex() {
        return HomeIndex.HOME_MORE;
    }
}
