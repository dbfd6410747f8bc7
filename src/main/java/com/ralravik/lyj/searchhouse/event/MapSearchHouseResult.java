/*
 * Response holder whose data holds the keywordRelationResult list of MapSearchEntity. Both the
 * holder and the list start null until assigned.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.MapSearchEntity;

import java.util.List;

public class MapSearchHouseResult extends Result {
    public MapHouseSearch data;

    public static class MapHouseSearch {
        public List<MapSearchEntity> keywordRelationResult;
    }
}
