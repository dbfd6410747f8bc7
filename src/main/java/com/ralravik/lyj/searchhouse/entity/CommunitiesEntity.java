package com.ralravik.lyj.searchhouse.entity;

/**
 * 小区
 */

public class CommunitiesEntity {

    /**
     * id : 1011329
     * name : 三里屯SOHO
     * houseType : 1
     */

    public int id;
    public String name;
    /**
     * Kept as a plain int code; the sample above shows 1.
     */
    public int houseType;
}
