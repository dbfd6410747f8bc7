/*
 * Holds transaction records directly as a list in data; ESFExtendInfoResult nests this whole type
 * inside its history.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFTransactionRecordEntity;

import java.util.List;

public class EsfTransactionRecordsResult extends Result {
    public List<ESFTransactionRecordEntity> data;
}
