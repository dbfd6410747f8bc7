/*
 * Holds one grid entry: an id, a display name, and the comId it belongs to, which is kept as a
 * string.
 */
package com.ralravik.lyj.searchhouse.entity;

public class GonggeItemEntity {

    /**
     * id : 3501
     * name : F1
     * comId : 1005359
     */

    public int id;
    public String name;
    public String comId;
}
