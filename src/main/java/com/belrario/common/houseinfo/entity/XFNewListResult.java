/*
 * Response wrapper for a page of new-home listings. data adds a title and an AgentEntity, and
 * data.xfs holds the items with their paging counts.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房列表
 */
public class XFNewListResult extends Result {
    public XF data;

    public static class XF {
        // 名称
        public String consultingTitle;
        // 售楼顾问
        public AgentEntity agent;
        // 数据
        public XFS xfs;
    }

    public static class XFS {
        /**
         * Built as an empty list, so it is non-null unless something assigns null to it.
         */
        public List<XFEntity> list = new ArrayList<>();
        public int pages; // 总页数
        public int pageNo;
        public int pageSize;
        public int total;
    }
}
