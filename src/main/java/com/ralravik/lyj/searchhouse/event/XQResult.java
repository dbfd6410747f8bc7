/*
 * Response holder whose data combines a hot list of XQEntity, one recommended AgentEntity and a
 * paged Communities group.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQEntity;

import java.util.ArrayList;
import java.util.List;

public class XQResult extends Result {

    public Community data;

    public static class Community {
        public List<XQEntity> hotCommunities;
        public Communities communities;
        public AgentEntity recommendedAgent;
    }

    public static class Communities {
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
        /**
         * Starts as an empty list when a Communities is constructed, so a new instance holds no
         * null list.
         */
        public List<XQEntity> data = new ArrayList<>();
    }
}
