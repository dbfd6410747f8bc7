/*
 * Response holder whose data wraps one list of HotLpEntity under the communities field.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.HotLpEntity;

import java.util.List;

public class HotLpResult extends Result {
    public LpEntity data;
    public static class LpEntity{
        public List<HotLpEntity> communities;
    }
}
