/*
 * Keyword suggestion response; datas is a public list of HousePriceSearchItemEntity, the same item
 * type HousePriceSearchListAdapter shows.
 */
package com.garraro.android.butler.ui.house.event;

import com.garraro.android.butler.ui.home.entity.HousePriceSearchItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 查房价关键字联想结果
 */
public class CheckHousingResult extends Result {
    public List<HousePriceSearchItemEntity> datas;
}
