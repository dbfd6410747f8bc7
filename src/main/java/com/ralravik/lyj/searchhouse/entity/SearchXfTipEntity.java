package com.ralravik.lyj.searchhouse.entity;

/**
 * 找房-搜索-提示/我的关注/浏览记录
 */
public class SearchXfTipEntity {

    public String cityCode;//城市code
    public String cityName;
    public String placeCode;//版块code
    public String placeName;//版块名称
    public int count;
    /**
     * radius is a String, so it must be parsed before any numeric use.
     */
    public String radius;//扩大半径
    public float avgPrice;//均价
    public String roomStr;//房间型
    public int saleStatus;//售卖状态
    public String subwayLineId;//地铁线路ID
    public int subwayStationId;//地铁站点ID
    public String areaCode;//区域code
    public String areaName;//区域名称
    public String name;//名称
    public String alias;//区域别名
    public int id;//id
    public String addr;//地址
    public String parentValue;
    public int saleCount;
    public int rentCount;
    public int type;
    public boolean hasVillage;

    /**
     * All three source flags start false; nothing here keeps them exclusive.
     */
    public boolean isHistoryTip = false;// 是不是历史数据
    public boolean isBrowse = false;// 是浏览数据
    public boolean isXqHotSearch = false;// 是二手房热搜下面的小区列表
}
