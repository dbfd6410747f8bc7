/*
 * Response holder whose data holds two lists of the same XFHotLpEntity type, xfHotVos and
 * xfNewVos, both null until assigned.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.XFHotLpEntity;

import java.util.List;

public class XFHotLpResult extends Result {
    public LpEntity data;
    public static class LpEntity{
        public List<XFHotLpEntity> xfHotVos;
        public List<XFHotLpEntity> xfNewVos;
    }
}
