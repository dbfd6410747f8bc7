/*
 * Result subclass holding a count and a list of deal records; every record field, including date
 * and price, is kept as a String.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 新房成交记录
 */
public class XfDealResult extends Result {
    public XfDealEntity data;

    public static class XfDealEntity {
        public int count;
        public List<ListEntity> list;

        public static class ListEntity {
            public String buildArea;
            public String dealDate;
            public String dealPrice;
            public String structure;
        }
    }

}
