/*
 * Response wrapper extending Result. Its data field nests a GonggeEntity, which holds the
 * communityDgVos list of GonggeItemEntity entries.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.GonggeItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class EntrustDonggeResult extends Result{


    public GonggeEntity data;

    public class GonggeEntity {
        public List<GonggeItemEntity> communityDgVos;
    }
}
