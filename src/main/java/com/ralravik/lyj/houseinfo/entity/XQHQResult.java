/*
 * Response model holding PriceEntity items at data.esfCjhqInfos; CjhqInfos is a non-static inner
 * class.
 */
package com.ralravik.lyj.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class XQHQResult extends Result {
    public CjhqInfos data;

    public class CjhqInfos {
        public List<PriceEntity> esfCjhqInfos = new ArrayList<>();
    }
}
