/*
 * Models a transaction-records response. data pairs a summary object, xqQueryBeen, whose counts
 * and average price arrive as strings, with a page of ESFTransactionRecordEntity items and its int
 * paging counters. The nested classes only hold values.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class ESFTransactionRecordsResult extends Result {
    public ESFTransaction data;

    public static class XqCjEntity {
        public String totalRecord;
        public String name;
        public String sellCount;
        public String avgPrice;
    }

    public static class ESFTransactionRecords {
        public List<ESFTransactionRecordEntity> data;
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
    }

    public static class ESFTransaction {
        public XqCjEntity xqQueryBeen;
        public ESFTransactionRecords esfTransactionRecords;
    }
}
