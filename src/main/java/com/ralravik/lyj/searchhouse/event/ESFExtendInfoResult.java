/*
 * Bundles extra detail for a listing under data: recent transaction records and their count, a
 * market info entity, follow records held as agents, and a history holder that nests a whole
 * EsfTransactionRecordsResult reply one level down.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFTransactionRecordEntity;
import com.ralravik.lyj.searchhouse.entity.MarkerInfoEntity;

import java.util.List;

public class ESFExtendInfoResult extends Result {

    public ESFExtendInfo data;

    public static class ESFExtendInfo{
        public List<ESFTransactionRecordEntity> cjList;//Array	近期成交小区房源
        public int cjCount;//		近期成交数量
        public MarkerInfoEntity marketInfo;
        public EsfCjHistoryEntity esfCjHistory;
        public List<AgentEntity> followRecords;
    }

    public static class EsfCjHistoryEntity{
        public EsfTransactionRecordsResult esfTransactionRecords;
    }

}
