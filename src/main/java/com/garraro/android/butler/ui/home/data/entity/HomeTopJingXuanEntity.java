/*
 * Home list item for code 6, HOME_GOOD_HOUSE, wrapping one HomeJingXuanEntity that starts null.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.houseinfo.entity.HomeJingXuanEntity;

public class HomeTopJingXuanEntity extends HomeBaseEntity {

    public HomeJingXuanEntity homeJingXuanEntity;

    @Override
    public int getIndex() {
        return HomeIndex.HOME_GOOD_HOUSE;
    }
}
