/*
 * Response type that getHomeData parses, with a NewHomeInfoEntity as its data.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;

public class HomeResult extends Result {

    public NewHomeInfoEntity data;

}
