/*
 * Response wrapper extending Result. Its data field nests a FanghaoEntity, which holds the
 * fangHouseIdVos list of FanghaoItemEntity room entries.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.FanghaoItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class EntrustFanghaoResult extends Result {


    public FanghaoEntity data;

    public class FanghaoEntity {
        public List<FanghaoItemEntity> fangHouseIdVos;
    }
}
