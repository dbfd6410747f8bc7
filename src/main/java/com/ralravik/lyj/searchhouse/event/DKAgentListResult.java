/*
 * Carries one page of AgentEntity records in data.data, with the page number, page size, page
 * count and total record count beside it.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class DKAgentListResult extends Result {
    public AgentInfo data;

    public static class AgentInfo {
        public List<AgentEntity> data;
        public int pageNo;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
    }
}
