/*
 * Response wrapper extending Result. Its data field nests a LoucengEntity, which holds the layers
 * list of LoucengItemEntity floor entries.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.LoucengItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class EntrustLoucengResult extends Result {


    public LoucengEntity data;

    public class LoucengEntity {
        public List<LoucengItemEntity> layers;
    }
}
