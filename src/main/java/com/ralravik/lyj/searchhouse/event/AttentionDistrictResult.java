/*
 * Result reply whose data field carries a single QueryIsAttentionEntity.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.QueryIsAttentionEntity;

public class AttentionDistrictResult extends Result{
    public QueryIsAttentionEntity data;
}
