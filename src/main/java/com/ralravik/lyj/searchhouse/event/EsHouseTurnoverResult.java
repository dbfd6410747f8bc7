/*
 * Carries transaction records at data.esfTransactionRecords.data with only a totalRecord count
 * beside them, so no page number or page size is exposed.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFTransactionRecordEntity;

import java.util.List;

/**
 * 楼盘详情-单独拿出来的成交记录
 */
public class EsHouseTurnoverResult extends Result {

    public Cj data;

    public static class Cj {

        public CJList esfTransactionRecords;

        public static class CJList {

            public int totalRecord;

            public List<ESFTransactionRecordEntity> data;

        }
    }
}
