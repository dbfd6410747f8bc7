/*
 * Response whose data pairs a count and a FindHouseCard for each of the xf and esf lists with a
 * JSON string for each.
 */
package com.belrario.common.entity;

public class BwzfResult extends Result {

    public DataBean data;


    public static class DataBean {

        public int xfListCount;
        public FindHouseCard findHouseCardXf;
        public int esfListCount;
        public FindHouseCard findHouseCardEsf;
        public String findHouseJsonXf;
        public String findHouseJsonEsf;
    }
}
