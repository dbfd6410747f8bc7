/*
 * Carries a list of HouseCommentEntity items, reached as data.houseComments, with no paging
 * counters.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.HouseCommentEntity;

import java.util.List;

public class AgentEvaluateResult extends Result {
    public AgentEvaluation data;

    public static class AgentEvaluation {

        public List<HouseCommentEntity> houseComments;
    }
}
