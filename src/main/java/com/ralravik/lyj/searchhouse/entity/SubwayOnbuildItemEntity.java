package com.ralravik.lyj.searchhouse.entity;

/**
 * 搜索-首页/地铁开通
 * 在建/未开通 地铁信息
 */
public class SubwayOnbuildItemEntity {
    /**
     * name : 地铁1号线
     * attributes : 信号车
     * status : 3
     * stations : 荔园站，大剧院站，科学馆站，华强路站，会展中心站，购物公园站，市民中心站，世界之窗站，欢乐谷站，泰然站，老街站……
     * id : 55
     * startTime : 二期
     * completeTime : 2016/06/30
     * mapPath : public/images/subway/20161019/580e7b5f3f794c4785b5979deb337ef5.jpg
     * recentStationName : 世界之窗地铁站
     * recentStationDistance : 400
     * designInfo : 设计时速：100km
     */

    public String name;
    public String attributes;
    public int id;
    /**
     * startTime and completeTime are free text, not timestamps. The sample shows 二期 and a
     * slash-separated date.
     */
    public String startTime;
    public String completeTime;
    public String mapPath;
    public String recentStationName;
    public int recentStationDistance;
    public String designInfo;
    public String cityName;
    /**
     * stations is a single String, not a list. In the sample, names are separated by full-width
     * commas.
     */
    public String stations;
    public int status;
    public String passArea;
    public String city;
    /**
     * createDate, updateDate and biDate are longs, unlike the String start and complete times.
     */
    public long createDate;
    public String createId;
    public long updateDate;
    public String updateId;
    public long biDate;
}
