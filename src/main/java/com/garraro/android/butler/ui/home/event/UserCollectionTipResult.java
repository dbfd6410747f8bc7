/*
 * Result payload whose data holder carries a list of integer tips and a cutPrice double.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.entity.Result;

import java.util.List;

public class UserCollectionTipResult extends Result {

    public DataBean data;

    public static class DataBean {
        public List<Integer> tips;
        public double cutPrice;
    }
}
