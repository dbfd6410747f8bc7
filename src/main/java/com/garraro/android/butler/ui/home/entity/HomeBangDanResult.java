/*
 * Response model extending Result whose data is a single HomeJingXuanEntity.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.HomeJingXuanEntity;

public class HomeBangDanResult extends Result {
    public HomeJingXuanEntity data;
}
