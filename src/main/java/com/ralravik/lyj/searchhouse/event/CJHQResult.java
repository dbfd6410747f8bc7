/*
 * Result reply carrying one CJHQEntity in its data field.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.CJHQEntity;

/**
 * 楼盘详情-周边楼盘 - 成交行情
 */
public class CJHQResult extends Result {

    public CJHQEntity data;
}
