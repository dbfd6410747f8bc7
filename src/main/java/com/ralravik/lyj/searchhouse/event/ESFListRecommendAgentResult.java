/*
 * Carries a single AgentEntity, reached as data.agent.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

public class ESFListRecommendAgentResult extends Result {

    public AgentInfo data;

    public static class AgentInfo {

        public AgentEntity agent;

    }
}
