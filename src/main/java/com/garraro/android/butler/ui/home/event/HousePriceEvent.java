/*
 * Result subclass that carries house price search items directly in a mutable ArrayList named
 * datas, with no nested data holder.
 */
package com.garraro.android.butler.ui.home.event;

import com.garraro.android.butler.ui.home.entity.HousePriceSearchItemEntity;
import com.belrario.common.entity.Result;

import java.util.ArrayList;

public class HousePriceEvent extends Result {
    public ArrayList<HousePriceSearchItemEntity> datas;
}
