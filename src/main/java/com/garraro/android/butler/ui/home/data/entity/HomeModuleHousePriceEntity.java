/*
 * Home list item carrying a HomePriceAndZiXunEntity for the house-price module, code 5.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.entity.HomePriceAndZiXunEntity;

public class HomeModuleHousePriceEntity extends HomeBaseEntity {

    public HomePriceAndZiXunEntity housePriceAndZixun;

    @Override
    public int getIndex() {
        return HomeIndex.HOME_HOUSE_PRICE;
    }
}
