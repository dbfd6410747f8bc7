/*
 * Response holder whose data field is one MarkerInfoEntity, null until assigned.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.MarkerInfoEntity;

public class MarkerInfoResult extends Result {
    public MarkerInfoEntity data;
}
