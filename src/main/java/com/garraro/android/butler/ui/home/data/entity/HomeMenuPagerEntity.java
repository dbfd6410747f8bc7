/*
 * Holds the buttons for one page of the home menu pager, in a list that starts empty.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.belrario.common.entity.ButtonsEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuPagerEntity {
    public List<ButtonsEntity> pagerList = new ArrayList<>();
}
