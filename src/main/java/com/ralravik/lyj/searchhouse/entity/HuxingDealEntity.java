/*
 * Holds one layout name with its saleCount and dealCount.
 */
package com.ralravik.lyj.searchhouse.entity;

public class HuxingDealEntity {

    /**
     * name : 1室
     * saleCount : 14
     * dealCount : 0
     */

    public String name;
    public int saleCount;
    public int dealCount;
}
