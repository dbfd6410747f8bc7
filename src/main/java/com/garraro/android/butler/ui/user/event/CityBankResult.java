/*
 * Extends Result with a data field whose nested result list holds CityBankEntity items; it only
 * carries values.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.CityBankEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class CityBankResult extends Result{

    public AllNewBankEntity data;

    public static class AllNewBankEntity{

        public List<CityBankEntity> result;
    }

}
