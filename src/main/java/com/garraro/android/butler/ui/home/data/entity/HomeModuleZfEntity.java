/*
 * Home list item wrapping one ZF house record and its position, reported under the shared
 * guess-house code 99.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.houseinfo.entity.ZFEntity;

public class HomeModuleZfEntity extends HomeBaseEntity {

    public ZFEntity zf;
    public int position;

    @Override
    public int getIndex() {
        return HomeIndex.HOME_GUESS_HOUSE;
    }
}
