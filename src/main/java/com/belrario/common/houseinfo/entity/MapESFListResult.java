/*
 * Extends Result with a data object holding a total count and a list of ESFEntity items.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class MapESFListResult extends Result {
    public ESF data;

    public static class ESF {
        public int total;
        public List<ESFEntity> esfList;
    }
}
