/*
 * Extends Result with a list of NearAreaBean entries; datas starts as an empty list rather than
 * null.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.NearAreaBean;
import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class NearAreaListEvent  extends Result {

    public List<NearAreaBean> datas=new ArrayList<>();
}
