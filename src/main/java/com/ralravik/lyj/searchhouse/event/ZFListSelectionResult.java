/*
 * Result subclass whose data is a single ZfListSelectionEntity from the entity package.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.ZfListSelectionEntity;

/**
 * 租房列表筛选项
 */

public class ZFListSelectionResult extends Result {


    public ZfListSelectionEntity data;

}
