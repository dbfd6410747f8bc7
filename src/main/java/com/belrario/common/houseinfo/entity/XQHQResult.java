/*
 * Response wrapper whose data holds a list of PriceEntity; CjhqInfos is an inner class, so
 * creating one needs an enclosing XQHQResult.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class XQHQResult extends Result {
    public CjhqInfos data;

    public class CjhqInfos {
        public List<PriceEntity> esfCjhqInfos;

        public CjhqInfos() {
            esfCjhqInfos = new ArrayList<>();
        }
    }
}
