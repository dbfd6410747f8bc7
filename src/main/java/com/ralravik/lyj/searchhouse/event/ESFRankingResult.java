/*
 * Carries two ESFEntity lists under data, result and jianlouResult, plus a separate jianlouUrl
 * string.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;

import java.util.List;

public class ESFRankingResult extends Result {

    public DataBean data;

    public static class DataBean {

        public String jianlouUrl;
        public List<ESFEntity> jianlouResult;

        public List<ESFEntity> result;
    }
}
