/*
 * Version-query response: Result fields plus the parsed update data.
 */
package com.garraro.android.butler.update.event;

import com.garraro.android.butler.update.entity.UpdateEntity;
import com.belrario.common.entity.Result;

public class UpdateEvent extends Result {
    public UpdateEntity.DataEntity data;
}
