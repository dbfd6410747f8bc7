package com.ralravik.lyj.searchhouse.entity;

/**
 * 找房-小区-ESF-小区首页-客户营销口袋
 */
public class XFHotLpEntity {
    /**
     * 楼盘名称
     */
    public String name;
    /**
     * 楼盘id
     */
    public int id;
    /**
     * 推广名称
     */
    public String tgName;
    /**
     * 楼盘城市编码
     */
    public String cityCode;
}
