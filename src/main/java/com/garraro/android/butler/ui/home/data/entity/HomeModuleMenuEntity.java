/*
 * Home list item for the menu module, code 1, with its buttons in a list that starts empty and a
 * bottom-margin flag that defaults to false.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.entity.ButtonsEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleMenuEntity extends HomeBaseEntity {

    public List<ButtonsEntity> menuButtonList = new ArrayList<>();
    public boolean needMarginBottom = false;

    @Override
    public int getIndex() {
        return HomeIndex.HOME_MENU;
    }
}
