package com.ralravik.lyj.searchhouse.entity;

/**
 * 确认服务地址-确认服务地址页面-学校
 */
public class SchoolTypeEntity {
    /**
     * id : 1
     * name : Kindergarden
     * isCheck : true
     */

    public String id;
    public String name;
    /**
     * isCheck starts false when never assigned.
     */
    public boolean isCheck;
}
