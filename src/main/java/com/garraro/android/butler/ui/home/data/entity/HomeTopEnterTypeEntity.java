/*
 * Home list item for the top entry module, code 4, combining the user's added-house records and a
 * help-me history entry; both fields start null until they are assigned.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.entity.HomeHelpMeHistroyEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;

import java.util.List;

public class HomeTopEnterTypeEntity extends HomeBaseEntity {
    public List<MyAddHouseEntity> myAddHouseEntities;
    public HomeHelpMeHistroyEntity helpMeHistroyEntity;

    @Override
    public int getIndex() {
        return HomeIndex.HOME_TOP_ENTER;
    }
}
