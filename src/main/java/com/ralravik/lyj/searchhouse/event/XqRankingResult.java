/*
 * Result subclass pairing a place name with a ranked list of shared XQEntity items.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQEntity;

import java.util.List;

public class XqRankingResult extends Result {
    public DataBean data;

    public static class DataBean {
        public String placeName;
        public List<XQEntity> rankingList;
    }
}
