/*
 * Carries an actionType, save or get, and the value it applies to.
 */
package com.ralravik.lyj.searchhouse.entity;

public class SaveAndGetVarForMiniEntity {
    /**
     * 存和取
     * save
     * get
     */
    public String actionType;
    /**
     * 要存或者取的值
     */
    public String value;
}
