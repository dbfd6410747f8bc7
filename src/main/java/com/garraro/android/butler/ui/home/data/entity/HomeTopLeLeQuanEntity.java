/*
 * Home list item for code 2, HOME_LELE_QUAN, holding a HomeLeLeQuanEntity list that starts null,
 * unlike the banner and menu lists.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.entity.HomeLeLeQuanEntity;

import java.util.List;

public class HomeTopLeLeQuanEntity extends HomeBaseEntity {
    public List<HomeLeLeQuanEntity> homeLeLeQuanEntities;

    @Override
    public int getIndex() {
        return HomeIndex.HOME_LELE_QUAN;
    }
}
