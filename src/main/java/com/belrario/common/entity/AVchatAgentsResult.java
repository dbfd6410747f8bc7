/*
 * Response wrapper whose data field holds exactly one AgentEntity.
 */
package com.belrario.common.entity;

public class AVchatAgentsResult extends Result {
    public static class Agents {
        public AgentEntity agent;
    }
    public AVchatAgentsResult.Agents data;
}
