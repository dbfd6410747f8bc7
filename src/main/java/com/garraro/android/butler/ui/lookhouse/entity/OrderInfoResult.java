/*
 * Maps a single-order response, with the order reached through data.orderInfo.
 */
package com.garraro.android.butler.ui.lookhouse.entity;

import com.belrario.common.entity.Result;

public class OrderInfoResult extends Result {
    public OrderInfo data;

    public static class OrderInfo {
        public OrderInfoEntity orderInfo;
    }
}
