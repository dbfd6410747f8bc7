/*
 * Result subclass that lists map house price items directly in datas rather than under a data
 * holder.
 */
package com.garraro.android.butler.ui.home.event;

import com.garraro.android.butler.ui.home.entity.MapHousePriceItemEntity;
import com.belrario.common.entity.Result;

import java.util.ArrayList;

public class MapHousePriceEvent extends Result {

    public ArrayList<MapHousePriceItemEntity> datas;
}
