/*
 * Response holder whose data pairs a buildingSubway string and a single ESFEntity with a list of
 * SubwayOnbuildItemEntity, all null until assigned.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.ralravik.lyj.searchhouse.entity.SubwayOnbuildItemEntity;

import java.util.List;

public class SubwayOnbuildResult extends Result {
    public SubwanyOnbuildEntity data;

    public static class SubwanyOnbuildEntity{
        public String buildingSubway;
        public ESFEntity esf;
        public List<SubwayOnbuildItemEntity> list;
    }
}
