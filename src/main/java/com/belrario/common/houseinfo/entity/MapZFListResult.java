/*
 * Extends Result with a data object holding a total and a list of ZFEntity items.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class MapZFListResult extends Result {

    public ZF data;

    public static class ZF {
        public int total;
        /**
         * Starts as an empty list, not null, so callers can iterate it even when nothing has been
         * assigned.
         */
        public List<ZFEntity> zfList=new ArrayList<>();
    }
}
