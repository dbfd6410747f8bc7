/*
 * Result subtype for a paged rental list: data carries the area, estate and place filters, an
 * optional recommended agent and a ZFS page of ZFEntity items.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class ZFListResult extends Result {
    public ZF data;

    public static class ZF {
        public String areaCode;
        public String comId;
        public String placeCode;
        public ZFS zfList;
        public AgentEntity recommendedAgent; // 推荐经纪人
    }

    public static class ZFS {
        public int totalPage;
        public int totalRecord;
        public int pageNo;
        public int pageSize;
        /**
         * Starts empty, so a new ZFS holds a non-null list until one is assigned.
         */
        public List<ZFEntity> data = new ArrayList<>();
    }

}
