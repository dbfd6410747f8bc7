/*
 * Extends Result with a data payload that holds a list of DistrictMapEntity and a separate long
 * total.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;

public class DistrictMapResult extends Result {
    public CommonDistrictMap data;
    public static class CommonDistrictMap{
        public ArrayList<DistrictMapEntity> houseMaps;
        public long total;
    }
}
