/*
 * Holds one CJEntity under data.hqEsfCjHouseInfo, with an int seeCount beside it that stays 0 when
 * never set.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.CJEntity;

public class CjDetailsResult extends Result {

    public HqEsfCjHouseInfo data;

    public static class HqEsfCjHouseInfo {

        public CJEntity hqEsfCjHouseInfo;

        public int seeCount;
    }
}
