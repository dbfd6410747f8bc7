/*
 * Carries a list of ESFEntity listings, reached through data.esfList, with no paging fields.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;

import java.util.List;

/**
 * 楼盘详情-看了还看
 */
public class ESFDetailHouseLookDataResult extends Result {

    public HouseLookData data;

    public static class HouseLookData {

        public List<ESFEntity> esfList;
    }
}
