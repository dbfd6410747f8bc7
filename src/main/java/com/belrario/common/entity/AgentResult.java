/*
 * Response wrapper whose data holds exactly one AgentInfoEntity.
 */
package com.belrario.common.entity;

public class AgentResult extends Result {
    public static class Agent {
        public AgentInfoEntity agent;
    }

    public AgentResult.Agent data;
}
