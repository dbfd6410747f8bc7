/*
 * Same shape as NearbyShopResult: data holds an unpaged branchs list of shop records.
 */
package com.garraro.android.butler.ui.shop.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class SearchNearbyShopResult extends Result {
    public DataBean data;

    public static class DataBean {
        public List<NearbyShopEntity> branchs;
    }
}
