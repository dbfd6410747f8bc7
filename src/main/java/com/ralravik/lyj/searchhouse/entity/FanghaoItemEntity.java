/*
 * Holds one room entry: its id, the layerId it belongs to, and a display name.
 */
package com.ralravik.lyj.searchhouse.entity;

public class FanghaoItemEntity {

    /**
     * id : 3501
     * layerId : 5
     * name : 1单元301
     */

    public int id;
    public int layerId;
    public String name;
}
