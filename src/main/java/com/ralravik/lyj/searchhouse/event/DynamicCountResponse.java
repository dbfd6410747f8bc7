/*
 * Carries six int counters under data: a total and five per-category counts.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class DynamicCountResponse extends Result {

    /**
     * data : {"total":12,"newCount":10,"discountCount":0,"hotLayoutCount":0,"cjCount":1,"priceCount":5}
     */

    public DataBean data;

    /**
     * Each counter is a plain int, so one left out of the reply stays 0 rather than becoming null.
     */
    public static class DataBean {
        /**
         * total : 12
         * newCount : 10
         * discountCount : 0
         * hotLayoutCount : 0
         * cjCount : 1
         * priceCount : 5
         */

        public int total;
        public int newCount;
        public int discountCount;
        public int hotLayoutCount;
        public int cjCount;
        public int priceCount;
    }
}
