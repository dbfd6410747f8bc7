/*
 * Pairs a list of menu buttons with an integer index.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.entity.ButtonsEntity;

import java.util.List;

public class HomeMenuItemEntity {

    public List<ButtonsEntity> menuButtonList;
    public int index;
}
