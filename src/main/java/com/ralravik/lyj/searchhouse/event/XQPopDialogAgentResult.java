/*
 * Response holder whose data wraps a single AgentEntity under agentInfo, null until assigned.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

public class XQPopDialogAgentResult extends Result {
    public XQPopAgentInfo data;
    public static class XQPopAgentInfo{
        public AgentEntity agentInfo;
    }
}
