/*
 * Carries a list of XFEntity listings at data.result, with no paging counters.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.XFEntity;

import java.util.List;

public class ESFListXFLikeResult extends Result {

    public XFLikeEntity data;

    public static class XFLikeEntity {
        public List<XFEntity> result;
    }
}
