/*
 * A Result subtype whose data holds an unpaged list of shop records under branchs.
 */
package com.garraro.android.butler.ui.shop.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class NearbyShopResult extends Result {

    public DataBean data;

    public static class DataBean {
        public List<NearbyShopEntity> branchs;
    }

}
