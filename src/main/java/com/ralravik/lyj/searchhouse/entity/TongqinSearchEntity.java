package com.ralravik.lyj.searchhouse.entity;

/**
 * 搜索结果
 */

public class TongqinSearchEntity {
    /**
     * lat and lng default to 0.0, which reads as a real point, not as unset.
     */
    public double lat;
    public double lng;
    public String address;
    public String name;

    public int type;//类型 0 搜索 1 其他
    public int time;//--通勤时间
    public String companyName;//公司名字
    public int timeProgress;
}
