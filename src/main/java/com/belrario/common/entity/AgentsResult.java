/*
 * Response wrapper holding two lists of AgentEntity; each list is initialised empty, so a new
 * Agents object never starts with null lists.
 */
package com.belrario.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 置业顾问结果集entity
 */

public class AgentsResult extends Result {

    public static class Agents {
        public List<AgentEntity> agents = new ArrayList<>();
        public List<AgentEntity> agentExclusiveHomeVOS = new ArrayList<>();
    }

    public AgentsResult.Agents data;
}
