/*
 * Wraps one page of an agent's evaluations under data.agentEvaluations: the AgentEvaluateEntity
 * list plus page number, page size, page count and total record count.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.AgentEvaluateEntity;

import java.util.List;

/**
 * 经纪人详情-全部评价列表
 */
public class AgentEvaluateListResult extends Result {

    public AgentInfo data;

    public static class AgentInfo {

        public AgentEvaList agentEvaluations;

        public static class AgentEvaList {

            public List<AgentEvaluateEntity> data;

            /**
             * The paging counters are plain ints, so any counter that is never set stays 0.
             */
            public int pageNo;

            public int pageSize;

            public int totalPage;

            public int totalRecord;
        }
    }
}
