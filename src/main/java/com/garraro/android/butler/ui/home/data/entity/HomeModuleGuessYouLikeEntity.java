/*
 * Home list item under the guess-type code, 8, holding three readiness flags that start false and
 * the selected HouseSourceType, which starts null.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.entity.HouseSourceType;

public class HomeModuleGuessYouLikeEntity extends HomeBaseEntity {

    // 数据是否准备好
    public boolean hasEsfData = false;
    public boolean hasZfData = false;
    public boolean hasXfData = false;

    public HouseSourceType houseType;

    @Override
    public int getIndex() {
        return HomeIndex.HOME_GUESS_TYPE;
    }
}
