/*
 * Extends Result with a data object holding a total count and a list of XFEntity items.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class MapXFListResult extends Result {
    public XF data;

    public static class XF {
        public int total;
        public List<XFEntity> xfList;
    }

}
